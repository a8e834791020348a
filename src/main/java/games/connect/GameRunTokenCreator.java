/*
 * Rebuilds a GameRunToken from a safe-parcel. It reads field headers up to the object's end
 * position, keeps field 1 as the run token and skips every other field. It then checks that
 * reading stopped exactly at that end.
 */
package games.connect;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameRunTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.validateObjectHeader(parcel);
        // runToken stays null when no header has field id 1.
        String runToken = null;
        // Reads headers up to the end position. Headers with any other field id are skipped.
        while (parcel.dataPosition() < end) {
            int header = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.readHeader(parcel);
            if (com.google.android.gms.common.internal.safeparcel.SafeParcelReader.getFieldId(header) != 1) {
                com.google.android.gms.common.internal.safeparcel.SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                // If field 1 appears twice, the later value overwrites the earlier one.
                runToken = com.google.android.gms.common.internal.safeparcel.SafeParcelReader.createString(parcel, header);
            }
        }
        // Throws if reading ended anywhere other than end, for example when a field ran past it.
        com.google.android.gms.common.internal.safeparcel.SafeParcelReader.ensureAtEnd(parcel, end);
        return new GameRunToken(runToken);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameRunToken[size];
    }
}
