/* Stand-in for CameraX (not served; a device): a plain camera. */
package androidx.camera.core;

public abstract class UseCase {
    int targetAspectRatio = AspectRatio.RATIO_4_3;
}
