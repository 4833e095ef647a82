/*
 * Watches device orientation and rebuilds the screenshot capture when the display rotation differs
 * from the one the controller last recorded. A rebuild releases the virtual display, detaches and
 * closes the old reader, then has the controller create a fresh reader and display sized from the
 * new real display metrics.
 */
package app.recording;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.view.Display;
import android.view.OrientationEventListener;

import kotlin.jvm.internal.Intrinsics;

final class RotationListener extends OrientationEventListener {
    final ScreenshotController controller;

    public RotationListener(ScreenshotController controller, Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(context, "context");
        this.controller = controller;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // Synchronized on the listener so only one rebuild runs at a time.
        synchronized (this) {
            Display display = ScreenshotController.getDisplay(controller);
            // The controller sets display in startScreenCapture before it creates this listener,
            // so display is non-null here.
            Intrinsics.checkNotNull(display);
            int rotation = display.getRotation();
            // Rebuild the capture surface when the display rotation changes
            if (rotation != ScreenshotController.getRotation(controller)) {
                // The stored rotation starts at 0, so a first callback while the device is rotated
                // still triggers a rebuild. It is updated before the rebuild, so a failed rebuild
                // is not retried until the rotation changes again.
                ScreenshotController.setRotation(controller, rotation);
                try {
                    if (ScreenshotController.getVirtualDisplay(controller) != null) {
                        VirtualDisplay virtualDisplay = ScreenshotController.getVirtualDisplay(controller);
                        Intrinsics.checkNotNull(virtualDisplay);
                        virtualDisplay.release();
                    }
                    if (ScreenshotController.getImageReader(controller) != null) {
                        ImageReader imageReader = ScreenshotController.getImageReader(controller);
                        Intrinsics.checkNotNull(imageReader);
                        imageReader.setOnImageAvailableListener(null, null);
                    }
                    // The old reader and its surface go before a new reader is made for the new size.
                    ScreenshotController.cleanupReader(controller);
                    ScreenshotController.restartCapture(controller);
                } catch (Exception e) {
                    // Any failure is printed and swallowed, and the capture may then be left
                    // without a display or reader.
                    e.printStackTrace();
                }
            }
        }
    }
}
