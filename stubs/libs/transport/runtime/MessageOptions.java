// Stand-in for a play-services-measurement protobuf-lite message (not served); only its default instance is used.
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageOptions extends GeneratedMessageLite<MessageOptions, MessageBuilder> {
    private static final MessageOptions DEFAULT_INSTANCE = new MessageOptions();

    static {
        registerDefaultInstance(MessageOptions.class, DEFAULT_INSTANCE);
    }

    public static MessageOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new MessageOptions();
            case BUILD_MESSAGE_INFO:
                // A proto2 message whose fields are never set or parsed here.
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0000", null);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
