package app.vml;

/**
 * VML schema type without properties of its own.
 */
public interface ShapeHolder extends xmlschema.XmlShape
{
}
