package config;

/**
 * App-wide flag read by MyApp at start.
 */
public class AppConfig {
    /**
     * Read by MyApp at start; it is 0 until something assigns it.
     */
    public static int flag;
}
