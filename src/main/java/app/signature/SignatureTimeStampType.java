package app.signature;

import org.apache.xmlbeans.SchemaType;

/**
 * An XML element(SignatureTimeStampType) specified by the 'SignatureTimeStampType.' complex type.
 */
public interface SignatureTimeStampType extends TimeStampType {
    /**
     * Inherits Id, canonicalization method and encapsulated token from TimeStampType. Only this
     * schema type is its own.
     */
    SchemaType TYPE = (SchemaType) android.support.v4.media.b_2.c(
            SignatureTimeStampType.class,
            "schemaorg_apache_xmlbeans.system.s0B482D0B338CC9641C1543C3510577FE",
            "xadestimestamptypeaedbtype");
}
