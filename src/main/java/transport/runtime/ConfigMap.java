/*
 * Holds a two-level string map, looked up by outer key and then by inner key, storing the given
 * map as is without copying it.
 */
package transport.runtime;

import java.util.Map;

public final class ConfigMap {
    public final Map<String, Map<String, String>> data;

    public ConfigMap(Map<String, Map<String, String>> data) {
        this.data = data;
    }
}
