package transport.runtime;

import java.util.Iterator;

public abstract class ByteIterator implements Iterator {
    public abstract byte nextByte();

    public final Object next() {
        return Byte.valueOf(nextByte());
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
