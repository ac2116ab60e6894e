/*
 * Marker interface extending XmlBeans XmlObject; it declares no members of its own.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;

public interface ModelBase extends XmlObject {
}
