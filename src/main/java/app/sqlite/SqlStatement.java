package app.sqlite;

/** Equivalent to {@link android.database.sqlite.SQLiteStatement}. */
public interface SqlStatement extends SqlProgram {
  /**
   * Values are bound through the inherited SqlProgram methods before either call is made.
   */
  long executeInsert();

  int executeUpdate();
}
