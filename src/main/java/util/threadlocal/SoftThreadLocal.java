package util.threadlocal;

import java.lang.ref.SoftReference;

/**
 * Maintains a soft reference to an object per thread.
 *
 */
public final class SoftThreadLocal extends ThreadLocal<Object> {
    @Override public Object initialValue() {
        // Each thread gets its own state behind a SoftReference, which the garbage collector may
        // clear under memory pressure.
        return new SoftReference<>(new ThreadState(ThreadState.DEFAULT));
    }
}
