// Stand-in for a play-services-measurement protobuf-lite message (not served); only its default instance is used.
package transport.runtime;

public final class MessageOptions {
    private static final MessageOptions DEFAULT_INSTANCE = new MessageOptions();

    public static MessageOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
