package app.signature;

import xml.XmlObject;

/**
 * An XML element(EncapsulatedX509CertificatesType) specified by the 'EncapsulatedX509CertificatesType.' complex type.
 */
public interface EncapsulatedX509CertificatesType extends XmlObject {
    /**
     * Each call appends another encapsulated certificate element and returns it.
     */
    EncapsulatedTimeStampType addNewEncapsulatedX509Certificate();
}
