/*
 * Turns a ClientRequest into a Task whose result arrives once AuthManager lets it run against the
 * shared api.
 */
package games.connect;

import com.google.android.gms.common.api.internal.LocalApi;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Runs each request through the sign-in state: at once when signed in, otherwise after the check.
 */
public final class RequestRunner {
    private final LocalApi api;
    private final AuthManager auth;

    public RequestRunner(LocalApi api, AuthManager auth) {
        this.api = api;
        this.auth = auth;
    }

    public <T> Task<T> run(ClientRequest request) {
        TaskCompletionSource<T> completer = new TaskCompletionSource<>();
        // ConnectTask holds the request and its completer, so the caller gets a task back before
        // the sign-in state is known.
        this.auth.submit(new ConnectTask(request, completer, null), this.api);
        return completer.getTask();
    }
}
