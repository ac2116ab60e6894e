package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(CompleteRevocationRefsType) specified by the 'CompleteRevocationRefsType.' complex type.
 */
public interface CompleteRevocationRefsType extends XmlObject {
    CRLRefsType addNewCRLRefs();
    /**
     * Replaces the CRL references element with a prepared one, instead of adding an empty one.
     */
    void setCRLRefs(final CRLRefsType value);
    OCSPRefsType addNewOCSPRefs();
}
