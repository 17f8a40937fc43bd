package com.dallelin.standin;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the speech server, which can't be had here. A WebSocket server over TLS on
 * 127.0.0.1 (key store stubs/server/speech.p12, password "standin", certificate for 127.0.0.1):
 * it answers each binary audio frame with a text message computed from that frame, the frame's
 * bytes as base64 (what the page reads as audioData). It recognises no speech.
 * The app is pointed here with the system property easygas.speech (see NetApiConfig).
 */
public class SpeechStandIn extends WebSocketServer {
    /** frames received and connections closed, for tests */
    public volatile int frames, closed;

    /** Listens on 127.0.0.1:port with the key store at that path. */
    public SpeechStandIn(int port, String keyStore) throws Exception {
        super(new InetSocketAddress("127.0.0.1", port));
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            store.load(in, "standin".toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, "standin".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        setWebSocketFactory(new DefaultSSLWebSocketServerFactory(tls));
        setReuseAddr(true);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
    }

    @Override
    public void onMessage(WebSocket conn, ByteBuffer frame) {
        byte[] bytes = new byte[frame.remaining()];
        frame.get(bytes);
        frames++;
        conn.send(Base64.getEncoder().encodeToString(bytes));
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        closed++;
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }

    @Override
    public void onStart() {
    }
}
