package gamesinternal;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the games client tells the service about itself: one Bundle.
 */
public final class ClientData implements Parcelable {
    public static final Parcelable.Creator<ClientData> CREATOR = new Parcelable.Creator<ClientData>() {
        @Override
        public ClientData createFromParcel(Parcel in) {
            return new ClientData(in.readBundle(ClientData.class.getClassLoader()));
        }

        @Override
        public ClientData[] newArray(int size) {
            return new ClientData[size];
        }
    };

    private final Bundle data;

    public ClientData(Bundle data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(data);
    }
}
