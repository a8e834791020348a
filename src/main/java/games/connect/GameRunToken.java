/*
 * Parcelable holder for one run-token string, which it writes as safe-parcel field 1;
 * GameRunTokenCreator reads it back. Equality, hashing and toString depend only on that string.
 * Two tokens whose strings are equal, or both null, are equal.
 */
package games.connect;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameRunToken extends com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable {
    public static final Parcelable.Creator<GameRunToken> CREATOR = new GameRunTokenCreator();
    private final String runToken;

    public final String getRunToken() {
        return this.runToken;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameRunToken)) {
            return false;
        }
        // Objects.equal handles a null runToken on either side.
        return com.google.android.gms.common.internal.Objects.equal(this.runToken, ((GameRunToken) obj).runToken);
    }

    @Override
    public final int hashCode() {
        return com.google.android.gms.common.internal.Objects.hashCode(this.runToken);
    }

    @Override
    public final String toString() {
        return com.google.android.gms.common.internal.Objects.toStringHelper(this).add("gameRunToken", this.runToken).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull set to false, a null runToken writes no field at all, and
        // GameRunTokenCreator then rebuilds a GameRunToken whose runToken is null.
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.writeString(parcel, 1, this.runToken, false);
        com.google.android.gms.common.internal.safeparcel.SafeParcelWriter.finishObjectHeader(parcel, start);
    }

    GameRunToken(String runToken) {
        this.runToken = runToken;
    }
}
