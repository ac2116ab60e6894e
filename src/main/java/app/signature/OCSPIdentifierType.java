package app.signature;

import org.apache.xmlbeans.XmlObject;

import java.util.Calendar;

/**
 * An XML element(OCSPIdentifierType) specified by the 'OCSPIdentifierType.' complex type.
 */
public interface OCSPIdentifierType extends XmlObject {
    /**
     * Identifies an OCSP response by its responder and its production time.
     */
    ResponderIdType addNewResponderID();
    void setProducedAt(final Calendar value);
}
