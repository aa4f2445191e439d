// Stand-in for the QuickBlox SDK's AppRTCAudioManager (QuickBlox is served by no registry here): no
// audio is routed; it keeps the selected device and reports each change.
package com.quickblox.videochat.webrtc;

import android.content.Context;

public class AppRTCAudioManager {
    private OnAudioManagerStateListener listener;
    private AudioDevice selected;

    public static AppRTCAudioManager create(Context context) {
        return new AppRTCAudioManager();
    }

    public void setOnAudioManagerStateListener(OnAudioManagerStateListener listener) {
        this.listener = listener;
    }

    public void start() {
        selectAudioDevice(AudioDevice.SPEAKER_PHONE);
    }

    public void stop() {
        selected = null;
    }

    /** Also what a plugged headset or a chosen earpiece amounts to. */
    public void selectAudioDevice(AudioDevice device) {
        if (device != selected) {
            selected = device;
            if (listener != null) {
                listener.onAudioChangedState(device);
            }
        }
    }

    /** Null while stopped. */
    public AudioDevice getSelectedAudioDevice() {
        return selected;
    }

    public enum AudioDevice {
        SPEAKER_PHONE, EARPIECE, WIRED_HEADSET
    }

    public interface OnAudioManagerStateListener {
        void onAudioChangedState(AudioDevice audioDevice);
    }
}
