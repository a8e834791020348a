package app.text;

/**
 * Each method forwards its arguments unchanged to the static method of the same name on another
 * class. The trailing int and Object parameters are passed through as given.
 */
public final class StringsKt extends o_2 {
  public static Long a(String s) {
    return k_2.a(s);
  }
  
  public static boolean e(String $receiver, String other, boolean ignoreCase, int i, Object obj) {
    return l_2.e($receiver, other, ignoreCase, i, obj);
  }
  
  public static int k(CharSequence $receiver, char c, int startIndex, boolean ignoreCase, int i2, Object obj) {
    return m_2.k($receiver, c, startIndex, ignoreCase, i2, obj);
  }
  
  public static String s(String str, String delimiter, String missingDelimiterValue, int i, Object obj) {
    return m_2.s(str, delimiter, missingDelimiterValue, i, obj);
  }
  
  public static String u(String str, char delimiter, String missingDelimiterValue, int i, Object obj) {
    return m_2.u(str, delimiter, missingDelimiterValue, i, obj);
  }
  
  public static String x(String str, char delimiter, String missingDelimiterValue, int i, Object obj) {
    return m_2.x(str, delimiter, missingDelimiterValue, i, obj);
  }
  
  public static String y(String str, String delimiter, String missingDelimiterValue, int i, Object obj) {
    return m_2.y(str, delimiter, missingDelimiterValue, i, obj);
  }
  public static CharSequence z(CharSequence $receiver) {
    return m_2.z($receiver);
  }
}
