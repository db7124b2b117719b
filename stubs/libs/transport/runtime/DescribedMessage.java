// Stand-in for protobuf-lite's MessageLite (protobuf is not on the class path).
package transport.runtime;

public interface DescribedMessage {
}
