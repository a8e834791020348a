package games.connect;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResult extends g5.a_2 {
    public static final Parcelable.Creator<IntentResult> CREATOR = new IntentResultCreator();
    private final Intent resultData;

    /**
     * Same as the constructor; a null intent gives a result without data.
     */
    public static IntentResult of(Intent intent) {
        return new IntentResult(intent);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntentResult)) {
            return false;
        }
        return f5.q_2.a(this.resultData, ((IntentResult) obj).resultData);
    }

    /**
     * Uses the intent's own hash, or 0 when it is null.
     */
    @Override
    public final int hashCode() {
        Intent intent = this.resultData;
        return intent != null ? intent.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return f5.q_2.c(this).a("resultData", this.resultData).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = g5.c_2.a(parcel);
        // The intent is field 1 and receives the caller's flags. IntentResultCreator reads the
        // same field number.
        g5.c_2.q(parcel, 1, this.resultData, flags, false);
        g5.c_2.b(parcel, start);
    }

    /**
     * Package-private: outside code uses of or the creator.
     */
    IntentResult(Intent intent) {
        this.resultData = intent;
    }
}
