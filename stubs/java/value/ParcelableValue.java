// Stand-in for a Play Games SDK parcelable sent through the games callbacks binder: one Bundle.
package value;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableValue implements Parcelable {
    public static final Parcelable.Creator<ParcelableValue> CREATOR = new Parcelable.Creator<ParcelableValue>() {
        @Override
        public ParcelableValue createFromParcel(Parcel in) {
            return new ParcelableValue(in.readBundle(ParcelableValue.class.getClassLoader()));
        }

        @Override
        public ParcelableValue[] newArray(int size) {
            return new ParcelableValue[size];
        }
    };

    private final Bundle data;

    public ParcelableValue(Bundle data) {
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
