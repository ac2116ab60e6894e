/*
 * XMLBeans view of the qualifying properties element: a Target attribute plus signed and unsigned
 * property children. Each child is created through an addNew method, and the unsigned part can
 * also be read back with getUnsignedProperties.
 */
package app.signature;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(QualifyingPropertiesType) specified by the 'QualifyingPropertiesType.' complex type.
 */
public interface QualifyingPropertiesType extends XmlObject {

    SchemaType TYPE = (SchemaType) android.support.v4.media.b_2.c(
            QualifyingPropertiesType.class,
            "schemaorg_apache_xmlbeans.system.s0B482D0B338CC9641C1543C3510577FE",
            "qualifyingpropertiestype9e16type");

    UnsignedPropertiesType addNewUnsignedProperties();
    UnsignedPropertiesType getUnsignedProperties();
    SignedPropertiesType addNewSignedProperties();
    void setTarget(final String value);
}
