package app.text;

/**
 * Each method forwards its arguments unchanged to the static method of the same name on another
 * class. The trailing int and Object parameters are passed through as given.
 */
public final class StringsKt {
  public static Long a(String s) {
    return kotlin.text.StringsKt.toLongOrNull(s);
  }
  
  public static boolean e(String $receiver, String other, boolean ignoreCase, int i, Object obj) {
    return KotlinStringDefaults.equals$default($receiver, other, ignoreCase, i, obj);
  }
  
  public static int k(CharSequence $receiver, char c, int startIndex, boolean ignoreCase, int i2, Object obj) {
    return KotlinStringDefaults.indexOf$default($receiver, c, startIndex, ignoreCase, i2, obj);
  }
  
  public static String s(String str, String delimiter, String missingDelimiterValue, int i, Object obj) {
    return KotlinStringDefaults.substringAfter$default(str, delimiter, missingDelimiterValue, i, obj);
  }
  
  public static String u(String str, char delimiter, String missingDelimiterValue, int i, Object obj) {
    return KotlinStringDefaults.substringAfterLast$default(str, delimiter, missingDelimiterValue, i, obj);
  }
  
  public static String x(String str, char delimiter, String missingDelimiterValue, int i, Object obj) {
    return KotlinStringDefaults.substringBefore$default(str, delimiter, missingDelimiterValue, i, obj);
  }
  
  public static String y(String str, String delimiter, String missingDelimiterValue, int i, Object obj) {
    return KotlinStringDefaults.substringBefore$default(str, delimiter, missingDelimiterValue, i, obj);
  }
  public static CharSequence z(CharSequence $receiver) {
    return kotlin.text.StringsKt.trim($receiver);
  }
}
