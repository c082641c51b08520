// Stand-in logger of the in-app review and database stand-ins: writes to the Android log.
package logging;

import android.util.Log;

public class Logger {
    public final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void info(String format, Object... args) {
        Log.i(tag, String.format(format, args));
    }

    public void error(String message) {
        Log.e(tag, message);
    }

    public void log(String message, Throwable error) {
        Log.d(tag, message, error);
    }
}
