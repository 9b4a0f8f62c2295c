/*
 * Logging helpers whose five methods all have empty bodies, so a call has no effect beyond
 * evaluating its arguments.
 */
package lww.wecircle.utils;

public class DebugLog
{
  public static void logVerbose(String name, Object object)
  {
  }

  public static void logDebug(String name, Object object)
  {
  }
  
  public static void logInfo(String name, Object object) {
  }
  
  public static void logWarn(String name, Object object) {
  }

  public static void logError(String name, Object object)
  {
  }
}
