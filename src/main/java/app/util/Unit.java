package app.util;

/**
 * Shared value used where no result is returned.
 */
public final class Unit {

    /**
     * Single shared instance; the class has no state.
     */
    public static final Unit INSTANCE = new Unit();
    @Override public String toString() { return "kotlin.Unit"; }
}
