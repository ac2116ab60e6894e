/*
 * XMLBeans view of signed signature properties. It covers signing time, signing certificate
 * references, signer role and signature policy identifier, each set directly or created as a new
 * child element.
 */
package app.signature;

import org.apache.xmlbeans.XmlObject;

import java.util.Calendar;

import org.etsi.uri.x01903.v13.SignerRoleType;

/**
 * An XML element(SignedSignaturePropertiesType) specified by the 'SignedSignaturePropertiesType.' complex type.
 */
public interface SignedSignaturePropertiesType extends XmlObject {
    void setSigningTime(final Calendar value);

    CertRefsType addNewSigningCertificate();
    SignerRoleType addNewSignerRole();
    void setSignerRole(final SignerRoleType value);

     SignaturePolicyIdentifierType addNewSignaturePolicyIdentifier();
}
