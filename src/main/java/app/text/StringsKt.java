/*
 * Static forwarders to Kotlin string functions. The $default variants pass a bitmask and an unused
 * object on to KotlinStringDefaults, following Kotlin's default-argument convention, in which each
 * set bit in mask means that parameter's default value replaces the one passed.
 */
package app.text;

public final class StringsKt {
  /**
   * Returns null instead of throwing when s is not a valid decimal long, e.g. "12" gives 12 and
   * "12a" gives null.
   */
  public static Long toLongOrNull(String s) {
    return kotlin.text.StringsKt.toLongOrNull(s);
  }
  
  public static boolean equals$default(String receiver, String other, boolean ignoreCase, int mask, Object unused) {
    return KotlinStringDefaults.equals$default(receiver, other, ignoreCase, mask, unused);
  }
  
  public static int indexOf$default(CharSequence receiver, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
    return KotlinStringDefaults.indexOf$default(receiver, c, startIndex, ignoreCase, mask, unused);
  }
  
  public static String substringAfter$default(String receiver, String delimiter, String missingDelimiterValue, int mask, Object unused) {
    return KotlinStringDefaults.substringAfter$default(receiver, delimiter, missingDelimiterValue, mask, unused);
  }
  
  public static String substringAfterLast$default(String receiver, char delimiter, String missingDelimiterValue, int mask, Object unused) {
    return KotlinStringDefaults.substringAfterLast$default(receiver, delimiter, missingDelimiterValue, mask, unused);
  }
  
  /**
   * Overload for a single char delimiter; Java picks between this and the String version by the
   * static type of the delimiter argument.
   */
  public static String substringBefore$default(String receiver, char delimiter, String missingDelimiterValue, int mask, Object unused) {
    return KotlinStringDefaults.substringBefore$default(receiver, delimiter, missingDelimiterValue, mask, unused);
  }
  
  /**
   * String delimiter overload; missingDelimiterValue is what Kotlin returns when the delimiter is
   * not found.
   */
  public static String substringBefore$default(String receiver, String delimiter, String missingDelimiterValue, int mask, Object unused) {
    return KotlinStringDefaults.substringBefore$default(receiver, delimiter, missingDelimiterValue, mask, unused);
  }
  /**
   * Removes leading and trailing characters that Kotlin treats as whitespace, and returns a
   * CharSequence rather than a String.
   */
  public static CharSequence trim(CharSequence receiver) {
    return kotlin.text.StringsKt.trim(receiver);
  }
}
