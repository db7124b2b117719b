// Stand-in for play-services-measurement's script interpreter array (not served): a list with holes.
package transport.runtime;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ScriptArray implements ScriptValue {
    private final List<ScriptValue> elements = new ArrayList<>();

    // Every index below length(), holes included.
    public Iterator<Integer> indexIterator() {
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < elements.size(); i++) {
            indices.add(i);
        }
        return indices.iterator();
    }

    public boolean has(int index) {
        return index >= 0 && index < elements.size() && elements.get(index) != null;
    }

    public ScriptValue get(int index) {
        return has(index) ? elements.get(index) : UNDEFINED;
    }

    // Setting past the end grows the array, leaving holes.
    public void set(int index, ScriptValue value) {
        while (elements.size() <= index) {
            elements.add(null);
        }
        elements.set(index, value);
    }

    public int length() {
        return elements.size();
    }

    @Override
    public Object getValue() {
        return Boolean.TRUE;
    }
}
