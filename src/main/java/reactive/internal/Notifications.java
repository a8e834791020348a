/*
 * Encodes Observer signals as plain objects so they can be queued: values stand for themselves,
 * completion is the COMPLETE constant and an error is wrapped in ErrorNotification. accept later
 * replays one of these objects onto an Observer.
 */
package reactive.internal;

import java.io.Serializable;

import java.util.Objects;
import io.reactivex.rxjava3.core.Observer;

public enum Notifications {
    COMPLETE;

    @Override
    public String toString() {
        return "NotificationLite.Complete";
    }

    public static Object complete() {
        return COMPLETE;
    }


    public static Object error(Throwable e) {
        return new ErrorNotification(e);
    }

    static final class ErrorNotification implements Serializable {

        final Throwable error;

        ErrorNotification(Throwable error) {
            this.error = error;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof ErrorNotification) {
                ErrorNotification n = (ErrorNotification)o;
                return Objects.equals(error, n.error);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return error.hashCode();
        }

        @Override
        public String toString() {
            return "NotificationLite.Error[" + error + "]";
        }
    }

    /**
     * Casts without checking, so it must only receive an object made by error.
     */
    public static Throwable getError(Object o) {
        return ((ErrorNotification)o).error;
    }

    public static boolean isComplete(Object o) {
        return o == COMPLETE;
    }

    public static <T> T getValue(Object o) {
        return (T)o;
    }

    /**
     * Returns true only when a terminal signal (complete or error) was delivered; any other object
     * is passed to onNext as a value.
     */
    public static <T> boolean accept(Object o, Observer<? super T> observer) {
        if (o == COMPLETE) {
            observer.onComplete();
            return true;
        } else
        if (o instanceof ErrorNotification) {
            observer.onError(((ErrorNotification)o).error);
            return true;
        }
        observer.onNext((T)o);
        return false;
    }

    public static <T> Object next(T value) {
        return value;
    }

}
