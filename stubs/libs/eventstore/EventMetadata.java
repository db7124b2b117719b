// Stand-in for the package-private nested class Metadata of transport-runtime's SQLiteEventStore:
// a key/value pair read from the event metadata table.
package eventstore;

public final class EventMetadata {
    public final String key;
    public final String value;

    public EventMetadata(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
