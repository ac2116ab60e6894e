package util.threadlocal;

/**
 * Scratch state kept once per thread (see SoftThreadLocal): a character buffer of a fixed size.
 */
public final class ThreadState {

    /** Size of the buffer a thread starts with, in characters. */
    public static final int DEFAULT = 32 * 1024;

    public final char[] buffer;

    public ThreadState(int size) {
        // Fixed at construction: DEFAULT is 32 × 1024 = 32768 chars, 64 KB per thread.
        buffer = new char[size];
    }
}
