// Stand-in for protobuf-lite's GeneratedMessageLite.Builder (protobuf is not on the class path).
package transport.runtime;

public abstract class MessageBuilderBase<M, B extends MessageBuilderBase<M, B>> {
    protected M instance;

    protected MessageBuilderBase(M defaultInstance) {
        this.instance = defaultInstance;
    }
}
