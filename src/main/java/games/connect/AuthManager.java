/*
 * Tracks whether the player is signed in and gates every games call on that state. submit runs a
 * task at once when signed in, and fails it with SIGN_IN_REQUIRED after a failed attempt.
 * Otherwise it queues a retry of itself, starting a silent connect if none has been tried. When a
 * connect ends, the state is set and the queue is drained outside the lock. signedOut resets the
 * latest instance so that the next call checks again.
 */
package games.connect;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.LocalApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

import games.AuthenticationResult;

/**
 * Sign-in state of the games client. Calls made before the state is known wait in a queue and run
 * (or fail) once a connect attempt ends.
 */
public final class AuthManager {
    /**
     * The most recently built manager, which signedOut resets; guarded by the class lock.
     */
    private static AuthManager current;
    private final ConnectApi connectApi;
    private AuthState state = AuthState.UNINITIALIZED;
    private final List<Runnable> waiting = new ArrayList<>();

    public AuthManager(Context context) {
        this.connectApi = ConnectFactory.create(context, PageKey.builder().build());
        synchronized (AuthManager.class) {
            current = this;
        }
    }

    public synchronized Task<AuthenticationResult> authenticationStatus() {
        if (this.state == AuthState.AUTHENTICATED) {
            return Tasks.forResult(AuthenticationResult.AUTHENTICATED);
        }
        return connect(SignInMode.AUTOMATIC);
    }

    public synchronized Task<AuthenticationResult> authenticate() {
        return connect(SignInMode.EXPLICIT);
    }

    private synchronized Task<AuthenticationResult> connect(SignInMode mode) {
        this.state = AuthState.AUTHENTICATING;
        TaskCompletionSource<AuthenticationResult> completer = new TaskCompletionSource<>();
        // Explicit sign-in sends mode 2 and the automatic check sends mode 1.
        this.connectApi.connect(new ConnectParams(mode == SignInMode.EXPLICIT ? 2 : 1), mode == SignInMode.EXPLICIT)
                .addOnCompleteListener(new CompleterCallback(completer));
        completer.getTask().addOnCompleteListener(task -> finished(task.getResult().isAuthenticated()));
        return completer.getTask();
    }

    private void finished(boolean authenticated) {
        List<Runnable> ready;
        // The queue is copied and cleared under the lock but run outside it. Entries call submit
        // again, so they take the lock afresh and cannot add to the list being iterated.
        synchronized (this) {
            this.state = authenticated ? AuthState.AUTHENTICATED : AuthState.AUTHENTICATION_FAILED;
            ready = new ArrayList<>(this.waiting);
            this.waiting.clear();
        }
        for (Runnable entry : ready) {
            entry.run();
        }
    }

    public synchronized void submit(ConnectTask task, LocalApi api) {
        if (this.state == AuthState.AUTHENTICATED) {
            task.start(api);
        } else if (this.state == AuthState.AUTHENTICATION_FAILED) {
            task.fail(new ApiException(new Status(CommonStatusCodes.SIGN_IN_REQUIRED)));
        } else {
            // Queues submit itself, so after the connect ends the task is judged again against the
            // new state.
            this.waiting.add(() -> submit(task, api));
            // Only UNINITIALIZED starts a check; while AUTHENTICATING, tasks just wait for the
            // attempt already running.
            if (this.state == AuthState.UNINITIALIZED) {
                authenticationStatus();
            }
        }
    }

    static void signedOut() {
        AuthManager manager;
        synchronized (AuthManager.class) {
            manager = current;
        }
        if (manager != null) {
            synchronized (manager) {
                manager.state = AuthState.UNINITIALIZED;
            }
        }
    }
}
