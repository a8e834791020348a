// Stand-in for the Play Games SDK's achievements client (com.google.android.gms.games): the members
// the app calls.
package games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public interface AchievementsClient {
    Task<Intent> getAchievementsIntent();

    void unlock(String id);

    void increment(String id, int numSteps);
}
