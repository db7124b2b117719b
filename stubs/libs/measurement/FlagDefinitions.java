// Stand-in for play-services-measurement's flag definition registry (not served).
package measurement;

public final class FlagDefinitions {
    public static final FlagDefinition<Long> longFlag = new FlagDefinition<>();

    private FlagDefinitions() {
    }
}
