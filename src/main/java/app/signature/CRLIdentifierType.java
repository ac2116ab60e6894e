package app.signature;

import org.apache.xmlbeans.XmlObject;

import java.math.BigInteger;
import java.util.Calendar;

/**
 * An XML element(CRLIdentifierType) specified by the 'CRLIdentifierType.' complex type.
 */
public interface CRLIdentifierType extends XmlObject {
    /**
     * Each setter replaces the current CRL number, issue time or issuer value.
     */
    void setNumber(final BigInteger value);
    void setIssueTime(final Calendar value);
    void setIssuer(final String value);
}
