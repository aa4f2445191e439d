/*
 * Listens for audio device changes and prints a fixed line, ignoring which device was chosen.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import com.quickblox.videochat.webrtc.AppRTCAudioManager

class AudioManagerStateListener : AppRTCAudioManager.OnAudioManagerStateListener {

  override fun onAudioChangedState(audioDevice: AppRTCAudioManager.AudioDevice) {
        println("onAudioChangedState = onAudioChangedState ")
    }

}
