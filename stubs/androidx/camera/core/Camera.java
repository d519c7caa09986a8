/* Stand-in for CameraX (not served; a device): a plain camera. */
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
