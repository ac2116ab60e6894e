/*
 * Stands in for an XMLBeans schema base type that the shrinker renamed to b6.p1_2 (the b6 package
 * held XMLBeans: g1_2 is XmlObject, q_2 is SchemaType). Nothing tells which XMLBeans type it was,
 * and no caller uses a member of it, so it is a schema type with no members of its own.
 */
package b6;

import org.apache.xmlbeans.XmlObject;

public interface p1_2 extends XmlObject {
}
