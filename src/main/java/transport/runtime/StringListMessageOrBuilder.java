/*
 * Adds no members of its own; implementers carry only the MessageLiteOrBuilder contract.
 */
package transport.runtime;

import com.google.protobuf.MessageLiteOrBuilder;

public interface StringListMessageOrBuilder extends MessageLiteOrBuilder {
}
