// Stand-in for a play-services-measurement protobuf-lite message (not served): a count and a name, 0 and "" by default.
package transport.runtime;

public final class SessionOptions {
    private static final SessionOptions DEFAULT_INSTANCE = new SessionOptions();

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
}
