/*
 * Static logging front that forwards every call to one shared ILogger, so code across the SDK logs
 * without holding a logger. The default is DefaultLogger, whose methods do nothing, so output
 * appears only after setLogger installs another implementation.
 */
package com.elvotec.mobilesdk.common;

public class Log {
  private static ILogger logger = new DefaultLogger();

  public static void setLogger(ILogger logger) {
    // Not checked for null; setting null makes every later logging call throw
    // NullPointerException.
    Log.logger = logger;
  }

  public static void verbose(String tag, String msg) {
    logger.verbose(tag, msg);
  }

  public static void debug(String tag, String msg) {
    logger.debug(tag, msg);
  }

  public static void verbose(String tag, String msg, Throwable tr) {
    logger.verbose(tag, msg, tr);
  }

  public static void info(String tag, String msg) {
    logger.info(tag, msg);
  }

  public static void warn(String tag, String msg) {
    logger.warn(tag, msg);
  }

  public static void debug(String tag, String msg, Throwable tr) {
    logger.debug(tag, msg, tr);
  }

  public static void error(String tag, String msg) {
    logger.error(tag, msg);
  }

  public static void info(String tag, String msg, Throwable tr) {
    logger.info(tag, msg, tr);
  }

  public static void warn(String tag, String msg, Throwable tr) {
    logger.warn(tag, msg, tr);
  }

  public static void error(String tag, String msg, Throwable tr) {
    logger.error(tag, msg, tr);
  }
}
