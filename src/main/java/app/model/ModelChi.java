/*
 * Empty subtype of ModelPsi, and therefore also an XmlBeans XmlObject.
 */
package app.model;

public interface ModelChi extends ModelPsi {
}
