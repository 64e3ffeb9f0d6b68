package com.privobex.fawjf.sdk.business.api.domain;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * App login request body: the client's open id and the time of the request. encrypt() puts the
 * open id into its transport form (Base64); sha256Encrypt() is the request's signature, the SHA-256
 * hex digest of "openId&timestamp" as sent.
 */
public class AppLoginReq {

    private String openId;
    private long timestamp;

    public AppLoginReq(String openId) {
        this.openId = openId;
        this.timestamp = System.currentTimeMillis();
    }

    public AppLoginReq encrypt() {
        if (openId != null) {
            openId = Base64.encodeToString(openId.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        }
        return this;
    }

    public String sha256Encrypt() {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest((openId + "&" + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getOpenId() {
        return openId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
