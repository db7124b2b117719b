// Stand-in for play-services-measurement's script interpreter number value (not served).
package transport.runtime;

public final class ScriptNumber implements ScriptValue {
    public final double value;

    public ScriptNumber(double value) {
        this.value = value;
    }

    @Override
    public Double getValue() {
        return value;
    }
}
