/* Stand-in for CameraX (not served; a device): a plain camera. */
package androidx.camera.core;

public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    Preview() {
    }

    /** Receives the frames; the stand-in's PreviewView shows a plain surface. */
    public interface SurfaceProvider {
    }

    /**
     * Only stores the provider; CameraX also starts sending frames to it.
     */
    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Preview build() {
            Preview preview = new Preview();
            preview.targetAspectRatio = aspectRatio;
            return preview;
        }
    }
}
