// Stand-in for the generated protobuf-lite builder of StringListMessage (not served).
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;

public final class StringListMessageBuilder extends GeneratedMessageLite.Builder<StringListMessage, StringListMessageBuilder> {

    // The argument is unused: a marker parameter left by the shrinker.
    public StringListMessageBuilder(int marker) {
        super(StringListMessage.getDefaultInstance());
    }
}
