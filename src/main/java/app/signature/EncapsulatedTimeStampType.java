package app.signature;

import org.apache.xmlbeans.XmlBase64Binary;

/**
 * An XML element(EncapsulatedTimeStampType) specified by the 'EncapsulatedTimeStampType.' complex type.
 */
public interface EncapsulatedTimeStampType extends XmlBase64Binary {

    /**
     * Extends XmlValue rather than XmlObject, so the element carries value content plus an Id.
     */
    void setId(final String value);

}
