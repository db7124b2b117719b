// Stand-in for a play-services-measurement protobuf-lite message (not served): a count and a name, 0 and "" by default.
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;

public final class SessionOptions extends GeneratedMessageLite<SessionOptions, SessionBuilder> {
    private static final SessionOptions DEFAULT_INSTANCE = new SessionOptions();

    static {
        registerDefaultInstance(SessionOptions.class, DEFAULT_INSTANCE);
    }

    private int count;
    private String name = "";

    public static SessionOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public int getCount() {
        return count;
    }

    public String getName() {
        return name;
    }

    @Override
    protected Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new SessionOptions();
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
