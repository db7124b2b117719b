// Stand-in for protobuf-lite's Internal.ProtobufList (protobuf is not on the class path).
package transport.runtime;

import java.util.List;

public interface ProtoList<E> extends List<E> {
}
