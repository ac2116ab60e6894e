/*
 * Lets an object report its own arity, which FunctionCasts checks first.
 */
package app.functions;

public interface ArityProvider<R> {
    int getArity();
}
