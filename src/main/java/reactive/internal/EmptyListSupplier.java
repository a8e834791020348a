/*
 * Yields a fresh empty ArrayList on every call, either as a Callable or as a Function that ignores
 * its input; emptyListCallable recasts the single INSTANCE to any element type by relying on
 * erasure.
 */
package reactive.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.rxjava3.functions.Function;

public enum EmptyListSupplier implements Callable<List<Object>>, Function<Object, List<Object>>
{
    INSTANCE;

    public static <T> Callable<List<T>> emptyListCallable() {
        return (Callable<List<T>>) (Callable) INSTANCE;
    }

    @Override
    public List<Object> apply(Object t) {
        return new ArrayList<>();
    }

    @Override
    public List<Object> call() {
        return new ArrayList<>();
    }
}
