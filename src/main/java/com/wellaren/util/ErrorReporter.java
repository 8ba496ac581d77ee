/*
 * Logs caught exceptions at error level under the tag "ErrorReporter", with their stack trace.
 */
package com.wellaren.util;

import android.util.Log;

public final class ErrorReporter {
    /** Logs an error that was caught and passed over. */
    public static void report(Exception ex) {
        Log.e("ErrorReporter", String.valueOf(ex), ex);
    }
}
