// Stand-in for play-services-measurement's script interpreter error value (not served).
package transport.runtime;

public final class ScriptError implements ScriptValue {
    @Override
    public Object getValue() {
        return null;
    }
}
