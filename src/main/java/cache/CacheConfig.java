package cache;

/**
 * Settings for a {@link SerialCache}. The cache takes one when it is built but reads none of it
 * (the shared instance passes null), so it holds nothing.
 */
public class CacheConfig {
}
