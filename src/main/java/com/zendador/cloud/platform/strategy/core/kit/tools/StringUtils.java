package com.zendador.cloud.platform.strategy.core.kit.tools;

import com.zendador.cloud.platform.sdk.core.bridge.assist.Check;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Throws, so even a reflective call cannot create an instance.
     */
    private StringUtils() {
        super();
        throw new UnsupportedOperationException("u can't instantiate me...");
    }


    /**
     * null的字符串判断
     *
     * @param str 字符串
     * @return <ul>
     * <li>if string is null or no text, return true</li>
     * <li>if string is not null and has text, return false</li>
     * </ul>
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * null或空白字符串判断
     *
     * @param str 字符串
     * @return <ul>
     * <li>if string is null or only whitespace, return true</li>
     * <li>else return false</li>
     * </ul>
     */
    public static boolean isSpace(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 字符串比较
     *
     * @param a 字符串
     * @param b 字符串
     * @return <ul>
     * <li>if {a} equal to {b}, return true</li>
     * <li>else return false</li>
     * </ul>
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        // The same reference, including both null, counts as equal.
        if (a == b) return true;
        int length;
        if (a != null && b != null && (length = a.length()) == b.length()) {
            if (a instanceof String && b instanceof String) {
                return a.equals(b);
            } else {
                for (int i = 0; i < length; i++) {
                    if (a.charAt(i) != b.charAt(i)) return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 字符串比较（忽略大小写）
     *
     * @param a 字符串
     * @param b 字符串
     * @return <ul>
     * <li>if {a} equal to {b} ignoring case, return true</li>
     * <li>else return false</li>
     * </ul>
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        // Both null gives true. Lengths are checked before the case-insensitive region comparison.
        return (a == b) || (a != null) && (b != null) && (a.length() == b.length()) && a.regionMatches(true, 0, b, 0, b.length());
    }

    /**
     * 获取长度
     *
     * @param cs 字符串
     * @return <ul>
     * <li>if cs is null, return 0</li>
     * <li>else return cs.length()</li>
     * </ul>
     */
    public static int length(CharSequence cs) {
        return cs == null ? 0 : cs.length();
    }

    /**
     * 首字母大写
     *
     * @param str 字符串
     * @return 首字母大写的字符串
     */
    public static String upperFirstLetter(String str) {
        if (isEmpty(str) || !Character.isLowerCase(str.charAt(0))) return str;
        // 32 is the ASCII case offset, for example 'a' (97) becomes 'A' (65).
        return String.valueOf((char) (str.charAt(0) - 32)) + str.substring(1);
    }

    /**
     * 首字母小写
     *
     * @param str 字符串
     * @return 首字母小写的字符串
     */
    public static String lowerFirstLetter(String str) {
        if (isEmpty(str) || !Character.isUpperCase(str.charAt(0))) return str;
        return String.valueOf((char) (str.charAt(0) + 32)) + str.substring(1);
    }

    /**
     * 字符串反转：“abc” -> “cba”
     *
     * @param str 字符串
     * @return 反转字符串
     */
    public static String reverse(String str) {
        int len = length(str);
        if (len <= 1) return str;
        // Swaps only the first half against the second. With an odd length, the middle char stays
        // in place.
        int mid = len >> 1;
        char[] chars = str.toCharArray();
        char c;
        for (int i = 0; i < mid; ++i) {
            c = chars[i];
            chars[i] = chars[len - i - 1];
            chars[len - i - 1] = c;
        }
        return new String(chars);
    }

    /**
     * 全角转半角
     *
     * @param str 字符串
     * @return 半角字符串
     */
    public static String toDBC(String str) {
        if (isEmpty(str)) return str;
        char[] chars = str.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            // The ideographic space is outside the fullwidth block, so it maps to ' ' on its own.
            if (chars[i] == '\u3000') {
                chars[i] = ' ';
            } else if ('\uFF01' <= chars[i] && chars[i] <= '\uFF5E') {
                // 65248 is 0xFEE0, the offset from U+FF01..U+FF5E down to '!'..'~'. For example,
                // U+FF21 becomes 'A' (U+0041).
                chars[i] = (char) (chars[i] - 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * 半角转全角
     *
     * @param str 字符串
     * @return 全角字符串
     */
    public static String toSBC(String str) {
        if (isEmpty(str)) return str;
        char[] chars = str.toCharArray();
        int len = chars.length;
        for (int i = 0; i < len; i++) {
            if (chars[i] == ' ') {
                chars[i] = '\u3000';
            } else if ('!' <= chars[i] && chars[i] <= '~') {
                // The reverse shift, from '!'..'~' up into U+FF01..U+FF5E.
                chars[i] = (char) (chars[i] + 65248);
            } else {
                chars[i] = chars[i];
            }
        }
        return new String(chars);
    }

    /**
     * True when any regex in patterns is found in name. If linkPatterns has real entries, name
     * must also equal one of them, ignoring case. An exception during matching keeps whatever
     * result was reached before it.
     */
    public static boolean matchNameOnList(String[] patterns, String[] linkPatterns,String name) {
        boolean existTokenOnPattern = false;

        try {
            for (String pattern : patterns) {
                if (Pattern.compile(pattern).matcher(name).find()) {
                    existTokenOnPattern = true;
                    break;
                }
            }
        }catch (Exception ex){
            // an invalid pattern or missing input counts as no match
        }

        if (!Check.isEmpty(linkPatterns)) {
            List<String> linkPatternList = Arrays.asList(linkPatterns);
            List<String> linkLowerPatternList = new ArrayList<>();
            for (String pattern : linkPatternList) {
                linkLowerPatternList.add(pattern.toLowerCase());
            }
            // A single empty entry such as {""} is treated as no linkPatterns. For example,
            // {"Foo"} with name "foo" requires only the regex match.
            return linkPatternList.size()!=1||!Check.isEmpty(linkPatternList.get(0))?existTokenOnPattern && linkLowerPatternList.contains(name.toLowerCase()):existTokenOnPattern;
        }else {
            return existTokenOnPattern;
        }

    }

    /**
     * 替换null字符串为长度为0的字符串
     *
     * @param str 字符串
     * @return str, or "" if str is null
     */
    public static String null2Length0(String str) {
        return str == null ? "" : str;
    }
}
