package app.recording;

import android.content.Intent;

import com.drareren.screenrecorder.service.TakeScreenShotService;

import n7.s_2;

import y7.a_2;

import z7.j_2;

/**
 * Handed to saveImage; stops the controller first, then TakeScreenShotService, so the projection
 * and reader are released before the service ends.
 */
final class StopServiceAction extends j_2 implements a_2 {
    final ScreenshotController controller;

    @Override
    public Object b() {
        stopService2();
        return s_2.a;
    }

    public final void stopService2() {
        controller.stop();
        ScreenshotController.getContext(controller).stopService(new Intent(ScreenshotController.getContext(controller), TakeScreenShotService.class));
    }

    StopServiceAction(ScreenshotController screenshotController) {
        super(0);
        this.controller = screenshotController;
    }
}
