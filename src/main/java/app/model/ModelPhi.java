/*
 * Marker interface extending XmlBeans XmlObject, and the parent of ModelAlpha.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;

public interface ModelPhi extends XmlObject {
}
