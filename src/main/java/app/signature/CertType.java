package app.signature;

import org.apache.xmlbeans.XmlObject;
import org.w3.x2000.x09.xmldsig.X509IssuerSerialType;

/**
 * An XML element(CertType) specified by the 'CertType.' complex type.
 */
public interface CertType extends XmlObject {
    /**
     * Returns a new digest child and a new issuer/serial child to fill.
     */
    DigestAlgAndValueType addNewCertDigest();

    X509IssuerSerialType addNewIssuerSerial();
}
