/*
 * Implements the crash callback interface; the constructor ignores its handler argument.
 */
package app.crash;

public class CrashCallbackImpl implements CrashReporter.CrashCallback {
    public CrashCallbackImpl(CrashHandler crashHandler) {

    }
}
