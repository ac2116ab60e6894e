package app.crypto.spec;

import java.math.BigInteger;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.EllipticCurve;

/**
 * Fields of the superclass are the curve, generator, order and cofactor given to the constructor.
 */
public class CurveParams extends ECParameterSpec {

    public String name;

    protected CurveParams(EllipticCurve curve, ECPoint g, BigInteger n, int h) {

        super(curve, g, n, h);
    }
}
