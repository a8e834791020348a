// Stand-in for the Play Games SDK's annotated load result (com.google.android.gms.games): the loaded
// data (may be null) and whether it came from a stale cache.
package games;

public final class LoadResult<T> {
    private final T data;
    private final boolean stale;

    public LoadResult(T data, boolean stale) {
        this.data = data;
        this.stale = stale;
    }

    public T get() {
        return data;
    }

    public boolean isStale() {
        return stale;
    }
}
