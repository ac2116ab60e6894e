package app.signature;

import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(CRLRefType) specified by the 'CRLRefType.' complex type.
 */
public interface CRLRefType extends XmlObject {
    /**
     * Each addNew call creates a fresh child element and returns it for filling in.
     */
    CRLIdentifierType addNewCRLIdentifier();

    DigestAlgAndValueType addNewDigestAlgAndValue();
}
