// Stand-in for the package-private nested interface Function of transport-runtime's SQLiteEventStore:
// maps one value (a Cursor, for the callers) to a result.
package eventstore;

public interface CursorFunction {
    Object apply(Object input);
}
