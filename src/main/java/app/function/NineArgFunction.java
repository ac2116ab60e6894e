/*
 * Generic type with eight argument type parameters, a result type and no methods.
 */
package app.function;

public interface NineArgFunction<P1, P2, P3, P4, P5, P6, P7, P8, R>
{
}
