/*
 * Single-method interface that starts a connect with the given parameters and an explicit flag,
 * yielding Task<Boolean>.
 */
package games.connect;

public interface ConnectApi {
    com.google.android.gms.tasks.Task<Boolean> connect(ConnectParams params, boolean explicit);
}
