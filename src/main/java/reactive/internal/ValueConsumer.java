package reactive.internal;

import ac.b_2;
import dc.d_2;

/**
 * Keeps only the most recently accepted value; earlier ones are overwritten.
 */
public final class ValueConsumer implements d_2<b_2> {
    public b_2 value;


    @Override
    public void accept(b_2 s) {
        this.value = s;
    }
}
