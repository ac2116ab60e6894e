package function;

/**
 * A step that turns one value into another.
 */
public interface Encryptable<A, B> {
    /**
     * Implementations decide how a null input is handled.
     */
    B apply(A a);
}
