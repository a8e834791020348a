/*
 * Exercises library classes bundled with the app: WorkManager's WorkForegroundUpdater against a
 * WorkDatabase, Glide's header-parser utilities over an ordered list of parsers, and the ads
 * factory l11. Every executor is Runnable::run, so database work and future completion happen on
 * the calling thread and get() returns at once.
 */
package app.work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.google.android.gms.internal.ads.k11;
import com.google.android.gms.internal.ads.l11;
import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidLibraryFragmentsTest {
    private final Application ctx = RuntimeEnvironment.getApplication();

    @Test
    public void foregroundUpdaterFailsForUnknownOrFinishedAndStartsRunningWork() throws Exception {
        // The true flag asks for a test database held in memory, and its queries run inline.
        WorkDatabase db = WorkDatabase.create(ctx, Runnable::run, true);
        List<String> started = new ArrayList<>();
        // Records the ids it is asked to start in the foreground; stopping is not checked.
        ForegroundProcessor processor = new ForegroundProcessor() {
            public void startForeground(String id, ForegroundInfo info) { started.add(id); }
            public void stopForeground(String id) { }
        };
        WorkForegroundUpdater updater = new WorkForegroundUpdater(db, processor, new WorkManagerTaskExecutor(Runnable::run));
        ForegroundInfo info = new ForegroundInfo(1, new Notification());

        // An id with no WorkSpec fails the future with IllegalStateException, which get() wraps in
        // ExecutionException.
        ExecutionException e = assertThrows(ExecutionException.class,
                () -> updater.setForegroundAsync(ctx, UUID.randomUUID(), info).get());
        assertTrue(e.getCause() instanceof IllegalStateException);

        UUID id = UUID.randomUUID();
        db.workSpecDao().insertWorkSpec(new WorkSpec(id.toString(), "W"));
        db.workSpecDao().setState(WorkInfo.State.SUCCEEDED, id.toString());
        // Work that has already succeeded fails the same way and never reaches the processor.
        assertThrows(ExecutionException.class, () -> updater.setForegroundAsync(ctx, id, info).get());
        assertTrue(started.isEmpty());

        db.workSpecDao().setState(WorkInfo.State.RUNNING, id.toString());
        // Only running work succeeds. The future yields null, the processor receives the id once,
        // and a start request for SystemForegroundService follows.
        assertNull(updater.setForegroundAsync(ctx, id, info).get());
        assertEquals(Collections.singletonList(id.toString()), started);
        Intent service = shadowOf(ctx).getNextStartedService();
        assertEquals("androidx.work.impl.foreground.SystemForegroundService", service.getComponent().getClassName());
        db.close();
    }

    /** Reads a few bytes, so a parser after it only works if the stream was reset. */
    static final class Answer implements ImageHeaderParser {
        final ImageType type;
        final int orientation;
        Answer(ImageType type, int orientation) { this.type = type; this.orientation = orientation; }
        /**
         * Four bytes are consumed before answering, so any parser tried after this one depends on
         * the caller rewinding the stream.
         */
        public ImageType getType(InputStream is) throws IOException { is.read(new byte[4]); return type; }
        public ImageType getType(ByteBuffer buf) { return type; }
        public int getOrientation(InputStream is, ArrayPool pool) throws IOException { is.read(new byte[4]); return orientation; }
        public int getOrientation(ByteBuffer buf, ArrayPool pool) { return orientation; }
    }

    @Test
    public void glideHeaderParsersFirstDefiniteAnswerWins() throws Exception {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
                0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0};
        ArrayPool pool = new LruArrayPool();
        ImageHeaderParser unknown = new Answer(ImageType.UNKNOWN, -1);
        // Order matters here. The first Answer never settles anything, the default parser is tried
        // second, and the GIF Answer decides only what the default parser leaves open.
        List<ImageHeaderParser> parsers = Arrays.asList(unknown, new DefaultImageHeaderParser(), new Answer(ImageType.GIF, 3));
        // This stream cannot mark, so any rewinding between parsers has to come from the utility
        // rather than from the stream.
        InputStream noMark = new FilterInputStream(new ByteArrayInputStream(png)) {
            @Override public boolean markSupported() { return false; }
        };
        // The first Answer returns UNKNOWN after reading four bytes, so PNG_A from the default
        // parser shows that the stream was rewound before it.
        assertEquals(ImageType.PNG_A, ImageHeaderParserUtils.getType(parsers, noMark, pool));
        // The first Answer's -1 counts as no answer, and the default parser gives no definite
        // orientation for these bytes either, so the third parser's 3 wins.
        assertEquals(3, ImageHeaderParserUtils.getOrientation(parsers, new ByteArrayInputStream(png), pool));
        // The ByteBuffer overloads read nothing, so the default parser decides.
        assertEquals(ImageType.PNG_A, ImageHeaderParserUtils.getType(parsers, ByteBuffer.wrap(png)));
        // With no parsers there is no answer, so the result is UNKNOWN; the orientation case below
        // likewise gives -1.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(Collections.emptyList(), ByteBuffer.wrap(png)));
        assertEquals(-1, ImageHeaderParserUtils.getOrientation(Collections.singletonList(unknown), new ByteArrayInputStream(png), pool));
        // A null stream gives UNKNOWN without any parser being called, since the first Answer
        // would fail reading from null.
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserUtils.getType(parsers, (InputStream) null, pool));
    }

    @Test
    public void adsFactoryBuildsNewInstanceFromContextEachCall() {
        // The factory receives the context through a supplier, and each get() must return a new
        // k11 rather than a cached one.
        l11 factory = new l11(() -> ctx);
        Object first = factory.get();
        assertTrue(first instanceof k11);
        assertNotSame(first, factory.get());
    }
}
