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

    public static String replace(String source, String os, String ns) {
        if (source == null) {
            return source;
        }
        int i = 0;
        if ((i = source.indexOf(os)) == -1) {
            return source;
        }

        StringBuffer bs = new StringBuffer();
        int j = 0;
        while ((i = source.indexOf(os, j)) >= 0) {
            bs.append(source.substring(j, i));
            bs.append(ns);
            j = i + os.length();
        }
        bs.append(source.substring(j));
        return bs.toString();
    }

    public static String decodeSlashes(String encoded) {
        String decoded = StringUtils.replace(encoded, decode(""), " ");
        return decoded;
    }

    public static String spacesToSlashes(String encoded) {
        String decoded = encoded.replaceAll(" ", decode("")).replaceAll(decode(""), "/");
        return decoded;
    }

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
