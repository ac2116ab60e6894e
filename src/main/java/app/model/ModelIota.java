/*
 * Empty subtype of ModelDelta, so it is also a ModelBase and an XmlObject.
 */
package app.model;

public interface ModelIota extends ModelDelta {
}
