// Stand-in for play-services-measurement's flag definition type (not served).
package measurement;

public final class FlagDefinition<T> {
}
