package app.functions;

import app.function.Function0;
import app.function.Function1;
import app.function.Function10;
import app.function.Function11;
import app.function.Function12;
import app.function.Function13;
import app.function.Function14;
import app.function.Function15;
import app.function.Function16;
import app.function.Function17;
import app.function.Function18;
import app.function.Function19;
import app.function.Function2;
import app.function.Function20;
import app.function.Function21;
import app.function.Function22;
import app.function.Function3;
import app.function.Function4;
import app.function.Function5;
import app.function.Function6;
import app.function.Function7;
import app.function.Function8;
import app.function.Function9;

public class FunctionCasts {
    /**
     * Returns obj unchanged when its arity equals the requested one. Otherwise it throws
     * ClassCastException naming the expected FunctionN type.
     */
    public static Object castToFunction(Object obj, int arity) {
        boolean isFunctionOfArity;
        int functionArity;
        // An explicit arity wins over the interface checks below, whatever FunctionN interfaces
        // the object also implements.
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
            // -1 matches no arity from 0 to 22, so a non-function fails for any of those.
            functionArity = -1; // not a function
        }
        isFunctionOfArity = (functionArity == arity);
        if (!isFunctionOfArity) {
            // The message reads like the JVM's own cast failure. For example, "Foo cannot be cast
            // to kotlin.jvm.functions.Function2".
            String expectedType = "kotlin.jvm.functions.Function" + arity;
            String actualType = obj.getClass().getName() + " cannot be cast to " + expectedType;
            ClassCastException e = new ClassCastException(actualType);
            RepositoriesCallback.sanitizeStackTrace(e, FunctionCasts.class.getName());
            throw e;
        }
        return obj;
    }
}
