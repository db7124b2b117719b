// Stand-in for R8-synthesized string-concatenation outlines (no library API).
package text;

public final class StringConcat {

    private StringConcat() {
    }

    public static String surround(String prefix, String middle, String suffix) {
        return prefix + middle + suffix;
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
