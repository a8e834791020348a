package app.sqlite;

import java.io.Closeable;

/**
 * An interface for programs that can be bound, like {@link SqlStatement} or
 * {@link android.database.sqlite.SQLiteProgram}.
 */
public interface SqlProgram extends Closeable {
  /**
   * Indices are 1-based, matching how SimpleQuery.bindAll numbers its arguments.
   */
  void bindBlob(int index, byte[] value);

  void bindDouble(int index, double value);

  void bindLong(int index, long value);

  void bindNull(int index);

  void bindString(int index, String value);

}
