/*
 * Function type taking two typed arguments and returning a typed result.
 */
package app.function;

public interface TwoArgFunction<P1, P2, R>
{
    R invoke(P1 p1, P2 p2);
}
