// Stand-in for protobuf-lite's UnmodifiableLazyStringList, whose list field is private: wraps the list it reads.
package transport.runtime;

import java.util.List;

public final class StringList {
    public final List<String> delegate;

    public StringList(List<String> delegate) {
        this.delegate = delegate;
    }
}
