// Stand-in for play-services-measurement's script interpreter key iterator (not served): yields each key as a string value.
package transport.runtime;

import java.util.Iterator;

public final class ScriptValueIterator implements Iterator<ScriptValue> {
    private final Iterator<String> keys;

    public ScriptValueIterator(Iterator<String> keys) {
        this.keys = keys;
    }

    @Override
    public boolean hasNext() {
        return keys.hasNext();
    }

    @Override
    public ScriptValue next() {
        return new ScriptString(keys.next());
    }
}
