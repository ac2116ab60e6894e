/*
 * Marker interface extending XmlBeans XmlObject, and the parent of ModelSocket.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;

public interface ModelSlot extends XmlObject {
}
