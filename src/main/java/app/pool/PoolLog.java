package app.pool;

/** No-op logging hooks. */
public final class PoolLog {

  public static void log(String format) {
  }

  public static void log(
      String format,
      Object arg1) {
  }

  public static void log(
      String format, Object arg1, Object arg2, Object arg3) {
  }

  public static void end() {
  }
}
