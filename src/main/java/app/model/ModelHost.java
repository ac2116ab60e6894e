/*
 * Empty subtype of ModelEta, so it is also a ModelBase and an XmlObject.
 */
package app.model;

public interface ModelHost extends ModelEta {
}
