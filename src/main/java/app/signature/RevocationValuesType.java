package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(RevocationValuesType) specified by the 'RevocationValuesType.' complex type.
 */
public interface RevocationValuesType extends XmlObject {
    /**
     * Containers for the encapsulated CRL values and the OCSP values.
     */
    EncapsulatedCRLValuesType addNewCRLValues();
    EncapsulatedOCSPValueType addNewOCSPValues();
}
