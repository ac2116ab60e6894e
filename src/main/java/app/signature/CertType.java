package app.signature;

import xml.XmlObject;
import xmldsig.IssuerSerialType;

/**
 * An XML element(CertType) specified by the 'CertType.' complex type.
 */
public interface CertType extends XmlObject {
    /**
     * Returns a new digest child and a new issuer/serial child to fill.
     */
    DigestAlgAndValueType addNewCertDigest();

    IssuerSerialType addNewIssuerSerial();
}
