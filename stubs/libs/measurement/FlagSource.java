// Stand-in for play-services-measurement's flag supplier interface (not served).
package measurement;

public interface FlagSource {
    Object getTimestamp();
}
