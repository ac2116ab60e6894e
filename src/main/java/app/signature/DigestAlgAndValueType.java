package app.signature;

import org.apache.xmlbeans.XmlObject;
import org.w3.x2000.x09.xmldsig.DigestMethodType;

/**
 * An XML element(DigestAlgAndValueType) specified by the 'DigestAlgAndValueType.' complex type.
 */
public interface DigestAlgAndValueType extends XmlObject {

    /**
     * Pairs the digest method element with the raw digest bytes it produced.
     */
    DigestMethodType addNewDigestMethod();
    void setDigestValue(final byte[] value);

}
