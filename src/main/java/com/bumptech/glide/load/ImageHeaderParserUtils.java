/*
 * Runs a list of image header parsers over one image source and returns the first answer that is
 * not the unknown value: -1 for orientation or UNKNOWN for type. Each public method wraps its
 * source in a small reader callback that gives every parser the same starting point. The source
 * may be a stream, a byte buffer or a file descriptor rewinder. getOrientationInternal or
 * getTypeInternal then walks the list in order. Checked IOExceptions raised inside those callbacks
 * escape through sneakyThrow, which is why the public methods declare IOException although the
 * callback interfaces do not.
 */
package com.bumptech.glide.load;

import static com.bumptech.glide.load.ImageHeaderParser.ImageType.UNKNOWN;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/**
 * Asks each parser in turn for orientation or image type and returns the first definite answer.
 */
public final class ImageHeaderParserUtils {

    /**
     * Lets the stream and descriptor versions share one loop; its method declares no checked
     * exception, so implementations rethrow IOException through sneakyThrow.
     */
    private interface OrientationReader {
        int getOrientation(ImageHeaderParser parser);
    }

    /**
     * Returns -1 when the stream is null or no parser finds an orientation.
     */
    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, final ArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1 before any parser runs, and nothing is wrapped or marked.
        if (is == null) {
            return -1;
        }

        // Each parser must start from the same byte, which needs mark and reset, so streams
        // without mark support are wrapped first.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // A final copy is needed because the anonymous reader below captures it, and is itself was
        // reassigned above.
        final InputStream finalIs = is;

        // 5mb
        is.mark(5 * 1024 * 1024);
        // The mark limit is 5 * 1024 * 1024 = 5,242,880 bytes. Reset runs in finally, so the next
        // parser starts from the marked position even if this one throws.
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) {
                        try {
                            try {
                                return parser.getOrientation(finalIs, byteArrayPool);
                            } finally {
                                finalIs.reset();
                            }
                        } catch (Throwable e) {
                            // OrientationReader.getOrientation declares no checked exceptions, so
                            // IOException from parsing or reset is rethrown unchecked.
                            throw sneakyThrow(e);
                        }
                    }
                });
    }

    /**
     * Each parser gets a fresh stream on the file descriptor instead of mark and reset, and the
     * stream is closed after that parser finishes.
     */
    public static int getOrientation(
            @NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder imageReader, final ArrayPool byteArrayPool) throws IOException {
        return getOrientationInternal(
                parsers,
                new OrientationReader() {
                    @Override
                    public int getOrientation(ImageHeaderParser parser) {
                        // Starts null so the finally block can tell whether opening succeeded.
                        InputStream is = null;
                        // rewindAndGet moves the descriptor back to the start before each parser
                        // opens its own stream, so no mark limit applies here.
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(imageReader.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            // The parser reads from a buffered stream on the descriptor that
                            // borrows its buffer from the pool.
                            return parser.getOrientation(is, byteArrayPool);
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        } finally {
                            // A close failure is ignored because the parser's answer or exception
                            // is already decided.
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            try {
                                // Rewound again after every parser, even a failing one, so the
                                // descriptor is left at the start for the next parser and the
                                // caller.
                                imageReader.rewindAndGet();
                            } catch (IOException e) {
                                throw sneakyThrow(e);
                            }
                        }
                    }
                });
    }

    /**
     * Parser order sets priority, and the first result other than -1 wins. An empty list gives -1.
     */
    private static int getOrientationInternal(
            @NonNull List<ImageHeaderParser> parsers, @NonNull OrientationReader parserCallback) {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            int orientation = parserCallback.getOrientation(parser);
            // Example: with parsers answering -1, 6 and 3, the second parser's 6 is returned and
            // the third is never asked.
            if (orientation != -1) {
                return orientation;
            }
        }

        return -1;
    }

    public static ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @Nullable InputStream is, ArrayPool byteArrayPool) throws IOException {
        if (is == null) {
            return UNKNOWN;
        }

        // Wrapped for the same reason as the orientation stream: every parser must be able to
        // start at the mark.
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }

        // Captured by the anonymous reader, as in the orientation path.
        final InputStream finalIs = is;

        // 5mb
        is.mark(5 * 1024 * 1024);
        // The mark and reset scheme matches the orientation path above, but the stop value is
        // UNKNOWN instead of -1.
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) {
                        try {
                            try {
                                // The parser gets only the stream here, unlike the orientation
                                // call, which also gets the pool.
                                return parser.getType(finalIs);
                            } finally {
                                finalIs.reset();
                            }
                        } catch (Throwable e) {
                            // Throwable is caught, so runtime exceptions and errors pass through
                            // unchanged as well.
                            throw sneakyThrow(e);
                        }
                    }
                });
    }

    public static ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer byteBuffer) throws IOException {
        // A null buffer gives UNKNOWN without asking any parser.
        if (byteBuffer == null) {
            return UNKNOWN;
        }

        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) {
                        try {
                            // The buffer is passed as is, with no mark or reset between parsers.
                            return parser.getType(byteBuffer);
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        }
                    }
                });
    }

    public static ImageType getType(
            @NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder imageReader, final ArrayPool byteArrayPool) throws IOException {
        return getTypeInternal(
                parsers,
                new TypeReader() {
                    @Override
                    public ImageType getType(ImageHeaderParser parser) {
                        InputStream is = null;
                        // Same open, close and rewind sequence as the descriptor orientation
                        // reader.
                        try {
                            is =
                                    new RecyclableBufferedInputStream(
                                            new FileInputStream(imageReader.rewindAndGet().getFileDescriptor()), byteArrayPool);
                            return parser.getType(is);
                        } catch (IOException e) {
                            throw sneakyThrow(e);
                        } finally {
                            if (is != null) {
                                try {
                                    is.close();
                                } catch (IOException e) {
                                    // Ignored.
                                }
                            }
                            try {
                                imageReader.rewindAndGet();
                            } catch (IOException e) {
                                throw sneakyThrow(e);
                            }
                        }
                    }
                });
    }

    /**
     * Type counterpart of OrientationReader.
     */
    private interface TypeReader {
        ImageType getType(ImageHeaderParser parser);
    }

    /**
     * The first parser returning a type other than UNKNOWN wins. An empty list gives UNKNOWN.
     */
    private static ImageType getTypeInternal(
            @NonNull List<ImageHeaderParser> parsers, @NonNull TypeReader callback) {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            ImageType type = callback.getType(parser);
            // Example: UNKNOWN then JPEG from two parsers returns JPEG; if both return UNKNOWN, so
            // does the method.
            if (type != UNKNOWN) {
                return type;
            }
        }

        return UNKNOWN;
    }

    // Rethrows a checked exception from a callback that does not declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generics erase T, so the cast is unchecked and the original Throwable is thrown as it
        // is. The compiler treats the throw as unchecked at call sites, and writing throw before
        // the call tells it the method does not return.
        throw (T) thrown;
    }
}
