/*
 * Forms the base of callable script objects. Each object has a name and a property map, and
 * subclasses supply call. Equality and hashing use only the name, so two objects with the same
 * name count as equal whatever their properties. A missing property reads as UNDEFINED. Setting a
 * null property removes it. Member calls other than toString go through
 * ScriptHelpers.invokeMember.
 */
package transport.runtime;

import script.ScriptHelpers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class ScriptObject implements ScriptValue, PropertyHolder {
    public final String name;
    public final Map<String, ScriptValue> properties = new HashMap<>();

    public abstract ScriptValue call(Environment env, List<ScriptValue> args);

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ScriptObject)) {
            return false;
        }
        String name = this.name;
        String otherName = ((ScriptObject) o).name;
        // An object with a null name equals only itself.
        return name != null ? name.equals(otherName) : false;
    }

    public final String getClassName() {
        return this.name;
    }

    /**
     * Objects always count as true.
     */
    public final Boolean getValue() {
        return Boolean.TRUE;
    }

    public final boolean hasProperty(String key) {
        return this.properties.containsKey(key);
    }

    public final ScriptValue invokeMethod(String name, Environment env, List<ScriptValue> args) {
        if ("toString".equals(name)) {
            // toString is answered here with the object's name, without any lookup.
            return new ScriptString(this.name);
        }
        return ScriptHelpers.invokeMember(this, new ScriptString(name), env, args);
    }

    public final int hashCode() {
        String name = this.name;
        // Null names hash to 0, which matches equals.
        return name != null ? name.hashCode() : 0;
    }

    public final void setProperty(String key, ScriptValue value) {
        if (value == null) {
            this.properties.remove(key);
        } else {
            this.properties.put(key, value);
        }
    }

    public ScriptObject(String name) {
        this.name = name;
    }

    public final ScriptValue getProperty(String key) {
        if (this.properties.containsKey(key)) {
            return this.properties.get(key);
        }
        return UNDEFINED;
    }

    /**
     * Converts the object to a number as NaN.
     */
    public final Double getOrDefault() {
        return Double.valueOf(Double.NaN);
    }

    public final Iterator<ScriptValue> valueIterator() {
        // Iterates over the property keys, not over the stored values.
        return new ScriptValueIterator(this.properties.keySet().iterator());
    }

    public ScriptValue self() {
        return this;
    }
}
