/*
 * Turns version strings such as "v1.2.3" into numbers so versions can be compared. Every parser
 * removes spaces and one leading v or V, tries the whole string as a single integer first, and
 * otherwise splits on dots into at most four parts, reading missing or non-numeric parts as zero.
 * parseVersion packs the parts in base 100, parseOtherVersion joins their digits, and
 * compareVersion compares the part arrays from the left.
 */
package com.zendador.sdk.update;

import java.util.Arrays;

public final class VersionTools {

    public static Integer[] obtainVersionNumbers(String versionName) {
        Integer[] versions = new Integer[4];
        Arrays.fill(versions, 0);

        if ( (versionName == null) || (versionName.length() < 1) ) {
            return versions;
        }
        versionName = versionName.replaceAll(" ", "");
        if (versionName.startsWith("v") || versionName.startsWith("V")) {
            versionName = versionName.substring(1);
        }

        try {
            // A plain integer such as "7" fills only the first slot, giving {7,0,0,0}; in the
            // split branch, parts beyond the fourth are ignored.
            versions[0] = Integer.parseInt(versionName);

        } catch (Exception e) {
            String[] subStrings = versionName.split("\\.");
            for (int i = 0; i < versions.length; i++) {
                if ((subStrings.length > i)) {
                    try {
                        versions[i] = Integer.parseInt(subStrings[i]);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        versions[i] = 0;
                    }
                } else {
                    versions[i] = 0;
                }
            }
        }

        return versions;
    }

    public static int parseVersion(String versionName) {
        int valueV = 0;
        if ( (versionName == null) || (versionName.length() < 1) ) {
            return valueV;
        }
        versionName = versionName.replaceAll(" ", "");
        if (versionName.startsWith("v") || versionName.startsWith("V")) {
            versionName = versionName.substring(1);
        }

        try {
            valueV = Integer.parseInt(versionName);

        } catch (Exception e) {
            String[] subStrings = versionName.split("\\.");
            Integer[] versions = new Integer[4];
            for (int i = 0; i < versions.length; i++) {
                if ((subStrings.length > i)) {
                    try {
                        versions[i] = Integer.parseInt(subStrings[i]);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        versions[i] = 0;
                    }
                } else {
                    versions[i] = 0;
                }
            }
            valueV += versions[0] * 100 * 100 * 100;
            valueV += versions[1] * 100 * 100;
            valueV += versions[2] * 100;
            valueV += versions[3];
        }

        return valueV;
    }

    /**
     * Example: "1.2.3" joins the digits 1, 2, 3 and 0 into "1230", giving 1230, and "10.2" gives
     * "10200", giving 10200. A joined string too long for an int fails to parse and yields 0.
     */
    public static int parseOtherVersion(String versionName) {
        int valueV = 0;
        if ( (versionName == null) || (versionName.length() < 1) ) {
            return valueV;
        }
        versionName = versionName.replaceAll(" ", "");
        if (versionName.startsWith("v") || versionName.startsWith("V")) {
            versionName = versionName.substring(1);
        }

        try {
            valueV = Integer.parseInt(versionName);

        } catch (Exception e) {
            String[] subStrings = versionName.split("\\.");
            Integer[] versions = new Integer[4];
            for (int i = 0; i < versions.length; i++) {
                if ((subStrings.length > i)) {
                    try {
                        versions[i] = Integer.parseInt(subStrings[i]);

                    } catch (Exception e1) {
                        e1.printStackTrace();
                        versions[i] = 0;
                    }
                } else {
                    versions[i] = 0;
                }
            }
            try {
                valueV = Integer.parseInt("" + versions[0] + versions[1] + versions[2] + versions[3]);
            } catch (Exception e1) {
                e1.printStackTrace();
                valueV = 0;
            }
        }

        return valueV;
    }

    /**
     * Returns true only when the new version is strictly greater at the first part that differs,
     * and false when the versions are equal. Example: "1.10" against "1.9" compares 10 with 9 and
     * returns true.
     */
    public static boolean compareVersion(String newVersionName, String oldVersionName) {
        Integer[] newVersions = obtainVersionNumbers(newVersionName);
        Integer[] oldVersions = obtainVersionNumbers(oldVersionName);

        for (int i = 0; i < 4; i++) {
            try {
                if (newVersions[i] > oldVersions[i]) {
                    return true;
                } else if (newVersions[i] < oldVersions[i]) {
                    return false;
                }
            } catch (Exception e) {
            }
        }
        return false;
    }
}
