// Stand-in for androidx.sqlite's SupportSQLiteQuery in the shape the fragments use (bind onto a
// SqlProgram instead of bindTo/getArgCount).
package app.sqlite;

public interface SqlQuery {
    String getSql();

    /** Binds the query's arguments onto the program, 1-based. */
    void bind(SqlProgram program);
}
