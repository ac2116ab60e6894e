/*
 * Elliptic-curve key parameters built on Bouncy Castle curve and point types, kept as public
 * fields set once by the constructor. Equality and hashing depend only on the curve and the point,
 * so two instances that differ only in order, cofactor or seed compare equal and hash alike.
 */
package app.crypto.spec;

import java.math.BigInteger;
import java.security.spec.AlgorithmParameterSpec;

import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

public class KeyParams implements AlgorithmParameterSpec {

    public ECCurve curve;
    public ECPoint field;
    public BigInteger order;
    public BigInteger cofactor;
    public byte[] seed;

    @Override
    public boolean equals(Object o) {

        if (!(o instanceof KeyParams)) {
            return false;

        } else {

            KeyParams other = (KeyParams) o;
            return this.curve.equals(other.curve) && this.field.equals(other.field);
        }
    }


    @Override
    public int hashCode() {

        return this.curve.hashCode() ^ this.field.hashCode();
    }


    public KeyParams(
            ECCurve curve,
            ECPoint field,
            BigInteger order,
            BigInteger cofactor,
            byte[] seed) {

        // The seed array is stored as given, so later changes to the caller's array show through
        // here.
        this.curve = curve;
        this.field = field;
        this.order = order;
        this.cofactor = cofactor;
        this.seed = seed;
    }
}
