package app.vml;

/**
 * VML element holding equation entries.
 */
public interface FormulaContainer extends xmlschema.XmlObject {

    /**
     * Appends and returns a new equation entry.
     */
    public EquationHolder addNewF();
}
