/*
 * Drives GamesCallbacksStub and GamesClientStub as Binder stubs by feeding hand-built Parcels to
 * transact. call writes the interface token and the arguments in order. Recorder logs three of the
 * callbacks, so the tests can see which listener ran and with which decoded values. The tests
 * cover decoding in the sender's order, false for unknown codes and an error reply when a parcel
 * has unread bytes. They also cover the client stub writing its ClientData bundle into the reply.
 */
package games.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import gamesinternal.ClientData;
import gamesinternal.ParcelHelper;

@RunWith(RobolectricTestRunner.class)
public class GamesCallbacksStubTest {
    private static final String CALLBACKS = "com.google.android.gms.games.internal.IGamesCallbacks";

    /** Records each listener call as its name and arguments. */
    static class Recorder extends GamesCallbacksStub {
        /**
         * Only the achievement, player and status callbacks record anything, while the others stay
         * empty so unrelated codes leave no trace.
         */
        final List<String> calls = new ArrayList<>();
        public void onAchievementsLoaded(DataHolder d) { calls.add("ach"); }
        public void onEventsLoaded(DataHolder d) { }
        public void onGamesLoaded(DataHolder d) { }
        public void onLeaderboardsLoaded(DataHolder d) { }
        public void onMatchLoaded(DataHolder d) { }
        public void onMultiResult(DataHolder d, String t, item.ParcelableItem a, item.ParcelableItem b, item.ParcelableItem c) { }
        public void onPlayerUpdated(int code, String text) { calls.add("player:" + code + ":" + text); }
        public void onPlayersLoaded(DataHolder d) { }
        public void onProfileLoaded(DataHolder d, item.ParcelableItem i) { }
        public void onQuestLoaded(DataHolder d) { }
        public void onResultLoaded(DataHolder d) { }
        public void onRoomLoaded(DataHolder d) { }
        public void onScoresLoaded(DataHolder d) { }
        public void onSignOut() { }
        public void onStatusMessage(int code, String message) { }
        public void onStatusWithId(Status status, String id) { calls.add("status:" + status.getStatusCode() + ":" + id); }
        public void onTwoDataLoaded(DataHolder a, DataHolder b) { }
    }

    /**
     * After the token and arguments are written, the parcel is rewound to 0 so the stub reads from
     * the start.
     */
    private static Parcel call(String token, Object... args) {
        Parcel p = Parcel.obtain();
        p.writeInterfaceToken(token);
        for (Object a : args) {
            // An Integer is written with writeInt and a String with writeString. Anything else is
            // cast to Status, so any other type throws ClassCastException.
            if (a instanceof Integer) p.writeInt((Integer) a);
            else if (a instanceof String) p.writeString((String) a);
            else ParcelHelper.writeValue(p, (Status) a);
        }
        p.setDataPosition(0);
        return p;
    }

    @Test
    public void callbacksAreDecodedInTheSendersOrderAndLeftoverBytesRefused() throws Exception {
        Recorder r = new Recorder();
        Parcel reply = Parcel.obtain();
        // Code 25003 reads a Status and then an id, and code 5003 reads an int and then a String,
        // giving the two records in the order sent.
        assertTrue(r.transact(25003, call(CALLBACKS, new Status(4), "id9"), reply, 0));
        assertTrue(r.transact(5003, call(CALLBACKS, 7, "p1"), reply, 0));
        assertEquals(List.of("status:4:id9", "player:7:p1"), r.calls);

        // An unknown code returns false and records nothing.
        assertFalse(r.transact(4242, call(CALLBACKS), Parcel.obtain(), 0));
        Parcel refused = Parcel.obtain();
        // An extra int 9 after the arguments is left unread, so the stub writes an exception into
        // the reply instead of calling the listener.
        r.transact(5003, call(CALLBACKS, 7, "p1", 9), refused, 0);
        refused.setDataPosition(0);
        try {
            refused.readException();
            fail();
        } catch (BadParcelableException expected) {
            // The refused parcel did not reach the listener.
            assertEquals(2, r.calls.size());
        }
    }

    @Test
    public void clientStubAnswersWithItsClientData() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putInt("w", 3);
        GamesClientStub stub = new GamesClientStub() {
            @Override
            public ClientData getClientData() {
                return new ClientData(bundle);
            }
        };
        Parcel reply = Parcel.obtain();
        assertTrue(stub.transact(1001, call("com.google.android.gms.games.internal.IGamesClient"), reply, 0));
        reply.setDataPosition(0);
        // readException returns quietly, then a 1 comes before the bundle from getClientData,
        // which still holds w = 3.
        reply.readException();
        assertEquals(1, reply.readInt());
        assertEquals(3, reply.readBundle(getClass().getClassLoader()).getInt("w"));
        // Code 1002 is not handled by this stub and returns false.
        assertFalse(stub.transact(1002, call("com.google.android.gms.games.internal.IGamesClient"), Parcel.obtain(), 0));
    }
}
