// Stand-in for the QuickBlox SDK's media stream manager (QuickBlox is served by no registry here): with
// no media here, it only keeps which camera is in use.
package com.quickblox.videochat.webrtc;

import org.webrtc.CameraVideoCapturer;

public class QBMediaStreamManager {
    private boolean frontCamera = true;

    public void switchCamera(CameraVideoCapturer.CameraSwitchHandler handler) {
        frontCamera = !frontCamera;
        handler.onCameraSwitchDone(frontCamera);
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }
}
