/*
 * Static helpers that collect errors from several sources into one AtomicReference and rethrow
 * throwables; TERMINATED marks a reference that accepts no more errors.
 */
package reactive.internal;

import io.reactivex.rxjava3.exceptions.CompositeException;

import java.util.concurrent.atomic.AtomicReference;

public final class ExceptionHelper {

    public static final Throwable TERMINATED = new TerminalException();

    /**
     * Lock-free retry loop: a second error is combined with the first into a CompositeException.
     * Returns false once the field is terminated, and exc is then not recorded.
     */
    public static <T> boolean addThrowable(AtomicReference<Throwable> field, Throwable exc) {
        for (;;) {
            Throwable current = field.get();
            if (current == TERMINATED) {
                return false;
            }

            Throwable update;
            if (current == null) {
                update = exc;
            } else {
                update = new CompositeException(current, exc);
            }

            if (field.compareAndSet(current, update)) {
                return true;
            }
        }
    }

    /**
     * Returns the errors gathered so far, or TERMINATED if the field was already terminated;
     * getAndSet ensures only one caller receives the gathered errors.
     */
    public static <T> Throwable terminate(AtomicReference<Throwable> field) {
        Throwable current = field.get();
        if (current != TERMINATED) {
            current = field.getAndSet(TERMINATED);
        }
        return current;
    }

    /**
     * The unchecked cast to E lets a throwable that is not an Exception, such as an Error, be
     * rethrown without declaring it.
     */
    public static <E extends Throwable> Exception toException(Throwable e) throws E {
        if (e instanceof Exception) {
            return (Exception)e;
        }
        throw (E) e;
    }


    /**
     * Errors are rethrown, RuntimeExceptions are returned as they are, and checked exceptions are
     * wrapped.
     */
    public static RuntimeException toRuntimeException(Throwable e) {

        if (e instanceof Error) {
            throw (Error) e;
        }
        if (e instanceof RuntimeException) {
            return (RuntimeException) e;
        }
        return new RuntimeException(e);
    }

    static final class TerminalException extends Throwable {
        TerminalException() {
            super("No further exceptions");
        }

        // Shared marker instance, no stack trace is recorded
        @Override
        public Throwable fillInStackTrace() {
            return this;
        }
    }
}
