package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(EncapsulatedOCSPValueType) specified by the 'EncapsulatedOCSPValueType.' complex type.
 */
public interface EncapsulatedOCSPValueType extends XmlObject {
    /**
     * Each call appends another encapsulated OCSP value element and returns it.
     */
    EncapsulatedTimeStampType addNewEncapsulatedOCSPValue();
}
