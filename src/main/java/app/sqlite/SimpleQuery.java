/*
 * Holds a SQL string and optional positional arguments, and binds the arguments onto a SqlProgram
 * by their Java type when bind is called. bindAll maps each argument to one of the program's bind
 * methods with 1-based indices, so args[0] fills parameter 1.
 */
package app.sqlite;

public final class SimpleQuery implements SqlQuery {
  private final String sql;
  private final Object[] args;

  public SimpleQuery(String sql) {
    this(sql, null /* args */);
  }

  public SimpleQuery(String sql, Object[] args) {
    this.sql = sql;
    this.args = args;
  }

  @Override public void bind(SqlProgram statement) {
    bindAll(statement, args);
  }

  @SuppressWarnings("NullableProblems")
  @Override public String getSql() {
    return sql;
  }

  /**
   * Float and Double go to bindDouble. Long, Integer, Short and Byte widen to bindLong, and
   * Boolean becomes 1 or 0. Any other type, e.g. a Character, throws IllegalArgumentException.
   */
  private static void bindArg(SqlProgram program, int index, Object arg) {
    if (arg == null) {
      program.bindNull(index);
    } else if (arg instanceof byte[]) {
      program.bindBlob(index, (byte[])arg);
    } else if (arg instanceof Float) {
      program.bindDouble(index, (Float)arg);
    } else if (arg instanceof Double) {
      program.bindDouble(index, (Double)arg);
    } else if (arg instanceof Long) {
      program.bindLong(index, (Long)arg);
    } else if (arg instanceof Integer) {
      program.bindLong(index, (Integer)arg);
    } else if (arg instanceof Short) {
      program.bindLong(index, (Short)arg);
    } else if (arg instanceof Byte) {
      program.bindLong(index, (Byte)arg);
    } else if (arg instanceof String) {
      program.bindString(index, (String)arg);
    } else if (arg instanceof Boolean) {
      program.bindLong(index, ((Boolean)arg) ? 1 : 0);
    } else {
      throw new IllegalArgumentException("Cannot bind "
              + arg + " at index " + index + " Supported types: null, byte[], float, double, long,"
              + " int, short, byte, string");
    }
  }

  public static void bindAll(SqlProgram program, Object[] args) {
    // Null args binds nothing, which the single-argument constructor relies on.
    if (args == null) return;
    int argc = args.length;
    for (int index = 0; index < argc; ) {
      Object arg = args[index];
      // The pre-increment both advances the loop and turns the array index into the 1-based
      // parameter index.
      bindArg(program, ++index, arg);
    }
  }
}
