package transport.runtime;

public interface HasDescriptor {
    DescribedMessage getDescriptor();
}
