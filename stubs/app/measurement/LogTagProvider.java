// Stands in for the measurement library's logger (zzgo and its level objects): logs to logcat
// under the tag "FA" at the level of the object used.
package app.measurement;

import android.util.Log;
import java.util.Arrays;

public class LogTagProvider {
    public final Level verbose = new Level(Log.VERBOSE);
    public final Level debug = new Level(Log.DEBUG);
    public final Level info = new Level(Log.INFO);
    public final Level warning = new Level(Log.WARN);
    public final Level error = new Level(Log.ERROR);
    public final Level infoLog = info;
    public final Level warningLog = warning;

    public String getTag() {
        return "FA";
    }

    public class Level {
        public final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        public void log(String message) {
            Log.println(priority, getTag(), message);
        }

        public void log(Object... args) {
            log(Arrays.toString(args));
        }

        public void logWith(Object value, String message) {
            log(message + ": " + value);
        }

        public void logError(Throwable error, String message) {
            log(message + ": " + error);
        }

        public void logWithCode(int code, Throwable error, String message) {
            log(message + ": " + code + ", " + error);
        }

        public void logWithArgs(String message, Object... args) {
            log(message + ": " + Arrays.toString(args));
        }
    }
}
