/*
 * Parcelable wrapper for one optional Intent, which it writes as safe-parcel field 1;
 * IntentResultCreator reads it back. Equality and hashing depend only on that Intent, and a null
 * Intent hashes to 0. The static factory of is equivalent to calling the constructor.
 */
package games.connect;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResult extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<IntentResult> CREATOR = new IntentResultCreator();
    private final Intent resultData;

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
        return com.google.android.gms.common.internal.Objects.equal(this.resultData, ((IntentResult) obj).resultData);
    }

    @Override
    public final int hashCode() {
        Intent intent = this.resultData;
        // The null check keeps hashCode defined, and consistent with equals, when resultData is
        // null.
        return intent != null ? intent.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return com.google.android.gms.common.internal.Objects.toStringHelper(this).add("resultData", this.resultData).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        // flags is forwarded to the Intent's own write. With writeNull set to false, a null Intent
        // writes no field, and IntentResultCreator then returns a result whose Intent is null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeParcelable(parcel, 1, this.resultData, flags, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    IntentResult(Intent intent) {
        this.resultData = intent;
    }
}
