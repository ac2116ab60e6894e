package ssl;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * Trust managers for the debug build's own certificates.
 */
public class UrlBuilder {

    /**
     * Trust managers that trust exactly the given X.509 certificates; null when none are given, so
     * the caller falls back to the platform's trusted certificates.
     */
    public static TrustManager[] createTrustManagers(InputStream[] certificates) throws GeneralSecurityException, IOException {
        // No certificates gives null rather than managers built from an empty store.
        if (certificates == null || certificates.length == 0) {
            return null;
        }
        CertificateFactory factory = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // load(null, null) makes an empty in-memory store, so its only entries are the
        // certificates added below.
        keyStore.load(null, null);
        int index = 0;
        for (InputStream certificate : certificates) {
            Certificate cert = factory.generateCertificate(certificate);
            // Aliases are the positions "0", "1", "2" and so on, so every certificate gets its own
            // entry.
            keyStore.setCertificateEntry(Integer.toString(index++), cert);
            certificate.close();
        }
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // Initialised with this store alone, so the managers trust exactly these certificates and
        // none of the system ones.
        trustManagerFactory.init(keyStore);
        return trustManagerFactory.getTrustManagers();
    }
}
