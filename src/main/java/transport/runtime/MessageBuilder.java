/*
 * Builds MessageOptions messages, starting each new builder from the default instance.
 */
package transport.runtime;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageBuilder extends GeneratedMessageLite.Builder<MessageOptions, MessageBuilder> {
    public MessageBuilder(RuntimeUtils marker) {
        super(MessageOptions.getDefaultInstance());
    }
}
