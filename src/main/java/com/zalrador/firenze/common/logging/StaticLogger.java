/*
 * Gives the rest of the program static logging calls backed by one cached FirenzeLogger. The
 * logger comes lazily from FirenzeLogManager: the console logger while no identity is set,
 * otherwise the logger for the identity. Each call maps to a FirenzeLogger method: logInfo to
 * DETAIL, logDebug to DEBUG, logWarn to NORMAL, log to the multi-text log, and logError to
 * ErrorLogger.
 */
package com.zalrador.firenze.common.logging;

import com.zalrador.firenze.common.utils.FirenzeConstants;
import com.zalrador.firenze.common.utils.StringUtils;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLWarning;

public class StaticLogger implements FirenzeConstants {
    public static final String DEFAULT_STATIC_LOGGER_ID = "com.zalrador.firenze";

    private static FirenzeLogger logger = null;
    private static String IDENTITY = null;

    /**
     * set name of system
     *
     * @param str
     */
    public static void setIdentity(String str) {
        // Clearing the cache makes the next getLogger fetch the logger for the new identity.
        IDENTITY = str;
        logger = null;
    }

    public static LogLevel getLevel(){
        if (getLogger()!=null)
            return getLogger().getLevel();
        return LogLevel.NORMAL;
    }

    public static void setLevel(LogLevel level){
        if (getLogger()!=null){
            getLogger().setLevel(level);
        }
    }

    /**
     * get Log instance
     *
     * @return Log instance
     */
    public static FirenzeLogger getLogger() {
        // Unlike in ServerLogger, the console logger is cached here and kept until setIdentity is
        // called.
        if (StringUtils.isNullString(IDENTITY)) {
            if (logger == null)
                logger = FirenzeLogManager.getConsoleLogger();
        } else if (logger == null)
            logger = FirenzeLogManager.getLogger(IDENTITY);
            // Despite the indentation, this return ends the method in every case.
            return logger;
    }

    public static void log(String message) {
        log(message, null);
    }

    public static void log(String message, Throwable exception) {
        if (exception == null)
            getLogger().log(message);
        else
            getLogger().log(message, exception);
    }

    public static void logInfo(String message) {
        logInfo(message, null);
    }

    public static void logInfo(String message, Throwable exception) {
        if (exception == null) {
            getLogger().logDetail(message);
        } else {
            getLogger().logDetail(message, exception);
        }
    }

    public static void logDebug(String message) {
        logDebug(message, null);
    }

    public static void logDebug(String message, Throwable exception) {
        if (exception == null) {
            getLogger().logDebug(message);
        } else {
            getLogger().logDebug(message, exception);
        }
    }

    public static void logWarn(String message) {
        logWarn(message, null);
    }

    public static void logWarn(String message, Throwable exception) {
        if (exception == null) {
            getLogger().logNormal(message);
        } else {
            getLogger().logNormal(message, exception);
        }
    }

    public static void logError(String message) {
        ErrorLogger.logError(message);
    }

    public static void logError(String message, Throwable exception) {
        ErrorLogger.logError(message, exception);
    }

    /**
     * Logs the SQLWarnings of this resultset when the logger level is DEBUG.
     */
    public static synchronized void logSqlWarning(ResultSet resultSet) {
        // Warnings are read only when the level equals DEBUG exactly, so DEBUG_STACKTRACE does not
        // qualify; a failure while reading them goes to the error log rather than being thrown.
        if (resultSet == null) {
            logWarn("logSqlWarning: ResultSet is null.");
        } else if (getLogger().getLevel().equals(LogLevel.DEBUG)) {
            try {
                logSqlWarning(resultSet.getWarnings());
            } catch (Exception e) {
                logError("Error logging sqlWarnings.", e);
            }
        }
    }

    public static synchronized void logSqlWarning(PreparedStatement prepStmt) {

        if (prepStmt == null) {
            logWarn("logSqlWarning: PreparedStatement is null.");
        } else if (getLogger().getLevel().equals(LogLevel.DEBUG)) {
            try {
                logSqlWarning(prepStmt.getWarnings());
            } catch (Exception e) {
                logError("Error logging sqlWarnings.", e);
            }
        }
    }

    /**
     * Walks the warning chain through getNextWarning, adding the message, SQL state and vendor
     * code of each, and logs the whole text as one NORMAL-level message; with no warnings the text
     * is empty.
     */
    private static void logSqlWarning(SQLWarning warning) {
        StringBuffer strbuf = new StringBuffer();
        while (warning != null) {
            strbuf.append("SQL Warning:");
            strbuf.append(NEWLINE);
            strbuf.append(warning.getMessage());
            strbuf.append(NEWLINE);

            strbuf.append("ANSI-92 SQL State: " + warning.getSQLState());
            strbuf.append(NEWLINE);

            // the vendor specific Error Code
            strbuf.append("Vendor Error Code: " + warning.getErrorCode());
            strbuf.append(NEWLINE);

            warning = warning.getNextWarning();
        }

        logWarn(strbuf.toString());
    }
}
