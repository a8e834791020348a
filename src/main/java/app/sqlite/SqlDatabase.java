/*
 * Declares the database operations the app uses: compiling statements, running queries with or
 * without a cancellation signal, executing raw SQL, and controlling transactions. It is an
 * interface that a SQLite-backed class can implement and close.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SqlDatabase extends Closeable {
  String getPath();

  SqlStatement compileStatement(String sql);

  void beginTransaction();

  boolean inTransaction();

  void setTransactionSuccessful();

  Cursor query(SqlQuery query);

  void endTransaction();

  Cursor query(String query);

  Cursor queryWithSignal(SqlQuery query, CancellationSignal cancellationSignal);

  void execSql(String sql);

  void execSqlWithArgs(String sql, Object[] bindings);

  boolean isOpen();

  List<Pair<String, String>> getAttachedDatabases();
}
