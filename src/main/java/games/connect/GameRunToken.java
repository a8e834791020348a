package games.connect;

import android.os.Parcel;
import android.os.Parcelable;

public final class GameRunToken extends g5.a_2 {
    public static final Parcelable.Creator<GameRunToken> CREATOR = new GameRunTokenCreator();
    private final String runToken;

    public final String getRunToken() {
        return this.runToken;
    }

    /**
     * Equality and hash code depend on runToken alone, so the two stay consistent.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GameRunToken)) {
            return false;
        }
        return f5.q_2.a(this.runToken, ((GameRunToken) obj).runToken);
    }

    @Override
    public final int hashCode() {
        return f5.q_2.b(this.runToken);
    }

    @Override
    public final String toString() {
        return f5.q_2.c(this).a("gameRunToken", this.runToken).toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // runToken is written as field 1. GameRunTokenCreator reads the same field number, so the
        // two must change together.
        int start = g5.c_2.a(parcel);
        g5.c_2.r(parcel, 1, this.runToken, false);
        g5.c_2.b(parcel, start);
    }

    /**
     * Package-private: instances come from GameRunTokenCreator or this package.
     */
    GameRunToken(String str) {
        this.runToken = str;
    }
}
