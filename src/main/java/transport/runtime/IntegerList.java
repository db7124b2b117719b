package transport.runtime;

public interface IntegerList extends ProtoList<Integer> {
}
