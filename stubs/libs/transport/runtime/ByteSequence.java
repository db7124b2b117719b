// Stand-in for protobuf-lite's package-private TextFormatEscaper.ByteSequence.
package transport.runtime;

public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
