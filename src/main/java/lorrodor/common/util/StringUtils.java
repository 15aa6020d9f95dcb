/*
 * Provides null-tolerant string helpers: emptiness tests, equality that treats two nulls as equal,
 * literal substring replacement, and conversion between spaces and a marker string produced by
 * decode.
 */
package lorrodor.common.util;

public class StringUtils {
    public static final String EMPTY = "";

    public static boolean isEmpty(String string) {
        return string == null || string.equals("");
    }

    public static boolean isEmpty(StringBuffer string) {
        return string == null || string.length() == 0;
    }

    public static boolean equals(String s1, String s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        return s1.equals(s2);
    }

    public static boolean equalsIgnoreCase(String s1, String s2) {
        if (s1 == s2) {
            return true;
        }
        if (s1 == null || s2 == null) {
            return false;
        }
        return s1.equalsIgnoreCase(s2);
    }

    /**
     * Replaces non-overlapping matches from left to right, resuming the search after each match,
     * so replace("aaa", "aa", "b") gives "ba". A null source is returned unchanged.
     */
    public static String replace(String source, String oldText, String newText) {
        if (source == null) {
            return source;
        }
        int i = 0;
        if ((i = source.indexOf(oldText)) == -1) {
            return source;
        }

        StringBuffer buffer = new StringBuffer();
        int j = 0;
        while ((i = source.indexOf(oldText, j)) >= 0) {
            buffer.append(source.substring(j, i));
            buffer.append(newText);
            j = i + oldText.length();
        }
        buffer.append(source.substring(j));
        return buffer.toString();
    }

    public static String decodeSlashes(String encoded) {
        return StringUtils.replace(encoded, decode(""), " ");
    }

    /**
     * replaceAll treats its arguments as regular expressions, unlike the literal replace used by
     * decodeSlashes. A null text throws NullPointerException.
     */
    public static String spacesToSlashes(String text) {
        return text.replaceAll(" ", decode("")).replaceAll(decode(""), "/");
    }

    /**
     * XORs each character with a five-character key, used in turn by index modulo 5.
     */
    private static String decode(String encrypted) {
        final char[] chars = encrypted.toCharArray();
        final int len = chars.length;
        final char[] c = new char[] { 19, 36, 107, 114, 49 };
        for (int i = 0; i < len; i++) {
            chars[i] = (char) (chars[i] ^ c[i % 5]);
        }
        return new String(chars);
    }
}
