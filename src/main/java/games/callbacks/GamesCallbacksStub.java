/*
 * Decodes binder transactions for the callback interface whose descriptor the constructor passes
 * to BinderStub, turning each recognised code into a sequence of parcel reads and, for some codes,
 * one call to a GamesCallbacks method that a subclass implements. dispatchTransaction is a chain
 * of nested switches in which each default hands the code to the next switch, so a code meets at
 * most one matching case. Every read advances the parcel, so each case must read values in the
 * order and types they were written. A matched code ends with writeNoException and true; an
 * unmatched one returns false.
 */
package games.callbacks;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import gamesinternal.BinderStub;
import gamesinternal.ParcelHelper;
import item.ParcelableItem;
import value.ParcelableValue;
import data.ParcelableData;

/**
 * Abstract because every GamesCallbacks method is left to a subclass, while this class owns the
 * decoding side. dispatchTransaction is final, so a subclass can change what a listener does with
 * its values but not which code reaches which listener, nor the order or types in which the
 * arguments are read from the parcel.
 */
public abstract class GamesCallbacksStub extends BinderStub implements GamesCallbacks {
    public GamesCallbacksStub() {
        // The descriptor string is passed to BinderStub unchanged and is the only value this
        // constructor supplies; GamesClientStub in the same package passes a different descriptor
        // for its own interface.
        super("com.google.android.gms.games.internal.IGamesCallbacks");
    }

    // Reads the arguments of every known callback code; only some of them are passed on to the listener.
    @Override // BinderStub
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) {
        // The first switch of the chain holds 5001 to 5011. A code missing here drops into the
        // default, where the next switch tries it, and so on through nineteen switches in all.
        // E.g. 5004 matches at once, reads one data holder, runs the end check and calls
        // onPlayersLoaded; 5016 misses all eleven cases here and is caught by the second switch
        // inside the default.
        switch (code) {
            case 5001:
                // The int and the string are read and dropped, so nothing from 5001 reaches a
                // listener; the reads still move the parcel past both values before
                // ParcelHelper.enforceNoDataAvail runs. 5020 and 8007 have the same dropped
                // int-then-string shape, while 5003 and 12011 read that shape and pass it on.
                parcel.readInt();
                parcel.readString();
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            case 5002:
                // readParcelable is given the creator of the expected type, and returns that type.
                // Passing another type's creator would decode the bytes under the wrong layout.
                DataHolder achievementsData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                // The end check comes after the data holder is read and before
                // onAchievementsLoaded runs, so the listener is handed a value only once the whole
                // argument list has been consumed; the same read, check, call order holds in every
                // case that reads arguments and then calls a listener.
                ParcelHelper.enforceNoDataAvail(parcel);
                onAchievementsLoaded(achievementsData);
                break;
            case 5003:
                // The int is read before the string because that is the order of the values in the
                // parcel and of onPlayerUpdated's parameters; swapping the two reads would decode
                // each value under the other's type and misread everything after it.
                int playerCode = parcel.readInt();
                String playerText = parcel.readString();
                ParcelHelper.enforceNoDataAvail(parcel);
                onPlayerUpdated(playerCode, playerText);
                break;
            case 5004:
                // Same shape as 5002, one data holder then the end check, but routed to
                // onPlayersLoaded; the code alone decides which listener receives an otherwise
                // identical argument.
                DataHolder playersData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onPlayersLoaded(playersData);
                break;
            case 5005:
                // Two data holders arrive back to back: the first one read becomes firstData and
                // the second becomes secondData, so swapping these two reads would swap the
                // arguments onTwoDataLoaded receives while both still decode as data holders.
                DataHolder firstData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                DataHolder secondData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onTwoDataLoaded(firstData, secondData);
                break;
            case 5006:
                // 5006, 5007 and 5008 each read a single data holder and pass it to their own
                // listener method, onGamesLoaded, onScoresLoaded and onLeaderboardsLoaded in turn;
                // only the method called differs between the three.
                DataHolder gamesData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onGamesLoaded(gamesData);
                break;
            case 5007:
                DataHolder scoresData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onScoresLoaded(scoresData);
                break;
            case 5008:
                DataHolder leaderboardsData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                onLeaderboardsLoaded(leaderboardsData);
                break;
            case 5009:
                // 5009, 5010 and 5011 each read one data holder and discard it without a listener
                // call; the read still takes the value off the parcel before the end check.
                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            case 5010:
                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            case 5011:
                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                ParcelHelper.enforceNoDataAvail(parcel);
                break;
            // Codes the first switch does not list land here. 5012, 5013, 5014 and 5015 appear in
            // no switch of the chain, so they miss this second switch too and fall through every
            // default below until the last one returns false.
            default:
                switch (code) {
                    case 5016:
                        // 5016 reads nothing from the parcel before calling onSignOut, and it is
                        // the only case with a listener call that has no
                        // ParcelHelper.enforceNoDataAvail step before it.
                        onSignOut();
                        break;
                    case 5017:
                        // From 5017 to 5025 every case except 5020 reads one data holder and drops
                        // it; none of these codes calls a listener.
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5018:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5019:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5020:
                        parcel.readInt();
                        parcel.readString();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5021:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5022:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5023:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5024:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5025:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5026:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        // 5026 to 5031 each read a data holder and then a string array.
                        // Parcel.createStringArray reads a count and then that many strings into a
                        // new array, returning null for a negative count; the array is built and
                        // dropped here, so its only effect is moving the parcel along.
                        parcel.createStringArray();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5027:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        parcel.createStringArray();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5028:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        parcel.createStringArray();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5029:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        parcel.createStringArray();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5030:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        parcel.createStringArray();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5031:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        parcel.createStringArray();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5032:
                        // Uses ParcelableValue's creator instead of DataHolder's, so these bytes
                        // are decoded under that type's layout; the result is dropped.
                        ParcelHelper.readParcelable(parcel, ParcelableValue.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5033:
                        // Two ints precede the string and are taken in the order written: a parcel
                        // holding 3, then 7, then a string yields 3 on the first read and 7 on the
                        // second, and the string read starts only after both.
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readString();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5034:
                        parcel.readInt();
                        parcel.readString();
                        // The boolean is read through ParcelHelper.readBoolean rather than a
                        // Parcel method, and comes third, after the int and the string; all three
                        // are dropped.
                        ParcelHelper.readBoolean(parcel);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5035:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5036:
                        // 5036 and 5040 each read a lone int; with no listener call, the read only
                        // advances the parcel before the end check.
                        parcel.readInt();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5037:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5038:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5039:
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 5040:
                        parcel.readInt();
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    case 9001:
                        // 9001 sits among 5000-range codes; placement only affects how many
                        // switches a code passes before matching, since each value appears in
                        // exactly one case of the chain. E.g. 9001 matches here and never reaches
                        // the 8000-range switch below.
                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                        ParcelHelper.enforceNoDataAvail(parcel);
                        break;
                    default:
                        // Third switch, for the 8000 range. A code gets here after missing both
                        // switches above; e.g. 8001 misses all eleven cases of the first and every
                        // case of the second, then matches here and calls onEventsLoaded.
                        switch (code) {
                            case 8001:
                                DataHolder eventsData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                onEventsLoaded(eventsData);
                                break;
                            case 8002:
                                parcel.readInt();
                                // Reads an int and then a Bundle through Bundle.CREATOR; 10005,
                                // 12015, 11001 and 20020 read the same int-then-Bundle shape and
                                // also drop it.
                                ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8003:
                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8004:
                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8005:
                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8006:
                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8007:
                                parcel.readInt();
                                parcel.readString();
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8008:
                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8009:
                                // 8009 and 8010 each read a single string and drop it.
                                parcel.readString();
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            case 8010:
                                parcel.readString();
                                ParcelHelper.enforceNoDataAvail(parcel);
                                break;
                            default:
                                // Fourth switch, for the 10000 range; e.g. 10002 passes the three
                                // switches above and reads one string here.
                                switch (code) {
                                    case 10001:
                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(parcel);
                                        break;
                                    case 10002:
                                        parcel.readString();
                                        ParcelHelper.enforceNoDataAvail(parcel);
                                        break;
                                    case 10003:
                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(parcel);
                                        break;
                                    case 10004:
                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(parcel);
                                        break;
                                    case 10005:
                                        parcel.readInt();
                                        ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(parcel);
                                        break;
                                    case 10006:
                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                        ParcelHelper.enforceNoDataAvail(parcel);
                                        break;
                                    default:
                                        // Fifth switch, 12004 to 12008. 12001, though numerically
                                        // close, is not here: a lookup for it passes this switch
                                        // and four more before it is matched in the tenth switch
                                        // of the chain.
                                        switch (code) {
                                            case 12004:
                                                DataHolder profileData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                // The item is read after the data holder because
                                                // that is its place in the parcel and in
                                                // onProfileLoaded's parameter list; ParcelableItem's
                                                // creator decodes it.
                                                ParcelableItem profileItem = ParcelHelper.readParcelable(parcel, ParcelableItem.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                onProfileLoaded(profileData, profileItem);
                                                break;
                                            case 12005:
                                                DataHolder questData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                onQuestLoaded(questData);
                                                break;
                                            case 12006:
                                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                break;
                                            case 12007:
                                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                break;
                                            case 12008:
                                                ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                break;
                                            default:
                                                // Sixth switch. 12009, 12010 and 12013 appear in no
                                                // switch, so they miss here and fall through every
                                                // remaining default to the final return false.
                                                switch (code) {
                                                    case 12011:
                                                        // The code is read first and the message second, and
                                                        // onStatusMessage takes them in that order; this is
                                                        // the int-then-string shape of 5003, sent to a
                                                        // different listener.
                                                        int statusCode = parcel.readInt();
                                                        String statusMessage = parcel.readString();
                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                        onStatusMessage(statusCode, statusMessage);
                                                        break;
                                                    case 12012:
                                                        DataHolder resultData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                        onResultLoaded(resultData);
                                                        break;
                                                    case 12014:
                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                        break;
                                                    case 12015:
                                                        parcel.readInt();
                                                        ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                        break;
                                                    case 12016:
                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                        break;
                                                    case 12017:
                                                        // 12017 reads five values in a row: a data holder, a
                                                        // string, then three items. onMultiResult receives
                                                        // them in that same order, so the first item read
                                                        // becomes firstItem, the second secondItem and the
                                                        // third thirdItem.
                                                        DataHolder multiData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                        String multiText = parcel.readString();
                                                        // One creator reference is fetched and reused for
                                                        // all three item reads, so each of the three is
                                                        // decoded with the same ParcelableItem layout.
                                                        Parcelable.Creator<ParcelableItem> creator = ParcelableItem.CREATOR;
                                                        ParcelableItem firstItem = ParcelHelper.readParcelable(parcel, creator);
                                                        ParcelableItem secondItem = ParcelHelper.readParcelable(parcel, creator);
                                                        ParcelableItem thirdItem = ParcelHelper.readParcelable(parcel, creator);
                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                        onMultiResult(multiData, multiText, firstItem, secondItem, thirdItem);
                                                        break;
                                                    default:
                                                        // This switch breaks the rough ascending order of
                                                        // the chain: 6001 and 6002 are tried only after the
                                                        // 12000-range switches, so 6001 misses six switches
                                                        // before matching here in the seventh.
                                                        switch (code) {
                                                            case 6001:
                                                                parcel.readString();
                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                break;
                                                            case 6002:
                                                                parcel.readString();
                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                break;
                                                            default:
                                                                // 13001 reads a data holder and 13002 an int; both
                                                                // are dropped.
                                                                switch (code) {
                                                                    case 13001:
                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                        break;
                                                                    case 13002:
                                                                        parcel.readInt();
                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                        break;
                                                                    default:
                                                                        // 19001 reads an int, then a value decoded with
                                                                        // ParcelableData's creator; 19002 reads an int, then
                                                                        // a boolean through ParcelHelper.readBoolean. 19008
                                                                        // to 19010 live in a separate switch further down,
                                                                        // so a code such as 19009 misses this one and is
                                                                        // matched in the thirteenth switch.
                                                                        switch (code) {
                                                                            case 19001:
                                                                                parcel.readInt();
                                                                                ParcelHelper.readParcelable(parcel, ParcelableData.CREATOR);
                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                break;
                                                                            case 19002:
                                                                                parcel.readInt();
                                                                                ParcelHelper.readBoolean(parcel);
                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                break;
                                                                            default:
                                                                                // Tenth switch, pairing 11001 with 12001; 12001
                                                                                // decodes a data holder and hands it to
                                                                                // onRoomLoaded.
                                                                                switch (code) {
                                                                                    case 11001:
                                                                                        parcel.readInt();
                                                                                        ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                        break;
                                                                                    case 12001:
                                                                                        DataHolder roomData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                        onRoomLoaded(roomData);
                                                                                        break;
                                                                                    default:
                                                                                        switch (code) {
                                                                                            case 14001:
                                                                                                // Parcel.createTypedArray reads a count and then
                                                                                                // each element, rebuilding present ones with
                                                                                                // DataHolder's creator and leaving a null slot for
                                                                                                // each absent one; a negative count yields null. The
                                                                                                // array is dropped after the read.
                                                                                                parcel.createTypedArray(DataHolder.CREATOR);
                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                break;
                                                                                            case 15001:
                                                                                                // 15001 passes its data holder to onMatchLoaded, the
                                                                                                // only listener call in this switch.
                                                                                                DataHolder matchData = ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                onMatchLoaded(matchData);
                                                                                                break;
                                                                                            default:
                                                                                                switch (code) {
                                                                                                    // A switch with a single case, 17002, reading one
                                                                                                    // int.
                                                                                                    case 17002:
                                                                                                        parcel.readInt();
                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                        break;
                                                                                                    default:
                                                                                                        switch (code) {
                                                                                                            // 19008, 19009 and 19010 each read a single int and
                                                                                                            // drop it.
                                                                                                            case 19008:
                                                                                                                parcel.readInt();
                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                break;
                                                                                                            case 19009:
                                                                                                                parcel.readInt();
                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                break;
                                                                                                            case 19010:
                                                                                                                parcel.readInt();
                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                break;
                                                                                                            default:
                                                                                                                switch (code) {
                                                                                                                    // 20001 to 20009 share one shape, a data holder read
                                                                                                                    // and dropped; 20010 and 20011 have no case and
                                                                                                                    // continue down the chain to the return false.
                                                                                                                    case 20001:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20002:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20003:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20004:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20005:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20006:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20007:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20008:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    case 20009:
                                                                                                                        ParcelHelper.readParcelable(parcel, DataHolder.CREATOR);
                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                        break;
                                                                                                                    default:
                                                                                                                        switch (code) {
                                                                                                                            case 20012:
                                                                                                                                // Decoded with Status's creator, the same type that
                                                                                                                                // 25003 and 25004 read further down.
                                                                                                                                ParcelHelper.readParcelable(parcel, Status.CREATOR);
                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                break;
                                                                                                                            default:
                                                                                                                                switch (code) {
                                                                                                                                    // 20019 reads an int; 20020 reads an int then a
                                                                                                                                    // Bundle.
                                                                                                                                    case 20019:
                                                                                                                                        parcel.readInt();
                                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                        break;
                                                                                                                                    case 20020:
                                                                                                                                        parcel.readInt();
                                                                                                                                        ParcelHelper.readParcelable(parcel, Bundle.CREATOR);
                                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                        break;
                                                                                                                                    default:
                                                                                                                                        switch (code) {
                                                                                                                                            // 23001 to 23005 each read one int and drop it.
                                                                                                                                            case 23001:
                                                                                                                                                parcel.readInt();
                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                break;
                                                                                                                                            case 23002:
                                                                                                                                                parcel.readInt();
                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                break;
                                                                                                                                            case 23003:
                                                                                                                                                parcel.readInt();
                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                break;
                                                                                                                                            case 23004:
                                                                                                                                                parcel.readInt();
                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                break;
                                                                                                                                            case 23005:
                                                                                                                                                parcel.readInt();
                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                break;
                                                                                                                                            default:
                                                                                                                                                switch (code) {
                                                                                                                                                    case 24002:
                                                                                                                                                        // 24002 reads only a boolean, via
                                                                                                                                                        // ParcelHelper.readBoolean.
                                                                                                                                                        ParcelHelper.readBoolean(parcel);
                                                                                                                                                        ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                        break;
                                                                                                                                                    default:
                                                                                                                                                        // Last switch of the chain; its default is the only
                                                                                                                                                        // place that returns false. E.g. 25001 is listed
                                                                                                                                                        // nowhere, so it passes all nineteen switches and
                                                                                                                                                        // ends in that default.
                                                                                                                                                        switch (code) {
                                                                                                                                                            case 25002:
                                                                                                                                                                parcel.readString();
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                                break;
                                                                                                                                                            case 25003:
                                                                                                                                                                // The Status is read before the id string, matching
                                                                                                                                                                // onStatusWithId's parameter order; 25002 just above
                                                                                                                                                                // reads a lone string and 25004 a lone Status, both
                                                                                                                                                                // dropped.
                                                                                                                                                                Status resultStatus = ParcelHelper.readParcelable(parcel, Status.CREATOR);
                                                                                                                                                                String resultId = parcel.readString();
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                                onStatusWithId(resultStatus, resultId);
                                                                                                                                                                break;
                                                                                                                                                            case 25004:
                                                                                                                                                                ParcelHelper.readParcelable(parcel, Status.CREATOR);
                                                                                                                                                                ParcelHelper.enforceNoDataAvail(parcel);
                                                                                                                                                                break;
                                                                                                                                                            default:
                                                                                                                                                                // Returning here skips writeNoException, so nothing
                                                                                                                                                                // is written to reply for an unknown code; the false
                                                                                                                                                                // result is how this method reports a code it did
                                                                                                                                                                // not handle.
                                                                                                                                                                return false;
                                                                                                                                                        }
                                                                                                                                                        // Reached when a case of the last switch breaks;
                                                                                                                                                        // this break leaves the enclosing switch, and each
                                                                                                                                                        // break below does the same one level up, so a
                                                                                                                                                        // matched code climbs out through every level. E.g.
                                                                                                                                                        // 25003, after onStatusWithId, passes through all
                                                                                                                                                        // seventeen of these breaks.
                                                                                                                                                        break;
                                                                                                                                                }
                                                                                                                                                break;
                                                                                                                                        }
                                                                                                                                        break;
                                                                                                                                }
                                                                                                                                break;
                                                                                                                        }
                                                                                                                        break;
                                                                                                                }
                                                                                                                break;
                                                                                                        }
                                                                                                        break;
                                                                                                }
                                                                                                break;
                                                                                        }
                                                                                        break;
                                                                                }
                                                                                // Reached by any code matched in the tenth switch or
                                                                                // deeper, e.g. 12001; it leaves the ninth switch,
                                                                                // the one holding 19001 and 19002.
                                                                                break;
                                                                        }
                                                                        break;
                                                                }
                                                                break;
                                                        }
                                                        break;
                                                }
                                                break;
                                        }
                                        break;
                                }
                                break;
                        }
                        // This break leaves the second switch; the outermost switch's default has
                        // nothing after its nested switch, so control runs off the end of the
                        // outermost switch to writeNoException. Codes matched in the first switch
                        // break straight to that point.
                        break;
                }
        }
        // Writes the success header that Parcel.readException on the calling side reads; no
        // callback code writes any other reply data, so this header is the whole reply.
        reply.writeNoException();
        // true means the code was matched, whether or not a listener method was called for it.
        return true;
    }
}
