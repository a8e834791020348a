// Stand-in for a Play Games SDK parcelable sent through the games callbacks binder: one Bundle.
package data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableData extends BundleParcelable {
    public static final Parcelable.Creator<ParcelableData> CREATOR = new Parcelable.Creator<ParcelableData>() {
        @Override
        public ParcelableData createFromParcel(Parcel in) {
            return new ParcelableData(in.readBundle(ParcelableData.class.getClassLoader()));
        }

        @Override
        public ParcelableData[] newArray(int size) {
            return new ParcelableData[size];
        }
    };

    public ParcelableData(Bundle data) {
        super(data);
    }
}
