package app.xmlbeans;

/**
 * XML schema type with a nested type.
 */
public interface XmlTypeB extends xmlschema.XmlObject {

    /**
     * Nested XML schema type.
     */
    interface XmlTypeBChild extends xmlschema.XmlObject {
    }
}
