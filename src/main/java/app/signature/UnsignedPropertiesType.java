package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(UnsignedPropertiesType) specified by the 'UnsignedPropertiesType.' complex type.
 */
public interface UnsignedPropertiesType extends XmlObject {
    /**
     * addNew creates the unsigned signature properties element; get returns the current one.
     */
    UnsignedSignaturePropertiesType addNewUnsignedSignatureProperties();
    UnsignedSignaturePropertiesType getUnsignedSignatureProperties();

}
