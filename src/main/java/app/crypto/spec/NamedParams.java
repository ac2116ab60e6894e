/*
 * Parameter spec identified by a name, an OID string and an alias.
 */
package app.crypto.spec;

import java.security.spec.AlgorithmParameterSpec;

import keys.Keyed;

public class NamedParams implements AlgorithmParameterSpec, Keyed {

    public String name;
    public String oid;
    public String alias;
}
