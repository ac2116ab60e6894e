/*
 * Stands in for the VML shape schema type that app/vml/ShapeHolder extends (an XMLBeans type
 * generated from the VML schema; which one cannot be told). No caller uses a member of it.
 */
package xmlschema;

import org.apache.xmlbeans.XmlObject;

public interface XmlShape extends XmlObject {
}
