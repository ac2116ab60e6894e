package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(EncapsulatedCRLValuesType) specified by the 'EncapsulatedCRLValuesType.' complex type.
 */
public interface EncapsulatedCRLValuesType extends XmlObject {
    /**
     * Each call appends another encapsulated CRL value element and returns it.
     */
    EncapsulatedTimeStampType addNewEncapsulatedCRLValue();
}
