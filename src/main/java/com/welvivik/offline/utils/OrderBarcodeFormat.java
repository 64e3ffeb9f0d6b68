package com.welvivik.offline.utils;

import java.util.regex.Pattern;

/**
 * Which scanned codes name a vehicle: a line code (barcode) is a VIN, 17 letters and digits
 * without I, O and Q; a QR code must carry such a VIN in its text.
 */
public class OrderBarcodeFormat {

    private static final String VIN = "[A-HJ-NPR-Z0-9]{17}";
    private static final Pattern VIN_ONLY = Pattern.compile(VIN);
    private static final Pattern VIN_INSIDE = Pattern.compile("(^|[^A-Z0-9])" + VIN + "([^A-Z0-9]|$)");

    private OrderBarcodeFormat() {
    }

    public static boolean verify(String qrCode) {
        return qrCode != null && VIN_INSIDE.matcher(qrCode.toUpperCase()).find();
    }

    public static boolean verifyLineCode(String barcode) {
        return barcode != null && VIN_ONLY.matcher(barcode.trim().toUpperCase()).matches();
    }
}
