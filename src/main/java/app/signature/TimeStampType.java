package app.signature;

import org.apache.xmlbeans.XmlObject;
import org.w3.x2000.x09.xmldsig.CanonicalizationMethodType;

/**
 * An XML element(TimeStampType) specified by the 'TimeStampType.' complex type.
 */
public interface TimeStampType extends XmlObject {

    /**
     * Shared base of timestamp elements: Id, canonicalization method, and the encapsulated token.
     */
    void setId(final String value);

    CanonicalizationMethodType addNewCanonicalizationMethod();

    EncapsulatedTimeStampType addNewEncapsulatedTimeStamp();

}
