/*
 * Sends the client's description as a single Bundle written straight into the parcel.
 */
package gamesinternal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the games client tells the service about itself: one Bundle.
 */
public final class ClientData implements Parcelable {
    private final Bundle data;

    public ClientData(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors that need special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }
}
