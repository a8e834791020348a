// Stand-in for a Play Games SDK parcelable sent through the games callbacks binder: one Bundle.
package item;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import data.BundleParcelable;

public final class ParcelableItem extends BundleParcelable {
    public static final Parcelable.Creator<ParcelableItem> CREATOR = new Parcelable.Creator<ParcelableItem>() {
        @Override
        public ParcelableItem createFromParcel(Parcel in) {
            return new ParcelableItem(in.readBundle(ParcelableItem.class.getClassLoader()));
        }

        @Override
        public ParcelableItem[] newArray(int size) {
            return new ParcelableItem[size];
        }
    };

    public ParcelableItem(Bundle data) {
        super(data);
    }
}
