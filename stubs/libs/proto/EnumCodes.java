// Stand-in for a generated protobuf-lite enum's forNumber (not served), each value given as an int, its number + 1: code + 1, or 0 (none) for a negative code.
package proto;

public final class EnumCodes {

    private EnumCodes() {
    }

    public static int fromCode(int code) {
        // Every non-negative code maps, e.g. 7 to 8, where a generated forNumber gives null for
        // numbers the enum lacks.
        return code >= 0 ? code + 1 : 0;
    }
}
