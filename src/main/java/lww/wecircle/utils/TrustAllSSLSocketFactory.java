/*
 * An Apache HttpClient socket factory whose two createSocket overrides build sockets from its own
 * TLS context. That context's only trust manager is SystemTrustManager, so those sockets check
 * certificates against the platform's default trust store; the truststore argument only goes to
 * the superclass.
 */
package lww.wecircle.utils;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllSSLSocketFactory extends SSLSocketFactory {
    /**
     * This runs after super() and before the constructor body; the NoSuchAlgorithmException that
     * getInstance can throw is covered by the constructor's throws clause.
     */
    SSLContext sslContext = SSLContext.getInstance("TLS");
    
    public TrustAllSSLSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        SystemTrustManager tm = new SystemTrustManager(this);
        // Null key managers and a null random source leave those to the provider's defaults.
        sslContext.init(null, new TrustManager[] { tm }, null);
    }
    
    @Override
    public Socket createSocket(Socket socket, String host, int port,
            boolean autoClose) throws IOException {
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory()
                .createSocket(socket, host, port, autoClose);
        // A layered socket is checked against the host name with the inherited verifier before it
        // is returned; a mismatch throws an IOException.
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
    
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
