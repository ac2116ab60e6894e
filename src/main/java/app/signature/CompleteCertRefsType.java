package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(CompleteCertRefsType) specified by the 'CompleteCertRefsType.' complex type.
 */
public interface CompleteCertRefsType extends XmlObject {
    /**
     * Creates the certificate references container and returns it for adding Cert entries.
     */
    CertRefsType addNewCertRefs();
}
