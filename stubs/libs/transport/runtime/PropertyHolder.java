// Stand-in for play-services-measurement's script interpreter "has properties" interface (not served).
package transport.runtime;

public interface PropertyHolder {
    boolean hasProperty(String key);

    ScriptValue getProperty(String key);

    void setProperty(String key, ScriptValue value);
}
