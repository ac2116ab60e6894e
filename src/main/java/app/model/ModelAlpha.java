/*
 * Empty subtype of ModelPhi, so it is also an XmlBeans XmlObject.
 */
package app.model;

public interface ModelAlpha extends ModelPhi {
}
