package app.xmlbeans;

/**
 * XML schema type without properties of its own.
 */
public interface XmlTypeA extends org.apache.xmlbeans.XmlObject {
}
