/*
 * XMLBeans element type exposing its child relationships as a CTRelationship list.
 */
package relationships;

import org.apache.xmlbeans.XmlObject;

import java.util.List;

public interface RelationshipsType extends XmlObject {

    List<org.openxmlformats.schemas.xpackage.x2006.relationships.CTRelationship> getRelationshipList();
}
