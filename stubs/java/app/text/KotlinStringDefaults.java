// Stand-in for the Kotlin stdlib's synthetic "$default" bridges of its string functions (Java
// cannot call them): applies the default-argument mask, then calls the public kotlin.text.StringsKt
// overload. mask & 2: the 2nd value parameter was left out; mask & 4: the 3rd.
package app.text;

final class KotlinStringDefaults {
    static boolean e(String receiver, String other, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return kotlin.text.StringsKt.equals(receiver, other, ignoreCase);
    }

    static int k(CharSequence receiver, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return kotlin.text.StringsKt.indexOf(receiver, c, startIndex, ignoreCase);
    }

    static String s(String str, String delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = str;
        }
        return kotlin.text.StringsKt.substringAfter(str, delimiter, missing);
    }

    static String u(String str, char delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = str;
        }
        return kotlin.text.StringsKt.substringAfterLast(str, delimiter, missing);
    }

    static String x(String str, char delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = str;
        }
        return kotlin.text.StringsKt.substringBefore(str, delimiter, missing);
    }

    static String y(String str, String delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = str;
        }
        return kotlin.text.StringsKt.substringBefore(str, delimiter, missing);
    }
}
