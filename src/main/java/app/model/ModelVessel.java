/*
 * Empty interface extending XmlBeans XmlObject; it declares no methods or constants.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;

public interface ModelVessel extends XmlObject {
}
