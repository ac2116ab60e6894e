package app.crypto.spec;

import java.security.spec.ECParameterSpec;

/**
 * Fields of the superclass are passed as null and zero.
 */
public class CurveParams extends ECParameterSpec {

    public String name;

    protected CurveParams() {

        super(null, null, null, 0);
    }
}
