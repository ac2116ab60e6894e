/*
 * Stands in for the VML handle element type (com.microsoft.schemas.vml.CTH, the "h" child that
 * app/vml/HeaderContainer.addNewH() appends). It is only served inside the whole OOXML schema jars
 * (org.apache.poi:ooxml-schemas, or poi-ooxml-lite on XMLBeans 5), which are not on the build for
 * one type; no caller uses a member of it.
 */
package schemasMicrosoftComVml;

import org.apache.xmlbeans.XmlObject;

public interface VmlHeader extends XmlObject {
}
