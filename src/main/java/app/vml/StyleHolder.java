package app.vml;

/**
 * VML element carrying a style.
 */
public interface StyleHolder extends org.apache.xmlbeans.XmlObject {
    /**
     * Sets the style string of this element.
     */
    public void setStyle(String v);
}
