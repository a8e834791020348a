// Stand-in for an obfuscated Play Games SDK listener interface (no members are called).
package y5;

public interface a_2 {
}
