/*
 * Kotlin declaration container that can also return the Java Class it stands for.
 */
package app.functions;

import kotlin.reflect.KDeclarationContainer;

public interface JavaClassProvider extends KDeclarationContainer {
    Class<?> getJavaClass();
}
