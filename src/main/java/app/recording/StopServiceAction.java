/*
 * A no-argument callback that ends a screenshot: invoke stops the controller's capture, then stops
 * the screenshot service through the controller's context.
 */
package app.recording;

import android.content.Intent;

import com.drareren.screenrecorder.service.TakeScreenShotService;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class StopServiceAction extends Lambda<Unit> implements Function0<Unit> {
    final ScreenshotController controller;

    @Override
    public Unit invoke() {
        stopService();
        return Unit.INSTANCE;
    }

    public final void stopService() {
        // The controller tears down its capture before the service is asked to stop.
        controller.stop();
        ScreenshotController.getContext(controller).stopService(new Intent(ScreenshotController.getContext(controller), TakeScreenShotService.class));
    }

    StopServiceAction(ScreenshotController screenshotController) {
        // Arity 0 matches the Function0 interface.
        super(0);
        this.controller = screenshotController;
    }
}
