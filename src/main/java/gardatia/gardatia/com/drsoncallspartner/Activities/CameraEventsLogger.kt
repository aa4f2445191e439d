/*
 * Receives WebRTC camera capturer events and prints a fixed name for errors, disconnects, freezes,
 * opening and the first frame. Error descriptions and camera names are not printed.
 */
package gardatia.gardatia.com.drsoncallspartner.Activities

import org.webrtc.CameraVideoCapturer

class CameraEventsLogger : CameraVideoCapturer.CameraEventsHandler {

    override fun onCameraError(errorDescription: String) {
        println("onCameraError")

    }

    override fun onCameraDisconnected() {

        println("onCameraDisconnected")
    }

    override fun onCameraFreezed(errorDescription: String) {
        println("onCameraFreezed")
    }

    override fun onCameraOpening(cameraName: String) {
        println("onCameraOpening")

    }

    override fun onFirstFrameAvailable() {
        println("onFirstFrameAvailable")

    }

    /**
     * Closing the camera prints nothing.
     */
    override fun onCameraClosed() {
    }

}
