// Stand-in for the Play Games SDK's games service interface (obfuscated name kept as called): the
// leaderboard screens' intents.
package t5;

import android.content.Intent;

public interface i_2 {
    Intent Z5();

    Intent a6(String leaderboardId, int timeSpan, int collection);
}
