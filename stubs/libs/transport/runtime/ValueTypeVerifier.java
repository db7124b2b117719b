// Stand-in for the generated protobuf-lite enum verifier of StringListMessage's value type (not served).
package transport.runtime;

import com.google.protobuf.Internal;

public final class ValueTypeVerifier implements Internal.EnumVerifier {
    public static final ValueTypeVerifier INSTANCE = new ValueTypeVerifier();

    private ValueTypeVerifier() {
    }

    // Known codes are the ones EnumCodes maps to a value.
    @Override
    public boolean isInRange(int number) {
        // Accepts every non-negative number, since EnumCodes maps all of them.
        return proto.EnumCodes.fromCode(number) != 0;
    }
}
