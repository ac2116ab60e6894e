package app.signature;

import xml.XmlObject;

/**
 * An XML element(CertRefsType) specified by the 'CertRefsType.' complex type.
 */
public interface CertRefsType extends XmlObject {
    /**
     * Each call appends another certificate reference and returns it, empty.
     */
    CertType addNewCert();
}
