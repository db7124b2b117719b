// Stand-in for protobuf-lite's package-private RawMessageInfo (protobuf is not on the class path).
package transport.runtime;

public final class MessageSchemaInfo {
    public final DescribedMessage defaultInstance;
    public final String info;
    public final Object[] objects;

    public MessageSchemaInfo(DescribedMessage defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;
    }
}
