package device;

/**
 * The set-up step run before the device id is read (JobSource.attachContext): marks the device
 * lookups as set up.
 */
public final class DeviceInit {
    /**
     * Volatile, so the write is seen by other threads.
     */
    private static volatile boolean initialized;

    /**
     * Repeat calls change nothing.
     */
    public static void init() {
        initialized = true;
    }
}
