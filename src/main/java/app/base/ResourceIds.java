package app.base;

/**
 * Helper class where we can define resource IDs which others classes can use avoiding the need to
 * hardcode these values.
 */
public final class ResourceIds {
  /**
   * Literal numbers do not follow regenerated resources; they must match the IDs of the build that
   * uses them.
   */
  public static final int titleResId = 2131492935;
  public static final int messageResId = 2131492936;
}
