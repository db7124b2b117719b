// Stand-in for play-services-measurement's script interpreter string value (not served).
package transport.runtime;

public final class ScriptString implements ScriptValue {
    public final String value;

    public ScriptString(String value) {
        this.value = value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
