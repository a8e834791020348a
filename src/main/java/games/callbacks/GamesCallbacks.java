/*
 * Declares the listener methods that GamesCallbacksStub invokes once it has unpacked an incoming
 * transaction, each receiving values in the order the stub read them from the parcel.
 */
package games.callbacks;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import item.ParcelableItem;

public interface GamesCallbacks extends IInterface {
    void onAchievementsLoaded(DataHolder dataHolder);

    void onEventsLoaded(DataHolder dataHolder);

    void onGamesLoaded(DataHolder dataHolder);

    void onLeaderboardsLoaded(DataHolder dataHolder);

    void onMatchLoaded(DataHolder dataHolder);

    /**
     * Parameters follow the stub's read order for code 12017: the data holder, the text, then the
     * three items as they appear in the parcel.
     */
    void onMultiResult(DataHolder dataHolder, String text, ParcelableItem firstItem, ParcelableItem secondItem, ParcelableItem thirdItem);

    void onPlayerUpdated(int code, String text);

    void onPlayersLoaded(DataHolder dataHolder);

    void onProfileLoaded(DataHolder dataHolder, ParcelableItem parcelableItem);

    void onQuestLoaded(DataHolder dataHolder);

    void onResultLoaded(DataHolder dataHolder);

    void onRoomLoaded(DataHolder dataHolder);

    void onScoresLoaded(DataHolder dataHolder);

    void onSignOut();

    void onStatusMessage(int code, String message);

    void onStatusWithId(Status status, String id);

    void onTwoDataLoaded(DataHolder firstData, DataHolder secondData);
}
