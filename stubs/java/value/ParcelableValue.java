// Stand-in for a Play Games SDK parcelable sent through the games callbacks binder: one Bundle.
package value;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import data.BundleParcelable;

public final class ParcelableValue extends BundleParcelable {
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

    public ParcelableValue(Bundle data) {
        super(data);
    }
}
