/*
 * Stores the chat account and token in a private SharedPreferences file named by NAME, one key
 * each.
 */
package com.welvivik.customservice;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvivik.fax.station.MyApplication;

/**
 * The customer service chat account and token, kept for the next sign-in.
 */
public class Preferences {

    private static final String NAME = "customservice";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_TOKEN = "token";

    private Preferences() {
    }

    /**
     * Looks the file up on each call through the application singleton, so it works only after
     * MyApplication.onCreate has run.
     */
    private static SharedPreferences preferences() {
        return MyApplication.getMyApplication().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void saveUserAccount(String account) {
        // apply writes in the background, and the account and token are separate edits that are
        // saved independently.
        preferences().edit().putString(KEY_ACCOUNT, account).apply();
    }

    public static void saveUserToken(String token) {
        preferences().edit().putString(KEY_TOKEN, token).apply();
    }
}
