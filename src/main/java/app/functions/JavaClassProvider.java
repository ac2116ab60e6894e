package app.functions;

import app.reflect.DeclarationContainer;

/**
 * Exposes the backing Java class alongside the inherited declaration lookups.
 */
public interface JavaClassProvider extends DeclarationContainer {
    Class<?> getJavaClass();
}
