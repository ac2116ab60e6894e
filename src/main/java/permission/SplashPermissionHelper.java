package permission;

/**
 * Permission requests of the splash screen.
 */
public class SplashPermissionHelper {

    /**
     * Declares no methods, so any class can implement it.
     */
    public interface PermissionCallback {
    }
}
