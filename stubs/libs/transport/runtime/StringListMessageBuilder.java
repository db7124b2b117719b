// Stand-in for the generated protobuf-lite builder of StringListMessage (not served).
package transport.runtime;

public final class StringListMessageBuilder extends MessageBuilderBase<StringListMessage, StringListMessageBuilder> {

    // The argument is unused: a marker parameter left by the shrinker.
    public StringListMessageBuilder(int marker) {
        super(StringListMessage.getDefaultInstance());
    }
}
