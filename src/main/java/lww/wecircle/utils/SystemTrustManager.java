/*
 * A trust manager that passes every check to the platform's default X509 trust manager, which it
 * finds once at construction.
 */
package lww.wecircle.utils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Validates certificates against the system's default trust store.
 */
class SystemTrustManager implements X509TrustManager {
    final TrustAllSSLSocketFactory factory;
    private final X509TrustManager defaultTrustManager;

    SystemTrustManager(TrustAllSSLSocketFactory mySSLSocketFactory)
            throws NoSuchAlgorithmException, KeyStoreException {
        factory = mySSLSocketFactory;
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trust store.
        tmf.init((KeyStore) null);
        X509TrustManager found = null;
        // The first X509TrustManager returned is used. If there is none, construction fails with
        // KeyStoreException.
        for (TrustManager tm : tmf.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                found = (X509TrustManager) tm;
                break;
            }
        }
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        defaultTrustManager = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] cert, String s) throws CertificateException {
        defaultTrustManager.checkClientTrusted(cert, s);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] cert, String s) throws CertificateException {
        // The call is passed through unchanged, so a server chain that the default manager rejects
        // throws CertificateException here too.
        defaultTrustManager.checkServerTrusted(cert, s);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }

}
