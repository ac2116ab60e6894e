package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(CRLRefsType) specified by the 'CRLRefsType.' complex type.
 */
public interface CRLRefsType extends XmlObject {
    /**
     * Each call appends another CRL reference and returns it, empty.
     */
    CRLRefType addNewCRLRef();
}
