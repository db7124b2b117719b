// Stand-in for the generated protobuf-lite builder of StringListMessage (not served).
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;

public final class StringListMessageBuilder extends GeneratedMessageLite.Builder<StringListMessage, StringListMessageBuilder> {

    // The argument is unused; it only tells this constructor apart.
    public StringListMessageBuilder(int marker) {
        super(StringListMessage.getDefaultInstance());
    }
}
