/*
 * Lets a consumer ask for n more items or stop them.
 */
package reactive.streams;

public interface Subscription {
    public void request(long n);

    public void cancel();
}
