/*
 * Holds one shared Kotlin ReflectionFactory. It loads the full kotlin-reflect implementation by
 * name when it can be instantiated and otherwise falls back to the base factory. It also keeps a
 * shared empty KClass array.
 */
package app.functions;

import kotlin.jvm.internal.ReflectionFactory;
import kotlin.reflect.KClass;

public class ReflectionHolder {
    public static final ReflectionFactory reflectionFactory;
    public static final KClass[] emptyArray;

    static {
        ReflectionFactory reflection = null;
        try {
            reflection = (ReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl")
                    .newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignored) {
        }
        reflectionFactory = reflection != null ? reflection : new ReflectionFactory();
        emptyArray = new KClass[0];
    }
}
