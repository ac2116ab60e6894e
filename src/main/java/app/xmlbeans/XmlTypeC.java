package app.xmlbeans;

/**
 * XML schema type without properties of its own.
 */
public interface XmlTypeC extends org.apache.xmlbeans.XmlObject {
}
