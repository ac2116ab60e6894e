package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(EncapsulatedX509CertificatesType) specified by the 'EncapsulatedX509CertificatesType.' complex type.
 */
public interface EncapsulatedX509CertificatesType extends XmlObject {
    /**
     * Each call appends another encapsulated certificate element and returns it.
     */
    EncapsulatedTimeStampType addNewEncapsulatedX509Certificate();
}
