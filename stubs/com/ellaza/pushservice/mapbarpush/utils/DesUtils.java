/* Part of the Mapbar push client that com.ellaza.pushservice holds only in part (its socket runs in native code against a remote push server): written from the callers in com.ellaza.pushservice. */
package com.ellaza.pushservice.mapbarpush.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/** The push payload is DES (ECB, PKCS5 padding) encrypted with the message key and Base64 encoded. */
public class DesUtils {

    public static String decodeMessage(String message, String key) {
        try {
            DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(spec));
            byte[] plain = cipher.doFinal(Base64.decode(message, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogUtil.e("DesUtils", "cannot decode the push message: " + e);
            return null;
        }
    }
}
