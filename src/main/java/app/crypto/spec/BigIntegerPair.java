/*
 * Parameter spec carrying two public, mutable BigInteger values.
 */
package app.crypto.spec;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

public class BigIntegerPair implements AlgorithmParameterSpec {

    public BigInteger first;
    public BigInteger second;
}
