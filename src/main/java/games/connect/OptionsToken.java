/*
 * Cannot be instantiated from outside, since its only constructor is private.
 */
package games.connect;

/**
 * Always passed as null; it only marks the builder's constructor.
 */
public final class OptionsToken {
    private OptionsToken() {
    }
}
