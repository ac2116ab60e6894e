package app.vml;

/**
 * VML element holding nested entries.
 */
public interface HeaderContainer extends org.apache.xmlbeans.XmlObject
{
    /**
     * Appends and returns a new nested entry.
     */
    public schemasMicrosoftComVml.VmlHeader addNewH();
}
