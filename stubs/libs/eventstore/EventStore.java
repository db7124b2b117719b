// Stand-in for the package-private nested types Function and Metadata of transport-runtime's SQLiteEventStore.
package eventstore;

public final class EventStore {

    private EventStore() {
    }

    // Maps one value (a Cursor, for the callers) to a result.
    public interface CursorFunction {
        Object apply(Object input);
    }

    // A key/value pair read from the event metadata table.
    public static final class Metadata {
        public final String key;
        public final String value;

        // The third argument is unused: a marker parameter left by the shrinker.
        public Metadata(String key, String value, Object marker) {
            this.key = key;
            this.value = value;
        }
    }
}
