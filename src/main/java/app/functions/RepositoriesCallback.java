package app.functions;

import java.util.Arrays;

/**
 * Stack-trace helper of the function casts (kept under the name the casts call it by).
 */
public final class RepositoriesCallback {

    private RepositoriesCallback() {
    }

    /**
     * Drops the frames up to and including the last one of the named class, so the trace starts
     * at the caller of that class. A trace without such a frame is left as it is.
     */
    public static <T extends Throwable> T sanitizeStackTrace(T throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        // lastIndex stays -1 when no frame matches, so the copy from index 0 keeps the whole
        // trace.
        int lastIndex = -1;
        // All frames are scanned and the last match is kept. With frames [A, X, X, B] and X
        // dropped, lastIndex is 2 and the trace becomes [B].
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(stackTrace, lastIndex + 1, stackTrace.length));
        return throwable;
    }
}
