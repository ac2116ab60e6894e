package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(CertRefsType) specified by the 'CertRefsType.' complex type.
 */
public interface CertRefsType extends XmlObject {
    /**
     * Each call appends another certificate reference and returns it, empty.
     */
    CertType addNewCert();
}
