/*
 * Replaces the socket-creating methods of SSLCertificateSocketFactory under Robolectric, so every
 * TLS socket the app requests comes from the JVM's default SSLSocketFactory.
 */
package com.fenteria.android.worker.func;

import android.net.SSLCertificateSocketFactory;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric stands for the device: Android's SSLCertificateSocketFactory casts its sockets to the
 * device's Conscrypt class, which the JVM lacks, so its sockets come from the JDK's TLS here
 * (robolectric.properties: conscryptMode=OFF), trusting what javax.net.ssl.trustStore names
 * (stubs/backend.jks in surefire's argLine).
 */
@Implements(SSLCertificateSocketFactory.class)
public class TlsSocketShadow {

	/**
	 * getDefault() is built from the JVM's default SSL context, so trust comes from the
	 * javax.net.ssl system properties.
	 */
	private static SSLSocketFactory jdk() {
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	@Implementation
	protected Socket createSocket() throws IOException {
		return jdk().createSocket();
	}

	/**
	 * The layered form puts TLS over an already connected socket for the given host and port; with
	 * autoClose set, closing the TLS socket also closes the underlying one.
	 */
	@Implementation
	protected Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return jdk().createSocket(socket, host, port, autoClose);
	}
}
