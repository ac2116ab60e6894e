package app.signature;

import org.apache.xmlbeans.XmlObject;

import org.etsi.uri.x01903.v13.SignedDataObjectPropertiesType;

/**
 * An XML element(SignedPropertiesType) specified by the 'SignedPropertiesType.' complex type.
 */
public interface SignedPropertiesType extends XmlObject {
    /**
     * The Id lets the signature reference and digest these signed properties.
     */
    void setId(final String value);
    SignedSignaturePropertiesType addNewSignedSignatureProperties();
    SignedDataObjectPropertiesType addNewSignedDataObjectProperties();
}
