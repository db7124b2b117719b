// Stand-in for play-services-measurement's script interpreter value type (not served).
package transport.runtime;

public interface ScriptValue {
    ScriptValue UNDEFINED = new ScriptValue() {
        @Override
        public Object getValue() {
            return null;
        }
    };

    Object getValue();
}
