/*
 * Empty subtype of ModelSlot, and therefore also an XmlBeans XmlObject.
 */
package app.model;

public interface ModelSocket extends ModelSlot {
}
