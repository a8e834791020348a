/*
 * Keeps the most recent Disposable passed to accept in a public field.
 */
package reactive.internal;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public final class ValueConsumer implements Consumer<Disposable> {
    public Disposable value;


    @Override
    public void accept(Disposable s) {
        this.value = s;
    }
}
