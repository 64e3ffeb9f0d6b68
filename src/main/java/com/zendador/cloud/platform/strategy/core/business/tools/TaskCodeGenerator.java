/*
 * Generates order numbers by joining the absolute hash of the current "yyMM" date string with the
 * absolute hash of a random UUID. The result is then fitted to a requested length, 18 by default.
 * Task codes are either the supplied order number, a random UUID when none is given, or a
 * name-based UUID derived from the order number.
 */
package com.zendador.cloud.platform.strategy.core.business.tools;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;
import java.util.UUID;

public class TaskCodeGenerator {
    public static final int DEFAULT_LENGTH = 18;

    public static String createOrderNumber() {
        return createOrderNumber(DEFAULT_LENGTH);
    }

    public static String createOrderNumber(int length) {
        String date = String.valueOf(Math.abs(new SimpleDateFormat("yyMM").format(new Date()).hashCode()));
        String uuid = String.valueOf(Math.abs(UUID.randomUUID().toString().hashCode()));
        String code = date + uuid;
        int codeLength = code.length();
        // A short result is padded with random digits placed between the date and UUID parts. For
        // example, a 7-digit date part plus a 9-digit UUID part gives 16 characters, so a length
        // of 18 inserts 2 random digits.
        if (codeLength < length) {
            int remainder = length - codeLength;
            Random random = new Random();
            String prefix = "";
            for (int i = 0; i < remainder; i++) {
                prefix += random.nextInt(10);
            }
            code = date + prefix + uuid;
        } else if (codeLength > length) {
            // A long result keeps only the first length characters, which drops the trailing
            // digits of the UUID hash.
            code = code.substring(0, length);
        }
        return code;
    }

    public static String createTaskCode() {
        return createTaskCode(null);
    }

    public static String createTaskCode(String orderNumber) {
        // A non-empty order number is returned unchanged as the task code.
        return Check.isEmpty(orderNumber) ? UUID.randomUUID().toString() : orderNumber;
    }

    public static String makeTaskCode(String orderNumber) {
        // nameUUIDFromBytes makes a type-3 UUID, so the same order number always gives the same
        // task code. The bytes come from getBytes() in the platform default charset.
        return Check.isEmpty(orderNumber) ? UUID.randomUUID().toString() : UUID.nameUUIDFromBytes(orderNumber.getBytes()).toString();
    }

}
