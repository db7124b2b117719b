/*
 * Boxes nextByte for the Iterator side of ByteString.ByteIterator. Subclasses supply only hasNext
 * and nextByte, and remove always throws UnsupportedOperationException.
 */
package transport.runtime;

import com.google.protobuf.ByteString;

public abstract class AbstractByteIterator implements ByteString.ByteIterator {
    public abstract byte nextByte();

    public final Byte next() {
        return Byte.valueOf(nextByte());
    }

    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
