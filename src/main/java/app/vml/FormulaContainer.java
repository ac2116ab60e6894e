package app.vml;

/**
 * VML element holding equation entries.
 */
public interface FormulaContainer extends org.apache.xmlbeans.XmlObject {

    /**
     * Appends and returns a new equation entry.
     */
    public EquationHolder addNewF();
}
