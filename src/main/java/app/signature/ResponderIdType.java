package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(ResponderIdType) specified by the 'ResponderIdType.' complex type.
 */
public interface ResponderIdType extends XmlObject {
}
