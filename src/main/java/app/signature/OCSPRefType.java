package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(OCSPRefType) specified by the 'OCSPRefType.' complex type.
 */
public interface OCSPRefType extends XmlObject {
    /**
     * Each reference pairs an OCSP identifier with the digest of that response.
     */
    OCSPIdentifierType addNewOCSPIdentifier();
    DigestAlgAndValueType addNewDigestAlgAndValue();
}
