/*
 * XMLBeans document type wrapping a single QualifyingProperties element. TYPE holds its
 * SchemaType, and callers either read the existing element or add a new one.
 */
package app.signature;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

/**
 * An XML element(QualifyingProperties) specified by the 'QualifyingPropertiesType.' complex type.
 */
public interface QualifyingPropertiesHolder extends XmlObject {

    SchemaType TYPE = (SchemaType) android.support.v4.media.b_2.c(
            QualifyingPropertiesHolder.class,
            "schemaorg_apache_xmlbeans.system.s0B482D0B338CC9641C1543C3510577FE",
            "qualifyingproperties53ccdoctype");

    QualifyingPropertiesType getQualifyingProperties();
    QualifyingPropertiesType addNewQualifyingProperties();
}
