/*
 * Rates a password as WEAK, MEDIUM or STRONG, and each level carries a string resource for its
 * label and an ARGB color. calculateStrength makes one pass to note which kinds of character
 * occur, then picks a level from those flags and the length.
 */
package com.zendador.cloud.platform.strategy.core.kit.tools;

import android.content.Context;
import android.graphics.Color;

import com.zendador.cloud.platform.strategy.core.kit.R;

public enum PasswordStrength {
    WEAK(R.string.tips_password_strength_weak, Color.RED),
    MEDIUM(R.string.tips_password_strength_medium, 0xFFFFD700),
    STRONG(R.string.tips_password_strength_strong, 0xFF228B22);
    static int REQUIRED_LENGTH = 8;
    static int SECURITY_LENGTH = 13;
    static boolean REQUIRE_SPECIAL_CHARACTERS = true;
    static boolean REQUIRE_DIGITS = true;
    static boolean REQUIRE_LOWER_CASE = true;
    static boolean REQUIRE_UPPER_CASE = false;
    static String TAG = "PasswordStrength";

    int resId;
    int color;

    PasswordStrength(int resId, int color) {
        this.resId = resId;
        this.color = color;
    }

    /**
     * password must not be null, since its length is read at once.
     */
    public static PasswordStrength calculateStrength(String password) {
        int currentScore = 0;
        boolean sawUpper = false;
        boolean sawLower = false;
        boolean sawDigit = false;
        boolean sawSpecial = false;

        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);

            // The else-if chain stops at the first branch that applies. A letter always falls
            // through to the case checks, and those checks are skipped once both cases have been
            // seen.
            if (!sawSpecial && !Character.isLetterOrDigit(c)) {
                sawSpecial = true;
            } else if (!sawDigit && Character.isDigit(c)) {
                sawDigit = true;
            } else if (!sawUpper || !sawLower) {
                if (Character.isUpperCase(c)) sawUpper = true;
                if (Character.isLowerCase(c)) sawLower = true;
            }
        }
        // STRONG needs 13 or more characters with a special character, a digit and a letter of
        // either case, e.g. "abcdefghijk1!".
        if (password.length() >= SECURITY_LENGTH
                && sawSpecial && sawDigit && (sawLower || sawUpper)) {
            currentScore = 2;
        } else {
            int variations = 0;
            if (sawDigit) {
                variations++;
            }
            if (sawLower) {
                variations++;
            }
            if (sawUpper) {
                variations++;
            }
            if (password.length() >= REQUIRED_LENGTH) {
                // From 8 characters, MEDIUM needs a special character or a variation count other
                // than one. "abcdefgh" counts 1 and stays WEAK, while "abcdefg1" counts 2 and is
                // MEDIUM. A shorter password that misses STRONG is always WEAK.
                if (sawSpecial || variations != 1) {
                    currentScore = 1;
                }
            }
        }

        switch (currentScore) {
            case 0:
                return WEAK;

            case 1:
                return MEDIUM;

            case 2:
                return STRONG;

            default:
        }
        return STRONG;
    }


    public CharSequence getText(Context ctx) {
        return ctx.getText(resId);
    }

    public int getColor() {
        return color;
    }
}
