package app.xmlbeans;

/**
 * XML schema type with a nested type.
 */
public interface XmlTypeB extends org.apache.xmlbeans.XmlObject {

    /**
     * Nested XML schema type.
     */
    interface XmlTypeBChild extends org.apache.xmlbeans.XmlObject {
    }
}
