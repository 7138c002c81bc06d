/*
 * Wraps android.util.Log under one fixed tag. Calls are filtered by a compile-time switch and a
 * minimum level, which is DEBUG, so verbose messages are dropped. Several methods append the
 * caller's source location, read from frame 1 of a fresh exception's stack trace. error(Exception)
 * logs a full trace text, with trimmed cause chains, built by getStackTracePrintText.
 */
package cn.lorvaria.miraclewarmassist.util;

import android.util.Log;

public class LogUtil {
    private static final String LOG_TAG = "LogUtils";
    private static final boolean LOGGER = true;
    /**
     * Log.DEBUG is 3 and Log.VERBOSE is 2, so verbose is filtered out while debug, info, warn and
     * error pass.
     */
    private static final int logLevel = Log.DEBUG;

    public static void verbose(String msg) {
        if (LOGGER && logLevel <= Log.VERBOSE) {
            // Frame 0 is this method and frame 1 its caller, so the line ends with the caller's
            // class, method, file and line. %-50s pads the message to 50 characters so the
            // locations line up.
            RuntimeException where = new RuntimeException();
            Log.v(LOG_TAG, String.format("%-50s", msg) + "\t\t\t@" + where.getStackTrace()[1]);
        }
    }

    public static void debug(String msg) {
        if (LOGGER && logLevel <= Log.DEBUG) {
            RuntimeException where = new RuntimeException();
            Log.d(LOG_TAG, String.format("%-50s", msg) + "\t\t\t@" + where.getStackTrace()[1]);
        }
    }

    public static void debug(String msg, boolean showLocate) {
        if (LOGGER && logLevel <= Log.DEBUG) {
            RuntimeException where = new RuntimeException();
            // Puts the message on its own line and the location, after 50 spaces of padding, on
            // the next line.
            Log.d(LOG_TAG, msg + "\n" + String.format("%-50s", "") + "\t\t\t@" + where.getStackTrace()[1]);
        }
    }

    public static void info(String msg) {
        if (LOGGER && logLevel <= Log.INFO) {
            Log.i(LOG_TAG, msg);
        }
    }

    public static void warn(String msg) {
        if (LOGGER && logLevel <= Log.WARN) {
            Log.w(LOG_TAG, msg);
        }
    }

    /**
     *用于记录错误日志,例如异常
     * @param msg
     */
    public static void error(String msg) {
        if (LOGGER && logLevel <= Log.ERROR) {
            RuntimeException where = new RuntimeException();
            Log.e(LOG_TAG, String.format("%-50s", msg) + "\t\t\t@" + where.getStackTrace()[1]);//写到什么地方,用于提醒(需要查看Logcat)
        }
    }

    public static void error(String msg, boolean showLocate) {
        if (LOGGER && logLevel <= Log.ERROR) {
            RuntimeException where = new RuntimeException();
            Log.e(LOG_TAG, msg + "\n" + String.format("%-50s", "") + "\t\t\t@" + where.getStackTrace()[1]);//写到什么地方,用于提醒(需要查看Logcat)
        }
    }
    public static void error(Exception e) {
        if (LOGGER && logLevel <= Log.ERROR) {
            Log.e(LOG_TAG, getStackTracePrintText(e));
        }
    }

    public static void i(String tag, String msg) {
        if (LOGGER) {
            // Ignores logLevel and folds the caller's tag into the message, because the Log tag is
            // always LOG_TAG.
            Log.i(LOG_TAG, tag + "-->" + msg);
        }
    }

    /**
     * to formate where the exception happens in the log
     */
    public static String getStackTracePrintText(Exception e) {
        // Follows the layout of Throwable.printStackTrace. It prints all frames for e, then for
        // each cause only the frames not shared with the trace before it, followed by a ... n more
        // line.
        StringBuilder sb = new StringBuilder();
        sb.append(e.toString() + "\n");
        StackTraceElement[] elems = e.getStackTrace();
        StackTraceElement[] parent = elems;
        for (StackTraceElement s : elems) {
            sb.append("\tat " + s + "\n");
        }
        Throwable cause = e.getCause();
        while (cause != null) {
            sb.append("Caused by: ");
            sb.append(cause + "\n");
            // parent becomes the previous trace in the chain, so each cause is compared with the
            // exception that wrapped it.
            parent = elems;
            elems = cause.getStackTrace();

            int duplicates = countDuplicates(elems, parent);
            for (int i = 0; i < elems.length - duplicates; i++) {
                sb.append("\tat " + elems[i] + "\n");
            }
            if (duplicates > 0) {
                sb.append("\t... " + duplicates + " more\n");
            }
            cause = cause.getCause();
        }
        return sb.toString();
    }

    /**
     * Counts matching frames from the bottom of both traces until the first difference. Two traces
     * ending in the same three frames give 3, so the cause prints all but its last three frames
     * and then ... 3 more.
     */
    private static int countDuplicates(StackTraceElement[] elems, StackTraceElement[] parent) {
        int n = 0;
        int m = parent.length - 1;
        for (int i = elems.length - 1; i >= 0 && m >= 0; i--, m--) {
            if (parent[m].equals(elems[i])) {
                n++;
            } else {
                break;
            }
        }
        return n;
    }

}
