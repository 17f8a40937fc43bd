/*
 * Lets a web page start and stop audio recording and receive the recorded audio as it arrives.
 * process parses the payload into AudioaramsBean and switches on getAction. The start action
 * requests RECORD_AUDIO through XXPermissions, then starts the shared RecordUtil recorder with a
 * socket address. Each chunk the recorder reports is sent to the page callback named in the bean,
 * as JSON with audioData and pitch. The stop action stops the same shared recorder, and any other
 * action does nothing.
 */
package com.torlalia.jsbridge.device;

import com.dallelin.trade.net.NetApiConfig;
import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.util.AudioRecorder;
import com.torlalia.util.RecordUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechRecognitionJsFunc extends BaseNativeJsFunc {
    private AudioRecorder recorder;
    /**
     * Replaced on every process call, including stop. The recording listener reads this field each
     * time a chunk arrives, so it uses the callback name from the latest payload.
     */
    private AudioaramsBean jsBean ;
    @Override
    public void process(String vo) {
        jsBean = JsonUils.parseStringToGson(vo, AudioaramsBean.class);
        switch (getAction()){
            case "device.startAudioRecord":
                XXPermissions.with( getJsBridge().getmActivity())
                        .permission("android.permission.RECORD_AUDIO")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean allGranted) {
                                // A partial grant shows a toast and starts no recording; nothing
                                // is sent back to the page.
                                if (!allGranted) {
                                    Toaster.show("请打开录音权限");
                                    return;
                                }
                                RecordUtil.getInstance().startRecording(new AudioRecorder.OnAudioDataAvailableListener() {
                                    @Override
                                    public void onAudioDataAvailable(String base64 ,float pitch) {
                                        JSONObject object = new JSONObject();
                                        try {
                                            object.put("audioData",base64);
                                            // Pitch is sent as a string built by concatenation, so
                                            // 1.5f becomes "1.5".
                                            object.put("pitch",pitch+"");
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        getJsBridge().callBackHtmlVaule(jsBean.getAndrodH5(),object);
                                    }
                                }, getSocketUri());
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                // Both branches show the same toast, whether or not the user asked
                                // not to be asked again.
                                if (doNotAskAgain) {
                                    Toaster.show("请打开录音权限");
                                } else {
                                    Toaster.show("请打开录音权限");
                                }
                            }
                        });
                break;
            case "device.stopAudioRecord":
                RecordUtil.getInstance().stopRecording();
                break;
        }
    }
    /**
     * The socket address depends on the app's package name. Any package not listed uses the last
     * address. The easygas.speech setting, when given, takes their place.
     */
    private String getSocketUri(){
        if (!NetApiConfig.speechServer().isEmpty()) {
            return NetApiConfig.speechServer();
        }
        switch (getJsBridge().getContext().getPackageName()){
            case "com.ralrovel.easygas":
                return "wss://speech-prod.example/audio";
            case "com.ralrovel.easygas.uat":
                return "wss://speech-uat.example/audio";
        }
        return "wss://speech-fat.example/audio";
    }
    /**
     * Payload holder whose only field, androdH5, names the page callback that receives audio
     * chunks.
     */
    public static class  AudioaramsBean implements Serializable{

        private String androdH5;

        public String getAndrodH5() {
            return androdH5;
        }

        public void setAndrodH5(String androdH5) {
            this.androdH5 = androdH5;
        }
    }
}
