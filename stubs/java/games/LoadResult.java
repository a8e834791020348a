// Stand-in for the Play Games SDK's annotated load result (com.google.android.gms.games): the loaded
// data (may be null).
package games;

public final class LoadResult<T> {
    private final T data;

    public LoadResult(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
