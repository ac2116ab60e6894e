package app.vml;

/**
 * VML element carrying an equation.
 */
public interface EquationHolder extends org.apache.xmlbeans.XmlObject
{
    /**
     * Sets the equation text of this element.
     */
    public void setEqn(String eqn);
}
