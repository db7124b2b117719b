// Stand-in for play-services-measurement's phenotype flag store (not served): with no overrides, a long flag reads 0.
package flags;

public final class FlagStore {
    private static final FlagStore INSTANCE = new FlagStore();

    public static FlagStore getInstance() {
        return INSTANCE;
    }

    public Long getLong() {
        return 0L;
    }
}
