package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(OCSPRefsType) specified by the 'OCSPRefsType.' complex type.
 */
public interface OCSPRefsType extends XmlObject {
    /**
     * Each call appends another OCSP reference and returns it, empty.
     */
    OCSPRefType addNewOCSPRef();
}
