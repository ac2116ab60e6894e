/*
 * XMLBeans document type whose root element is read as a RelationshipsType; TYPE holds this
 * interface's SchemaType.
 */
package relationships;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;

public interface RelationshipsDocument extends XmlObject {

    SchemaType TYPE = (SchemaType) android.support.v4.media.b_2.c(RelationshipsDocument.class, "schemaorg_apache_xmlbeans.system.s0B482D0B338CC9641C1543C3510577FE", "relationships93b3doctype");

    RelationshipsType getRelationships();
}
