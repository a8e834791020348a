// Stand-in for the Kotlin stdlib's synthetic "$default" bridges of its string functions (Java
// cannot call them): applies the default-argument mask, then calls the public kotlin.text.StringsKt
// overload. mask & 2: the 2nd value parameter was left out; mask & 4: the 3rd.
package app.text;

/**
 * Each bridge fills in the Kotlin default for every parameter flagged in mask (startIndex 0,
 * ignoreCase false, missing value the receiver), ignores its last argument, then calls the public
 * StringsKt overload.
 */
final class KotlinStringDefaults {
    static boolean equals$default(String receiver, String other, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            ignoreCase = false;
        }
        return kotlin.text.StringsKt.equals(receiver, other, ignoreCase);
    }

    static int indexOf$default(CharSequence receiver, char c, int startIndex, boolean ignoreCase, int mask, Object unused) {
        if ((mask & 2) != 0) {
            startIndex = 0;
        }
        if ((mask & 4) != 0) {
            ignoreCase = false;
        }
        return kotlin.text.StringsKt.indexOf(receiver, c, startIndex, ignoreCase);
    }

    static String substringAfter$default(String receiver, String delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = receiver;
        }
        return kotlin.text.StringsKt.substringAfter(receiver, delimiter, missing);
    }

    static String substringAfterLast$default(String receiver, char delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = receiver;
        }
        return kotlin.text.StringsKt.substringAfterLast(receiver, delimiter, missing);
    }

    static String substringBefore$default(String receiver, char delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = receiver;
        }
        return kotlin.text.StringsKt.substringBefore(receiver, delimiter, missing);
    }

    static String substringBefore$default(String receiver, String delimiter, String missing, int mask, Object unused) {
        if ((mask & 2) != 0) {
            missing = receiver;
        }
        return kotlin.text.StringsKt.substringBefore(receiver, delimiter, missing);
    }
}
