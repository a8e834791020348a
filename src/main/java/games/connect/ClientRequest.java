/*
 * The single-method contract that RequestRunner wraps: given the api, start one call and return
 * its task.
 */
package games.connect;

import com.google.android.gms.common.api.internal.LocalApi;
import com.google.android.gms.tasks.Task;

/**
 * One games call, run on the api once the player is signed in.
 */
public interface ClientRequest {
    Task execute(LocalApi api);
}
