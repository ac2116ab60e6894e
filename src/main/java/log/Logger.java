package log;

import android.util.Log;

import com.brilavio.fruit_vegetable_charge_account.R;

/**
 * Debug logging under one tag, plus the attribute arrays of the app's own widgets. The arrays are
 * the widgets' R.styleable entries, so index i of a TypedArray is the i-th attribute declared
 * there.
 */
public class Logger {

    public static final int[] emptyViewAttrs = R.styleable.EmptyView;
    public static final int[] ringProgressAttrs = R.styleable.RingProgressView;
    public static final int[] circleProgressViewAttrs = R.styleable.CircleProgressView;

    /** The class name of the last caller read by {@link #readStackTrace}; "Logger" before that. */
    public static String tag = "Logger";
    private static String methodName = "";
    private static int lineNumber;

    public static void d(String msg) {
        // String.valueOf turns a null message into "null", because Log refuses a null message.
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Reads the caller from a stack taken in the calling method (index 0 is that method): its file
     * name without ".java" becomes the tag, and its method and line go into
     * {@link #formatMessage}.
     */
    public static void readStackTrace(StackTraceElement[] stack) {
        if (stack == null || stack.length == 0) {
            return;
        }
        // Index 0 is the caller only when the stack was taken inside the calling method, as with
        // new Throwable().getStackTrace().
        StackTraceElement caller = stack[0];
        String file = caller.getFileName();
        // A file "Foo.java" gives the tag "Foo". Without file info, the full class name becomes
        // the tag.
        tag = file == null ? caller.getClassName() : file.replace(".java", "");
        methodName = caller.getMethodName();
        lineNumber = caller.getLineNumber();
    }

    /** "method(Tag:line) msg" for the caller last read by {@link #readStackTrace}. */
    public static String formatMessage(String msg) {
        // For example, "onCreate(MainActivity.java:42) hi". Before any readStackTrace call, the
        // method is empty and the line is 0.
        return methodName + "(" + tag + ".java:" + lineNumber + ") " + msg;
    }
}
