package transport.runtime;

import script.ScriptHelpers;

public final class SessionBuilder extends MessageBuilderBase<SessionOptions, SessionBuilder> {
    public SessionBuilder() {
        super(SessionOptions.getDefaultInstance());
    }

    public SessionBuilder(ScriptHelpers registry) {
        super(SessionOptions.getDefaultInstance());
    }

    public final int getCount() {
        return this.instance.getCount();
    }

    public final String getName() {
        return this.instance.getName();
    }
}
