/*
 * Camera switch result handler whose done and error callbacks both take no action.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import org.webrtc.CameraVideoCapturer

class VideoCameraSwitchHandler : CameraVideoCapturer.CameraSwitchHandler {

  override fun onCameraSwitchDone(isFrontCamera: Boolean) {
    }

  override fun onCameraSwitchError(errorDescription: String?) {
    }

}
