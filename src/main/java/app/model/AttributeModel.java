/*
 * Empty interface extending the XmlBeans schema Attribute type, adding no members.
 */
package app.model;

import org.apache.xmlbeans.impl.xb.xsdschema.Attribute;

public interface AttributeModel extends Attribute {
}
