// Stand-in for the Play Games SDK's players client (com.google.android.gms.games): the signed-in player.
package games;

import com.google.android.gms.tasks.Task;

public interface PlayersClient {
    Task<Player> getCurrentPlayer();
}
