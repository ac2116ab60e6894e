/*
 * XmlObject subtype whose only member is a nested interface extending b6.u_2.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;

public interface ModelFrame extends XmlObject {
    public static interface ModelFrameEntry extends b6.u_2 {
    }
}
