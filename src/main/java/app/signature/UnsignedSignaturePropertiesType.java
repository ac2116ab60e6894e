/*
 * XMLBeans view of unsigned signature properties, with addNew methods for the signature and refs
 * time stamps, the complete certificate and revocation references, and the certificate and
 * revocation values.
 */
package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(UnsignedSignaturePropertiesType) specified by the 'UnsignedSignaturePropertiesType.' complex type.
 */
public interface UnsignedSignaturePropertiesType extends XmlObject {
     SignatureTimeStampType addNewSignatureTimeStamp();
     SignatureTimeStampType addNewSigAndRefsTimeStamp();
     CompleteCertRefsType addNewCompleteCertificateRefs();
     CompleteRevocationRefsType addNewCompleteRevocationRefs();
     EncapsulatedX509CertificatesType addNewCertificateValues();
     RevocationValuesType addNewRevocationValues();
}
