package relationships;

import b6.g1_2;

import java.util.List;

public interface RelationshipsType extends g1_2 {

    /**
     * Returns the relationship entries held by this relationships element.
     */
    List<org.openxmlformats.schemas.xpackage.x2006.relationships.a_2> getRelationshipList();
}
