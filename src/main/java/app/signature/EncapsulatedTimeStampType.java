package app.signature;

import xml.XmlValue;

/**
 * An XML element(EncapsulatedTimeStampType) specified by the 'EncapsulatedTimeStampType.' complex type.
 */
public interface EncapsulatedTimeStampType extends XmlValue {

    /**
     * Extends XmlValue rather than XmlObject, so the element carries value content plus an Id.
     */
    void setId(final String value);

}
