package com.evvenia.gup.net;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The TLS context and trust manager for RetrofitManager's client. Certificates are checked
 * against the platform's trusted certificates; the host name check is RetrofitManager's.
 */
public class SSLSocketFactoryImp {

	private final SSLContext sslContext;

	private final X509TrustManager trustManager;

	/**
	 * @param keyStore not read: the caller hands an unloaded store, and trust comes from the
	 *                 platform's certificates
	 */
	public SSLSocketFactoryImp(KeyStore keyStore) throws GeneralSecurityException {
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		factory.init((KeyStore) null);
		X509TrustManager x509TrustManager = null;
		// The first X509TrustManager offered is the one used.
		for (TrustManager manager : factory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				x509TrustManager = (X509TrustManager) manager;
				break;
			}
		}
		trustManager = x509TrustManager;
		sslContext = SSLContext.getInstance("TLS");
		// No key managers means no client certificate is sent. A null SecureRandom selects the
		// default source.
		sslContext.init(null, new TrustManager[]{trustManager}, null);
	}

	public SSLContext getSSLContext() {
		return sslContext;
	}

	public X509TrustManager getTrustManager() {
		return trustManager;
	}
}
