/*
 * Helpers for binder proxies and stubs, so both sides read and write arguments in the same layout.
 */
package gamesinternal;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads and writes binder arguments. A typed value is written as 0 for null, or 1 followed by the
 * value.
 */
public final class ParcelHelper {
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The leading int is the presence flag; any nonzero value counts as present, such as the 1
        // that writeValue writes.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void writeValue(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }

    public static boolean readBoolean(Parcel parcel) {
        // Booleans travel as ints: 0 is false and anything else is true.
        return parcel.readInt() != 0;
    }

    public static void writeInterface(Parcel parcel, IInterface value) {
        // A null interface is written as a null binder.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    /**
     * Fails when bytes are left after the last argument: the sender wrote another layout.
     */
    public static void enforceNoDataAvail(Parcel parcel) {
        // dataAvail is the number of bytes between the read position and the end, so it is 0 once
        // every argument has been read.
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }

    private ParcelHelper() {
    }
}
