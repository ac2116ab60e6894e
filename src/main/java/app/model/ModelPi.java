/*
 * XmlObject subtype whose only member is a nested interface extending b6.p1_2.
 */
package app.model;

import org.apache.xmlbeans.XmlObject;
import b6.p1_2;

public interface ModelPi extends XmlObject {
    public static interface ModelPiEntry extends p1_2 {
    }
}
