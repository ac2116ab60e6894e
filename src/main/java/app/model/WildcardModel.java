/*
 * Empty interface extending the XmlBeans schema Wildcard type, adding no members.
 */
package app.model;

import org.apache.xmlbeans.impl.xb.xsdschema.Wildcard;

public interface WildcardModel extends Wildcard {
}
