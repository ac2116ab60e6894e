package relationships;

import b6.g1_2;
import b6.q_2;

public interface RelationshipsDocument extends g1_2 {

    q_2 TYPE = (q_2) android.support.v4.media.b_2.c(RelationshipsDocument.class, "schemaorg_apache_xmlbeans.system.s0B482D0B338CC9641C1543C3510577FE", "relationships93b3doctype");

    /**
     * Returns the root relationships element of this document.
     */
    RelationshipsType getRelationships();
}
