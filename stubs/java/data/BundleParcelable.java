// Shared body of the Play Games SDK parcelables stood in for by data.ParcelableData,
// item.ParcelableItem and value.ParcelableValue: each holds one Bundle.
package data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public abstract class BundleParcelable implements Parcelable {
    private final Bundle data;

    protected BundleParcelable(Bundle data) {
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
