package games.connect;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class IntentResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = g5.b_2.z(parcel);
        // intent stays null when no header has m value 1, giving an IntentResult without data.
        Intent intent = null;
        while (parcel.dataPosition() < end) {
            int header = g5.b_2.s(parcel);
            if (g5.b_2.m(header) != 1) {
                g5.b_2.y(parcel, header);
            } else {
                // Read with Intent.CREATOR, matching how IntentResult writes field 1.
                intent = g5.b_2.f(parcel, header, Intent.CREATOR);
            }
        }
        g5.b_2.l(parcel, end);
        return new IntentResult(intent);
    }

    @Override
    public final Object[] newArray(int size) {
        return new IntentResult[size];
    }
}
