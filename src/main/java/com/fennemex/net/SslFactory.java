/*
 * Builds an SSLSocketFactory whose TLS context trusts the single X.509 certificate read from the
 * stream, suitable for passing to the NetRequest constructor.
 */
package com.fennemex.net;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslFactory {

    public static SSLSocketFactory createSocketFactory(InputStream inputStream) throws IOException,
            KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with null creates an empty key store, which must happen before entries can be
        // added.
        keyStore.load(null);
        // The certificate is stored under alias "0"; parsing consumes the stream, which is then
        // closed.
        keyStore.setCertificateEntry(Integer.toString(0), cf.generateCertificate(inputStream));

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Create a TrustManager that trusts the CAs in our KeyStore
        SSLContext context = SSLContext.getInstance("TLS");
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        // Null key managers mean no client certificate is presented; only server trust is
        // customised.
        context.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());

        return context.getSocketFactory();
    }

}
