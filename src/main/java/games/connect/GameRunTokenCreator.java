package games.connect;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameRunTokenCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = g5.b_2.z(parcel);
        // str stays null when no header has m value 1.
        String str = null;
        // Reads headers up to the end position from z. Headers with any other m value go to y.
        while (parcel.dataPosition() < end) {
            int header = g5.b_2.s(parcel);
            if (g5.b_2.m(header) != 1) {
                g5.b_2.y(parcel, header);
            } else {
                str = g5.b_2.g(parcel, header);
            }
        }
        g5.b_2.l(parcel, end);
        return new GameRunToken(str);
    }

    @Override
    public final Object[] newArray(int size) {
        return new GameRunToken[size];
    }
}
