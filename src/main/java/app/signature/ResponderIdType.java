package app.signature;

import xml.XmlObject;

/**
 * An XML element(ResponderIdType) specified by the 'ResponderIdType.' complex type.
 */
public interface ResponderIdType extends XmlObject {
}
