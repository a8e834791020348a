/*
 * Single-method interface, so lambdas and method references can implement it.
 */
package util;

/** An action with no argument and no result. */
public interface Action {
    void call();
}
