// Stand-in for an obfuscated Play Games SDK listener interface (no members are called).
package a6;

public interface b_2 {
}
