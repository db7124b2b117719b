// Stand-in for protobuf-lite's package-private TextFormatEscaper.ByteSequence (protobuf is not on the class path).
package transport.runtime;

public interface ByteSequence {
    int size();

    byte byteAt(int index);
}
