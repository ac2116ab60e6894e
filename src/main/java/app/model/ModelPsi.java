/*
 * Marker interface extending XmlBeans XmlObject, and the parent of ModelChi.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;

public interface ModelPsi extends XmlObject {
}
