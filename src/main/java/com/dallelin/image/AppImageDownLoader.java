/*
 * Image downloader for Universal Image Loader that fetches network images over HttpURLConnection
 * after passing each URI through NetApiConfig.redirect. Both constructors build a TLS SSLContext
 * from the platform default key and trust managers and keep its socket factory.
 * getStreamFromNetwork attaches that factory, together with the DO_NOT_VERIFY verifier, to every
 * HTTPS connection it opens. Connect and read timeouts come from the base class fields that the
 * constructor sets.
 */
package com.dallelin.image;

import android.content.Context;

import com.dallelin.trade.net.NetApiConfig;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public class AppImageDownLoader extends BaseImageDownloader {
    public AppImageDownLoader(Context context, int connectTimeout, int readTimeout) {
        super(context, connectTimeout, readTimeout);
        // If building the context throws, the stack trace is printed and mSSLSocketFactory stays
        // null.
        try {
            sslContext = sslContextForTrustedCertificates();
            mSSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AppImageDownLoader(Context context) {
        super(context);
        try {
            sslContext = sslContextForTrustedCertificates();
            mSSLSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SSLSocketFactory mSSLSocketFactory;
    private SSLContext sslContext;

    /**
     * Delegates every check to the platform default hostname verifier, so hosts are checked as
     * HttpsURLConnection would check them by default.
     */
    final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        URL url = null;
        try {
            // The URI is rewritten by NetApiConfig.redirect before parsing, and a malformed result
            // propagates as MalformedURLException.
            url = new URL(NetApiConfig.redirect(imageUri));
        } catch (MalformedURLException e) {
            throw e;
        }

        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        // Plain HTTP connections skip this block; only HTTPS connections get the stored socket
        // factory and verifier.
        if (conn instanceof HttpsURLConnection) {
            ((HttpsURLConnection) conn).setSSLSocketFactory(mSSLSocketFactory);
            ((HttpsURLConnection) conn).setHostnameVerifier(DO_NOT_VERIFY);
        }

        // Opening the input stream performs the request, and the stream is wrapped in a 32768-byte
        // (32 KB) buffer.
        return new BufferedInputStream(conn.getInputStream(), 32768);
    }

    /**
     * Return the {@link SSLContext} that uses the platform's default trust managers
     *
     * @return the SSLContext
     */
    public SSLContext sslContextForTrustedCertificates() {
        try {
            // Passing null to init selects the default key managers, trust managers and
            // SecureRandom. The result is also stored in the sslContext field, and on failure the
            // previous field value (null on the first call) is returned.
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, null, null);
        } catch (KeyManagementException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return sslContext;
    }
}
