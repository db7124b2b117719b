// Stand-in for the generated protobuf-lite enum verifier of StringListMessage's value type (not served).
package transport.runtime;

public final class ValueTypeVerifier {
    public static final ValueTypeVerifier INSTANCE = new ValueTypeVerifier();

    private ValueTypeVerifier() {
    }
}
