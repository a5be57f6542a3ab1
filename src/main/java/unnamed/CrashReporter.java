/*
 * Installs itself as the process-wide default handler for uncaught exceptions and keeps the
 * handler it replaces. Each crash is logged, then passed to that earlier handler, so the earlier
 * behaviour still follows.
 */
package unnamed;

import android.app.Application;
import android.util.Log;

/**
 * Logs every uncaught exception, then hands it on to the handler that was in place before.
 */
public final class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = CrashReporter.class.getSimpleName();

    private final Thread.UncaughtExceptionHandler previous;

    private CrashReporter(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void init(Application application) {
        // Reads the current default before replacing it. Each extra call wraps the last handler
        // again, so every crash is then logged once per call.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReporter(Thread.getDefaultUncaughtExceptionHandler()));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + thread.getName(), throwable);
        // previous is null when no default handler existed; in that case the exception stops here
        // after logging.
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
