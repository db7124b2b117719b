// Stand-in for a protobuf-lite enum's forNumber after R8 unboxing (not served): code + 1, or 0 (none) for a negative code.
package proto;

public final class EnumCodes {

    private EnumCodes() {
    }

    public static int fromCode(int code) {
        return code >= 0 ? code + 1 : 0;
    }
}
