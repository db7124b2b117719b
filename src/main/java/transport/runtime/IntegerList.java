/*
 * Marks a protobuf list type that holds Integer elements.
 */
package transport.runtime;

import com.google.protobuf.Internal;

public interface IntegerList extends Internal.ProtobufList<Integer> {
}
