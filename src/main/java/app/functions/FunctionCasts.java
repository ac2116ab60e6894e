/*
 * Checks at run time that an object is a Kotlin function of a given arity. It returns the object
 * unchanged or throws ClassCastException. The arity comes from ArityProvider when the object
 * implements it. Otherwise it comes from the first matching FunctionN interface from 0 to 22, and
 * otherwise it is -1. Before the exception propagates, its stack trace is passed to
 * RepositoriesCallback.sanitizeStackTrace with this class's name.
 */
package app.functions;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;
import kotlin.jvm.functions.Function11;
import kotlin.jvm.functions.Function12;
import kotlin.jvm.functions.Function13;
import kotlin.jvm.functions.Function14;
import kotlin.jvm.functions.Function15;
import kotlin.jvm.functions.Function16;
import kotlin.jvm.functions.Function17;
import kotlin.jvm.functions.Function18;
import kotlin.jvm.functions.Function19;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function20;
import kotlin.jvm.functions.Function21;
import kotlin.jvm.functions.Function22;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.functions.Function7;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.functions.Function9;

public class FunctionCasts {
    /**
     * Returns obj itself only when its arity equals arity, so the caller can cast the result
     * directly. A null obj matches no instanceof test and is given arity -1.
     */
    public static Object castToFunction(Object obj, int arity) {
        boolean isFunctionOfArity;
        int functionArity;
        // ArityProvider wins over any FunctionN interface the object also implements, and after
        // that only the first matching interface counts. For example, an object that is both
        // Function1 and Function2 is treated as arity 1.
        if (obj instanceof ArityProvider) {
            functionArity = ((ArityProvider<?>) obj).getArity();
        } else if (obj instanceof Function0) {
            functionArity = 0;
        } else if (obj instanceof Function1) {
            functionArity = 1;
        } else if (obj instanceof Function2) {
            functionArity = 2;
        } else if (obj instanceof Function3) {
            functionArity = 3;
        } else if (obj instanceof Function4) {
            functionArity = 4;
        } else if (obj instanceof Function5) {
            functionArity = 5;
        } else if (obj instanceof Function6) {
            functionArity = 6;
        } else if (obj instanceof Function7) {
            functionArity = 7;
        } else if (obj instanceof Function8) {
            functionArity = 8;
        } else if (obj instanceof Function9) {
            functionArity = 9;
        } else if (obj instanceof Function10) {
            functionArity = 10;
        } else if (obj instanceof Function11) {
            functionArity = 11;
        } else if (obj instanceof Function12) {
            functionArity = 12;
        } else if (obj instanceof Function13) {
            functionArity = 13;
        } else if (obj instanceof Function14) {
            functionArity = 14;
        } else if (obj instanceof Function15) {
            functionArity = 15;
        } else if (obj instanceof Function16) {
            functionArity = 16;
        } else if (obj instanceof Function17) {
            functionArity = 17;
        } else if (obj instanceof Function18) {
            functionArity = 18;
        } else if (obj instanceof Function19) {
            functionArity = 19;
        } else if (obj instanceof Function20) {
            functionArity = 20;
        } else if (obj instanceof Function21) {
            functionArity = 21;
        } else if (obj instanceof Function22) {
            functionArity = 22;
        } else {
            // Real arities run from 0 to 22, so -1 fails for any of them, but a caller that passes
            // -1 as arity would accept a non-function.
            functionArity = -1; // not a function
        }
        isFunctionOfArity = (functionArity == arity);
        if (!isFunctionOfArity) {
            // Mirrors the JVM's own cast message. For example, an object of class a.Foo checked
            // for arity 2 gives "a.Foo cannot be cast to kotlin.jvm.functions.Function2".
            String expectedType = "kotlin.jvm.functions.Function" + arity;
            String actualType = obj.getClass().getName() + " cannot be cast to " + expectedType;
            ClassCastException e = new ClassCastException(actualType);
            RepositoriesCallback.sanitizeStackTrace(e, FunctionCasts.class.getName());
            throw e;
        }
        // Nothing is wrapped or converted; the same reference comes back.
        return obj;
    }
}
