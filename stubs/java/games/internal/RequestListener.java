// Stand-in for a Play Games SDK listener interface (no members are called).
package games.internal;

public interface RequestListener {
}
