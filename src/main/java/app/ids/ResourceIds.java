package app.ids;

import com.alvolix.boggle.R;

/**
 * Helper class where we can define resource IDs which others classes can use avoiding the need to
 * hardcode these values.
 */
public final class ResourceIds {
  /**
   * Taken from the generated R class instead of a literal number.
   */
  public static final int resourceId = R.id.fragment_player_selector;
}
