/*
 * Exposes two display strings for a locale entry.
 */
package app.locale;

public interface LocaleInfo {
    String getName();

    String getLocalName();
}
