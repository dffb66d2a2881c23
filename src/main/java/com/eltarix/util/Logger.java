/*
 * Static logging helpers gated by two flags. Null messages are dropped, and every message that is
 * emitted goes to Log.e whatever its tag or level.
 */
package com.eltarix.util;

import android.util.Log;

public final class Logger {
	static boolean debugEnabled = false;
	static boolean errorEnabled = true;

	public static void logDebug(String str) {
        if(str != null && debugEnabled) {
        	// Debug output is disabled.
        }
	}

    public static void logError(String str) {
        if(str != null && errorEnabled) {
        	Log.e("PUDDING CAMERA", str);
        }
    }

    public static void logTagged(String tag, String msg) {
        if(msg != null && errorEnabled) {
        	Log.e(tag, msg);
		}
    }

    public static void logTaggedException(String tag, String msg, Throwable t) {
        if(msg != null && errorEnabled) {
        	Log.e(tag, msg, t);
		}
    }

    public static void logDebugTagged(String tag, String msg) {
        if(msg != null && debugEnabled) {
        	// Debug output is disabled.
        }
    }

    /**
     * Level "i" is routed to the debug flag. Any other level, including an unknown one, is logged
     * as an error, and a null level throws NullPointerException.
     */
    public static void logLeveled(String level, String tag, String msg) {
    	if(msg != null) {
    		if(level.equals("i")) {
    			if(debugEnabled) {
    			}
    		}
    		else if(errorEnabled) {
    			Log.e(tag, msg);
    		}
    	}
    }
}
