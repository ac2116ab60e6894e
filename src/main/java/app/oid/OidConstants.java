/*
 * Holds shared object identifier constants; sha1Oid comes from createSha1Oid, which runs checkOid
 * on several dotted strings first, so a malformed string throws while the interface initializes
 * and no constants become available.
 */
package app.oid;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import app.strings.Texts;

/**
 * oid常量定义
 */
public interface OidConstants {
    ASN1ObjectIdentifier sha1Oid = createSha1Oid();

    /**
     * 先校验几个oid字符串的格式，再创建sha1的oid
     */
    static ASN1ObjectIdentifier createSha1Oid() {
        checkOid("1.3.14.3.2.2");
        checkOid("1.3.14.3.2.3");
        checkOid("1.3.14.3.2.4");
        checkOid("1.3.14.3.2.7");
        return new ASN1ObjectIdentifier("1.3.14.3.2.26");
    }

    /**
     * 校验oid字符串的格式，不合法时抛出IllegalArgumentException
     */
    static void checkOid(String oid) {
        boolean valid = false;
        // Valid form is a single digit 0 to 2, a dot, then dot-separated digit groups.
        if (oid.charAt(1) == '.') {
            char first = oid.charAt(0);
            if (first >= '0' && first <= '2') {
                boolean digitSeen = false;
                valid = true;
                // Scans right to left down to index 2, for example "1.2.34": 4 and 3 set
                // digitSeen, the dot resets it, 2 sets it again, so valid stays true.
                for (int index = oid.length() - 1; index >= 2; index--) {
                    char ch = oid.charAt(index);
                    if ('0' <= ch && ch <= '9') {
                        digitSeen = true;
                    } else if (ch == '.' && digitSeen) {
                        digitSeen = false;
                    } else {
                        valid = false;
                        break;
                    }
                }
                // Requires digits right after the first dot, so "1..2" fails once the loop ends
                // with digitSeen false.
                valid = valid && digitSeen;
            }
        }
        if (!valid) {
            throw new IllegalArgumentException(Texts.concat("string ", oid, " not an OID"));
        }
    }

    ASN1ObjectIdentifier dsaWithSha1Oid=new ASN1ObjectIdentifier("1.3.14.3.2.27");
    ASN1ObjectIdentifier rsaWithSha1Oid=new ASN1ObjectIdentifier("1.3.14.3.2.29");
    ASN1ObjectIdentifier elGamalOid = new ASN1ObjectIdentifier("1.3.14.7.2.1.1");
}
