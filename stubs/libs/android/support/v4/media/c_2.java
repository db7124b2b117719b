// Stand-in for an R8-synthesized string-concatenation outline (no library API): b(s) starts a StringBuilder with s.
package android.support.v4.media;

public final class c_2 {

    private c_2() {
    }

    public static StringBuilder b(String s) {
        return new StringBuilder().append(s);
    }
}
