// Stand-in for protobuf-lite's GeneratedMessageLite (protobuf is not on the class path).
package transport.runtime;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class LiteMessage<M extends LiteMessage<M, B>, B> implements DescribedMessage {
    private static final Map<Class<?>, LiteMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();

    protected static <T extends LiteMessage<T, ?>> void registerDefaultInstance(Class<T> type, T defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    // methodToInvoke is 1-based: 6 asks for the default instance.
    public abstract Object dispatchMethod(int methodToInvoke, Object arg1, Object arg2);

    public DescribedMessage getDescriptor() {
        return (DescribedMessage) dispatchMethod(6, null, null);
    }
}
