/*
 * Lazily created, synchronized singleton holding at most one AudioRecorder. Starting a new
 * recording stops the previous one first.
 */
package com.torlalia.util;

public class RecordUtil {
    private static RecordUtil instance;
    private AudioRecorder recorder;

    private RecordUtil() {
    }

    public static synchronized RecordUtil getInstance() {
        if (instance == null) {
            instance = new RecordUtil();
        }
        return instance;
    }

    public void startRecording(AudioRecorder.OnAudioDataAvailableListener listener, String uri) {
        if (recorder != null) {
            recorder.stop();
        }
        // Construction alone opens the socket, and recording begins when the handshake completes.
        recorder = new AudioRecorder(listener, uri);
    }

    public void stopRecording() {
        if (recorder != null) {
            recorder.stop();
        }
    }
}
