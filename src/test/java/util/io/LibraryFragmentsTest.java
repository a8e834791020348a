/*
 * Unit tests that pin down several small library-like classes through their public calls only. The
 * classes covered are input streams that check a promised length, cap how far a mark reaches, or
 * record read errors and get pooled; a map whose cached hash must follow every edit; a query that
 * binds arguments by their Java type; Kotlin string helpers called through their default-argument
 * bridges; and a gRPC client call that forwards to a delegate. Inside each test the steps must run
 * in the order written, because later assertions depend on stream position, pool reuse or the list
 * of recorded calls.
 */
package util.io;

import static org.junit.Assert.*;

import app.sqlite.SimpleQuery;
import app.sqlite.SqlProgram;
import app.text.StringsKt;
import io.grpc.ClientCall;
import io.grpc.Metadata;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import nb.ForwardingClientCall;
import org.junit.Test;

public class LibraryFragmentsTest {

    @Test
    public void streamsKeepTheirLimits() throws IOException {
        // Three bytes sit behind a promise of five. The first bulk read still returns all 3, and
        // only the next read, which finds the source at its end, must fail with a message that
        // gives both counts.
        InputStream in = ExpectedLengthInputStream.wrap(new ByteArrayInputStream(new byte[3]), 5);
        assertEquals(3, in.read(new byte[8]));
        IOException e = assertThrows(IOException.class, in::read);
        assertTrue(e.getMessage().endsWith("expected: 5, but read: 3"));
        // When the promise equals the real length, the end of the stream is reported normally as
        // -1 and is not an error.
        InputStream exact = ExpectedLengthInputStream.wrap(new ByteArrayInputStream(new byte[3]), 3);
        assertEquals(3, exact.read(new byte[8]));
        assertEquals(-1, exact.read());

        byte[] data = new byte[20];
        // The first byte is made distinct so that, after reset, the test can tell the stream
        // really went back to the start.
        data[0] = 42;
        MarkLimitedInputStream m = new MarkLimitedInputStream(new ByteArrayInputStream(data));
        // mark(10) lets at most 10 of the 20 bytes be read. Reads of 7 and then 3 (not the 8 asked
        // for) make 10, after which read gives -1 and skip gives 0 even though 10 source bytes
        // remain.
        m.mark(10);
        assertEquals(7, m.read(new byte[7]));
        assertEquals(3, m.read(new byte[8], 0, 8));
        assertEquals(-1, m.read());
        assertEquals(0, m.skip(5));
        // reset still works after the limit was hit, and it returns to the marked first byte, 42.
        m.reset();
        assertEquals(42, m.read());
    }

    @Test
    public void recyclableStreamKeepsErrorAndIsPooled() {
        // Every read of this source throws. The recyclable wrapper must turn each failure into -1
        // and keep the exception so getException can return it.
        InputStream failing = new InputStream() {
            @Override public int read() throws IOException { throw new IOException("x"); }
        };
        RecyclableInputStream r = RecyclableInputStream.obtain(failing);
        assertEquals(-1, r.read());
        assertEquals(-1, r.read(new byte[2], 0, 2));
        assertEquals("x", r.getException().getMessage());
        // After release, obtain hands back the very same object for a new source, with the stored
        // exception cleared, so a reused instance carries no error from its last use.
        r.release();
        RecyclableInputStream again = RecyclableInputStream.obtain(new ByteArrayInputStream(new byte[]{7}));
        assertSame(r, again);
        assertNull(again.getException());
        assertEquals(7, again.read());
    }

    @Test
    public void cachedHashMapRecomputesAfterChange() {
        // A plain HashMap given the same puts supplies the expected hash after each step.
        CachedHashMap<String, Integer> m = new CachedHashMap<>();
        HashMap<String, Integer> ref = new HashMap<>();
        m.put("a", 1);
        ref.put("a", 1);
        int h = m.hashCode();
        assertEquals(ref.hashCode(), h);
        m.put("b", 2);
        ref.put("b", 2);
        assertEquals(ref.hashCode(), m.hashCode());
        // The hash taken before b was added must not come back, which shows the value is not stale
        // after a put.
        assertNotEquals(h, m.hashCode());
        // setValueAt and removeAt change the map through an index rather than a key, and they must
        // refresh the hash too. Removing b brings the map back to its one-entry state, so the
        // first hash h returns.
        m.setValueAt(m.indexOfKey("b"), 3);
        ref.put("b", 3);
        assertEquals(ref.hashCode(), m.hashCode());
        m.removeAt(m.indexOfKey("b"));
        assertEquals(h, m.hashCode());
        m.clear();
        // An empty map hashes to 0, as HashMap does.
        assertEquals(0, m.hashCode());
    }

    @Test
    public void simpleQueryBindsByTypeOneBased() {
        List<String> calls = new ArrayList<>();
        SqlProgram p = new SqlProgram() {
            public void bindBlob(int i, byte[] v) { calls.add("blob" + i + ":" + v.length); }
            public void bindDouble(int i, double v) { calls.add("double" + i + ":" + v); }
            public void bindLong(int i, long v) { calls.add("long" + i + ":" + v); }
            public void bindNull(int i) { calls.add("null" + i); }
            public void bindString(int i, String v) { calls.add("string" + i + ":" + v); }
            public void close() { }
        };
        // Ten arguments cover every supported kind, each bound at its 1-based position. Null binds
        // as null; Integer, Boolean (true as 1), Long, Short and Byte bind as long; Float and
        // Double bind as double; String binds as string; and byte[] binds as blob.
        SimpleQuery q = new SimpleQuery("q", new Object[]{null, 2, true, "z", 1.5f, new byte[2], 3L, (short) 4, (byte) 5, 2.5d});
        assertEquals("q", q.getSql());
        q.bind(p);
        assertEquals(Arrays.asList("null1", "long2:2", "long3:1", "string4:z", "double5:1.5", "blob6:2",
                "long7:3", "long8:4", "long9:5", "double10:2.5"), calls);
        // A query with no arguments binds nothing, so the list keeps only the ten calls from
        // before.
        new SimpleQuery("q").bind(p);
        assertEquals(10, calls.size());
        // An argument of an unsupported type is rejected with IllegalArgumentException rather than
        // skipped.
        assertThrows(IllegalArgumentException.class, () -> SimpleQuery.bindAll(p, new Object[]{new Object()}));
    }

    @Test
    public void stringsKtForwardsWithDefaults() {
        // The last two arguments of each $default call are a bit mask and a null marker. A set bit
        // means the argument passed at that place is ignored and its default is used.
        assertEquals(Long.valueOf(12), StringsKt.toLongOrNull("12"));
        assertNull(StringsKt.toLongOrNull("x"));
        // With mask 0 the given ignoreCase true stays, so A equals a. With mask 2 it is replaced
        // by the default false, so they differ.
        assertTrue(StringsKt.equals$default("A", "a", true, 0, null));
        assertFalse(StringsKt.equals$default("A", "a", true, 2, null));
        // Mask 6 drops both startIndex and ignoreCase, and c is found at index 2. Mask 4 drops
        // only ignoreCase, so the given true becomes false and c is not found in abC.
        assertEquals(2, StringsKt.indexOf$default("abc", 'c', 0, false, 6, null));
        assertEquals(-1, StringsKt.indexOf$default("abC", 'c', 0, true, 4, null));
        // With mask 2 the missing-delimiter value defaults to the whole input. After the first /
        // of a/b/c comes b/c, and abc, which has no /, comes back as abc. With mask 0 the given ?
        // is returned instead.
        assertEquals("b/c", StringsKt.substringAfter$default("a/b/c", "/", null, 2, null));
        assertEquals("abc", StringsKt.substringAfter$default("abc", "/", null, 2, null));
        assertEquals("?", StringsKt.substringAfter$default("abc", "/", "?", 0, null));
        // substringAfterLast cuts at the last / and gives c. substringBefore cuts at the first
        // delimiter, whether that is a char or a String.
        assertEquals("c", StringsKt.substringAfterLast$default("a/b/c", '/', null, 2, null));
        assertEquals("a", StringsKt.substringBefore$default("a/b", '/', null, 2, null));
        assertEquals("a", StringsKt.substringBefore$default("a--b", "--", null, 2, null));
        assertEquals("q", StringsKt.trim("  q ").toString());
    }

    @Test
    public void forwardingClientCallReachesDelegate() {
        List<String> calls = new ArrayList<>();
        // The delegate records each call's name and argument, so the final list shows both the
        // order of the calls and the values passed.
        ClientCall<String, String> rec = new ClientCall<String, String>() {
            public void start(Listener<String> l, Metadata h) { calls.add("start"); }
            public void request(int n) { calls.add("request" + n); }
            public void cancel(String m, Throwable t) { calls.add("cancel:" + m); }
            public void halfClose() { calls.add("halfClose"); }
            public void sendMessage(String m) { calls.add("send:" + m); }
            public boolean isReady() { calls.add("isReady"); return true; }
            public void setMessageCompression(boolean on) { calls.add("compress" + on); }
        };
        ForwardingClientCall<String, String> call = new ForwardingClientCall.SimpleForwardingClientCall<String, String>(rec) { };
        // Every call on the wrapper must reach rec in the same order, and isReady's return value
        // must come back through it.
        call.start(new ClientCall.Listener<String>() { }, new Metadata());
        call.request(1);
        call.sendMessage("hi");
        assertTrue(call.isReady());
        call.setMessageCompression(true);
        call.halfClose();
        // cancel with a null cause must still forward its message.
        call.cancel("c", null);
        assertEquals(Arrays.asList("start", "request1", "send:hi", "isReady", "compresstrue", "halfClose", "cancel:c"), calls);
    }
}
