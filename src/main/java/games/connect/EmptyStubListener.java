/*
 * Implements games.internal.StubListener and declares no members of its own.
 */
package games.connect;

public final class EmptyStubListener implements games.internal.StubListener {
}
