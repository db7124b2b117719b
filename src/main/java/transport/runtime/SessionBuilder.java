/*
 * Builds SessionOptions messages from the default instance. The getters read the message being
 * built, so they show values set so far.
 */
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;

import script.ScriptHelpers;

public final class SessionBuilder extends GeneratedMessageLite.Builder<SessionOptions, SessionBuilder> {
    public SessionBuilder() {
        super(SessionOptions.getDefaultInstance());
    }

    public SessionBuilder(ScriptHelpers marker) {
        super(SessionOptions.getDefaultInstance());
    }

    public final int getCount() {
        return this.instance.getCount();
    }

    public final String getName() {
        return this.instance.getName();
    }
}
