package app.signature;

import org.apache.xmlbeans.XmlObject;

import org.etsi.uri.x01903.v13.SignaturePolicyIdType;

/**
 * An XML element(SignaturePolicyIdentifierType) specified by the 'SignaturePolicyIdentifierType.' complex type.
 */
public interface SignaturePolicyIdentifierType extends XmlObject {
    /**
     * A signature policy is either identified explicitly or implied; these create one or the
     * other.
     */
    SignaturePolicyIdType addNewSignaturePolicyId();
    XmlObject addNewSignaturePolicyImplied();
}
