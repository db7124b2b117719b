// Stand-in for protobuf-lite's ProtobufArrayList (protobuf is not on the class path): a read-only list; EMPTY holds nothing.
package transport.runtime;

import java.util.AbstractList;
import java.util.Collections;
import java.util.List;

public final class ProtoListImpl<E> extends AbstractList<E> implements ProtoList<E> {
    public static final ProtoListImpl<Object> EMPTY = new ProtoListImpl<>(Collections.emptyList());

    private final List<E> elements;

    public ProtoListImpl(List<E> elements) {
        this.elements = elements;
    }

    @Override
    public E get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }
}
