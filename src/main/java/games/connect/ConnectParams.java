/*
 * Carries the sign-in mode to the connect service as a safe-parcel object.
 */
package games.connect;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The connect request: mode 1 is the automatic (silent) check, 2 the explicit sign-in.
 */
public final class ConnectParams extends AbstractSafeParcelable {
    private final int mode;

    public ConnectParams(int mode) {
        this.mode = mode;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The mode is written as field 1 inside an object header, so the reading side finds it by
        // field id rather than by position.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.mode);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
