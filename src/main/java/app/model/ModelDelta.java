/*
 * Empty subtype of ModelBase, and therefore also an XmlBeans XmlObject.
 */
package app.model;

public interface ModelDelta extends ModelBase {
}
