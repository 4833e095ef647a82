/*
 * Tears down a screenshot capture when its media projection stops. It releases the controller's
 * virtual display, detaches the reader listener so no more frames are saved, and disables the
 * rotation listener. Last, it unregisters itself from the shared projection. The reader and
 * surface are not closed here; the controller's releaseReader does that.
 */
package app.recording;

import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.view.OrientationEventListener;

import kotlin.jvm.internal.Intrinsics;

final class ProjectionCallback extends MediaProjection.Callback {
    final ScreenshotController controller;

    public ProjectionCallback(ScreenshotController controller) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        this.controller = controller;
    }

    @Override
    public void onStop() {
        VirtualDisplay virtualDisplay = ScreenshotController.getVirtualDisplay(controller);
        if (virtualDisplay != null) {
            virtualDisplay.release();
        }
        ImageReader imageReader = ScreenshotController.getImageReader(controller);
        if (imageReader != null) {
            // A null listener and handler detach the ImageSaver, so a frame still queued does not
            // start a save.
            imageReader.setOnImageAvailableListener(null, null);
        }
        OrientationEventListener orientationListener = ScreenshotController.getOrientationListener(controller);
        if (orientationListener != null) {
            orientationListener.disable();
        }
        MediaProjection projection = ScreenshotController.getProjection();
        if (projection != null) {
            projection.unregisterCallback(this);
        }
    }
}
