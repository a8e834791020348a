/*
 * Binds one leaderboard entry into a row view: rank, name, score and word count each go into their
 * TextView. The entry whose uid matches the uid given to the constructor is drawn in bold. uid and
 * playerName are fixed at construction, so one adapter serves one viewer.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.alvolix.boggle.R;
import com.alvolix.boggle.dto.LeaderboardItem;

import java.util.List;

import ui.adapters.GenericArrayAdapter;

/**
 * WordStar leaderboard rows: rank, name, score and words. The player's own row is shown in bold;
 * a row without a rank of its own is ranked by its place in the list.
 */
public class LeaderboardAdapter extends GenericArrayAdapter<LeaderboardItem> {
    private final String uid;
    private final String playerName;

    public LeaderboardAdapter(Context context, int layoutId, List<LeaderboardItem> items, String uid, String playerName) {
        super(context, layoutId, items);
        this.uid = uid;
        this.playerName = playerName;
    }

    @Override
    protected void bindView(View view, int position) {
        LeaderboardItem item = getItem(position);
        // A null uid makes no row own, so every name is drawn normal.
        boolean own = uid != null && uid.equals(item.getUid());
        // The fallback is one-based: the item at position 0 shows rank 1.
        String rank = item.getRank() != null ? item.getRank() : String.valueOf(position + 1);
        String name = own && item.getName() == null ? playerName : item.getName();
        TextView nameView = view.findViewById(R.id.lb_name);
        ((TextView) view.findViewById(R.id.lb_rank)).setText(rank);
        nameView.setText(name);
        // The typeface is set both ways, so the style never depends on what the view showed
        // before.
        nameView.setTypeface(null, own ? Typeface.BOLD : Typeface.NORMAL);
        ((TextView) view.findViewById(R.id.lb_score)).setText(String.valueOf(item.getScore()));
        ((TextView) view.findViewById(R.id.lb_words)).setText(String.valueOf(item.getWords()));
    }
}
