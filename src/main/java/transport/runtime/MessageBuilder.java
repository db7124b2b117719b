package transport.runtime;

public final class MessageBuilder extends MessageBuilderBase<MessageOptions, MessageBuilder> {
    public MessageBuilder(RuntimeUtils runtimeUtils) {
        super(MessageOptions.getDefaultInstance());
    }
}
