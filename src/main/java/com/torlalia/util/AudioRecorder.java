/*
 * Streams microphone audio to a WebSocket server and reports each text reply along with the latest
 * loudness value. The constructor opens the socket first, and only a successful handshake calls
 * start. start begins recording and launches a thread that runs run, which reads 16-bit mono PCM
 * at 22050 Hz into the shared buffer. Each read updates pitch from that buffer and sends the raw
 * bytes. stop releases the recorder, which ends the read loop, and closes the socket.
 */
package com.torlalia.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.dallelin.utils.LogUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ScheduledExecutorService;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class AudioRecorder implements Runnable {
    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 22050; // 采样率
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO; // 单声道
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT; // 编码格式

    private final OnAudioDataAvailableListener mListener; // 回调接口
    private final int mBufferSize; // 缓冲区大小
    private final byte[] mBuffer; // 缓冲区

    private AudioRecord mAudioRecord; // AudioRecord 对象
    private MyWebSocketClient client;
    private String socketUri;

    private ScheduledExecutorService executor;
    private float pitch;

    public interface OnAudioDataAvailableListener {
        void onAudioDataAvailable(String text, float pitch);
    }

    public AudioRecorder(OnAudioDataAvailableListener listener, String uri) {
        mListener = listener;
        socketUri = uri;
        // The buffer is the platform minimum for this rate, channel and encoding, and each read
        // fills at most that many bytes.
        mBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL_CONFIG, ENCODING);
        mBuffer = new byte[mBufferSize];
        mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                SAMPLE_RATE,
                CHANNEL_CONFIG,
                ENCODING,
                mBufferSize);
        useWebSocket();
        //先开启传输通道 再执行录音
    }

    private void start() {
        if (mAudioRecord == null) {
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    SAMPLE_RATE,
                    CHANNEL_CONFIG,
                    ENCODING,
                    mBufferSize);
        }
        mAudioRecord.startRecording();

        new Thread(this).start();
    }

    /**
     * Releasing the recorder changes its recording state, so the loop in run exits on its next
     * check. Nulling the client turns later sends into no-ops.
     */
    public void stop() {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
        closeWebSocket();
        if (executor != null) {
            executor.shutdown();
        }
    }

    @Override
    public void run() {
        // Copies the field so that stop nulling it cannot break the loop midway. The loop ends
        // once the copied recorder is no longer recording.
        AudioRecord record = mAudioRecord;
        while (record != null && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            int readSize = record.read(mBuffer, 0, mBufferSize);
            if (readSize > 0) {
                // 计算音频强度
                pitch = getAmplitude(mBuffer);

                // 回传数据
                sendAudioMessage(mBuffer);
            }
        }
        LogUtil.d(TAG, "停止录制");
    }

    public void useWebSocket() {
        try {
            // If the URI is malformed, the exception is only printed and no handshake happens, so
            // recording never starts.
            this.client = new MyWebSocketClient(new URI(socketUri));
            this.client.setSocketFactory(getSSLSocketFactory());
            this.client.connect();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public void closeWebSocket() {
        if (client != null) {
            client.close();
            client = null;
        }
    }

    public void sendAudioMessage(byte[] data) {
        if (client != null) {
            client.send(data);
        }
    }

    private SSLSocketFactory getSSLSocketFactory() {
        try {
            // 使用系统默认的证书校验
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key and trust managers make the context fall back to the platform defaults. If
            // setup fails, null is returned.
            sc.init(null, null, null);
            return sc.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            e.printStackTrace();
        }
        return null;
    }


    private class MyWebSocketClient extends WebSocketClient {
        public MyWebSocketClient(URI serverUri) {
            super(serverUri);
        }

        @Override
        public void onOpen(ServerHandshake handshakedata) {
            LogUtil.d(TAG, "握手成功");
            start();
        }

        @Override
        public void onMessage(String message) {
            LogUtil.d(TAG, "接收到消息:" + message + ";分贝值:" + pitch);
            // Pairs each server text message with the pitch last computed on the recording thread.
            mListener.onAudioDataAvailable(message, pitch);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            LogUtil.d(TAG, "连接关闭:code=" + code + ",reason=" + reason);
        }

        @Override
        public void onError(Exception ex) {
            LogUtil.d(TAG, "连接错误:" + ex.toString());
        }
    }

    /**
     * Reads the buffer as little-endian signed 16-bit samples, takes their root mean square and
     * converts it to decibels against full scale 32767. For example, an RMS of 3276.7 gives -20
     * dB.
     */
    public float getDecibel(byte[] buffer) {
        long sum = 0;
        int samples = buffer.length / 2;
        for (int i = 0; i + 1 < buffer.length; i += 2) {
            short s = (short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8));
            sum += (long) s * s;
        }
        float amplitude = (float) Math.sqrt((double) sum / samples);
        float decibel = 20 * (float) Math.log10(amplitude / 32767.0f);
        return decibel;
    }

    /**
     * Squares each signed byte rather than each 16-bit sample, averages over the byte count and
     * returns 20 times log10 of that mean. For example, a mean square of 100 gives 40. An all-zero
     * buffer gives log10 of zero, which is negative infinity.
     */
    public float getAmplitude(byte[] buffer) {
        long sum = 0;
        for (byte b : buffer) {
            sum += b * b;
        }
        return (float) (20 * Math.log10((float) sum / buffer.length));
    }

}
