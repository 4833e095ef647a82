/*
 * Drives a one-shot screenshot through Android media projection. start loads the settings, builds
 * the file-name date format and launches a coroutine on the main scope. startScreenCapture takes
 * the projection from ProjectionHelper, registers ProjectionCallback, creates an ImageReader and a
 * mirroring virtual display, and enables a RotationListener. ImageSaver, ProjectionCallback,
 * RotationListener and StopServiceAction reach this object's state through the static accessors.
 * stop tears the capture down, keeping the projection when the screen recorder service is running.
 */
package app.recording;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

import app.helper.ProjectionHelper;
import app.service.ServiceRegistry;

import app.media2.ContextExtensionsKt;
import app.media2.SettingsStore;

import app.overlay.MagicButtonOverlay;
import app.overlay.MagicButtonOverlay2;

import app.overlay2.ToolBoxController;

import com.drareren.screenrecorder.service.ScreenRecorderService;
import com.drareren.screenrecorder.service.toolbox.ToolBoxService;

import app.logging.Logger;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.coroutines.CoroutineContext;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenshotController implements CoroutineScope {
    public static final Companion companion = new Companion(null);
    /**
     * Set in start; every accessor caller throws if it is still null.
     */
    private SettingsStore appSettings;
    private final Context context;
    private Display display;
    /**
     * Density from the real display metrics, used for every virtual display, including ones
     * rebuilt after rotation.
     */
    private int densityDpi;
    /**
     * File-name pattern: the configured date format, optionally led by a quoted prefix.
     */
    private SimpleDateFormat fileFormat;
    private ImageReader imageReader;
    private final CoroutineScope scope;
    /**
     * Real pixel size, read again on each createVirtualDisplay, so a rotation swaps width and
     * height.
     */
    private int screenHeight;
    private int screenWidth;
    private Surface surface;
    private VirtualDisplay virtualDisplay;
    private RotationListener orientationListener;
    /**
     * Last display rotation seen by RotationListener; it starts at 0.
     */
    private int rotation;
    /**
     * Static, so one projection is shared by every controller; stop clears it.
     */
    private static MediaProjection projection;

    public ScreenshotController(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

        // With MainScope, coroutines launched on this controller run on the main thread, and
        // cancelCoroutines cancels them.
        this.scope = CoroutineScopeKt.MainScope();

    }

    /**
     * These static bridges let the helper classes reach private fields and methods; each one only
     * forwards to the given instance.
     */
    public static final void runStartProjection(ScreenshotController controller, Intent intent) {
        controller.startProjection(intent);
    }

    public static final void restartCapture(ScreenshotController controller) {
        controller.createVirtualDisplay();
    }

    public static final SettingsStore getAppSettings(ScreenshotController controller) {
        return controller.appSettings;
    }

    public static final Context getContext(ScreenshotController controller) {
        return controller.context;
    }

    public static final Display getDisplay(ScreenshotController controller) {
        return controller.display;
    }

    public static final SimpleDateFormat getDateFormat(ScreenshotController controller) {
        return controller.fileFormat;
    }

    public static final ImageReader getImageReader(ScreenshotController controller) {
        return controller.imageReader;
    }

    public static final MediaProjection getProjection() {
        return projection;
    }

    public static final RotationListener getOrientationListener(ScreenshotController controller) {
        return controller.orientationListener;
    }

    public static final int getRotation(ScreenshotController controller) {
        return controller.rotation;
    }

    public static final int getScreenHeight(ScreenshotController controller) {
        return controller.screenHeight;
    }

    public static final int getScreenWidth(ScreenshotController controller) {
        return controller.screenWidth;
    }

    public static final VirtualDisplay getVirtualDisplay(ScreenshotController controller) {
        return controller.virtualDisplay;
    }

    public static final void runUpdateControls(ScreenshotController controller, boolean hidden) {
        controller.updateControls(hidden);
    }

    public static final void cleanupReader(ScreenshotController controller) {
        controller.releaseReader();
    }

    public static final void setRotation(ScreenshotController controller, int rotation) {
        controller.rotation = rotation;
    }

    public static final void runStartScreenCapture(ScreenshotController controller) {
        controller.startScreenCapture();
    }

    private final void startProjection(Intent intent) {

        // A missing result code reads as -1. The data intent is required, and a missing one throws
        // here.
        final int result = intent.getIntExtra("EXTRA_RESULT_CODE", -1);
        final Intent data = (Intent) intent.getParcelableExtra("EXTRA_DATA");
        Intrinsics.checkNotNull(data);


        final ProjectionHelper helper = ProjectionHelper.INSTANCE;
        // Hands the permission result to ProjectionHelper, which is where startScreenCapture reads
        // the projection from.
        helper.initProjection(context, result, data);
    }

    @android.annotation.SuppressLint(value = "WrongConstant")
    private final void createVirtualDisplay() {

        // Needs display and projection to be set, as startScreenCapture does first; if either is
        // null, checkNotNull throws NullPointerException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = this.display;
        Intrinsics.checkNotNull(display);
        display.getRealMetrics(displayMetrics);

        this.screenWidth = displayMetrics.widthPixels;
        this.screenHeight = displayMetrics.heightPixels;

        // The reader holds at most one image, in RGBA_8888, which matches the ARGB_8888 bitmap
        // that ImageSaver copies into.
        this.imageReader = ImageReader.newInstance(screenWidth, screenHeight, PixelFormat.RGBA_8888, 1);

        this.surface = this.imageReader.getSurface();

        MediaProjection projection = ScreenshotController.projection;
        Intrinsics.checkNotNull(projection);

        // Auto-mirror makes the virtual display show the default display's contents, and the
        // reader's surface receives them.
        this.virtualDisplay = projection.createVirtualDisplay(
                "TakeScreenshot",
                this.screenWidth, this.screenHeight, this.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                this.surface, (VirtualDisplay.Callback) null, (Handler) null);
        // A null handler makes the listener run on the calling thread's looper.
        imageReader.setOnImageAvailableListener(new ImageSaver(this), (Handler) null);

    }

    private final void updateControls(boolean hidden) {
        // Each overlay is changed only if its instance exists; hidden true hides both.
        MagicButtonOverlay2 magicButton = MagicButtonOverlay2.Companion.getInstance();
        if (magicButton != null) {
            magicButton.setHidden(hidden);
        }

        MagicButtonOverlay simpleMagicButton = MagicButtonOverlay.Companion.getInstance();
        if (simpleMagicButton != null) {
            simpleMagicButton.setButtonHidden(hidden);
        }
    }

    /**
     * Fields are nulled after release, so repeated calls from ImageSaver, RotationListener and
     * stop do nothing further.
     */
    private final void releaseReader() {
        ImageReader imageReader = this.imageReader;
        if (imageReader != null) {
            imageReader.close();
        }
        this.imageReader = null;

        Surface surface = this.surface;
        if (surface != null) {
            surface.release();
        }
        this.surface = null;
    }

    private final void startScreenCapture() {
        final Context context = this.context;
        // The projection must already have been initialised through startProjection; without it
        // nothing starts.
        ScreenshotController.projection = ProjectionHelper.INSTANCE.getProjection();
        if (ScreenshotController.projection == null) {
            return;
        }

        this.display = ContextExtensionsKt.getDefaultDisplay(context);

        final DisplayMetrics displayMetrics = new DisplayMetrics();
        final Display display = this.display;
        Intrinsics.checkNotNull(display);
        display.getRealMetrics(displayMetrics);

        // Only density is kept here; width and height are read again in createVirtualDisplay.
        this.densityDpi = displayMetrics.densityDpi;

        // The projection needs its callback before a virtual display is made; onStop releases
        // whichever of the display and listeners exist by then.
        ScreenshotController.projection.registerCallback(new ProjectionCallback(this), (Handler) null);
        this.createVirtualDisplay();

        RotationListener orientationListener = new RotationListener(this, context);
        // On devices without an orientation sensor the listener stays disabled, so the capture
        // keeps its starting size.
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }

        // Stored even when not enabled, so stop and onStop can disable it.
        this.orientationListener = orientationListener;
    }


    public final void cancelCoroutines() {
        // Cancels every coroutine started on this controller's main scope.
        CoroutineScopeKt.cancel(this, null);
    }


    public final void start(Intent intent) {
        // Settings are loaded first because every later step and helper reads appSettings.
        final SettingsStore instance = SettingsStore.Companion.getInstance(context);
        appSettings = instance;

        if (appSettings == null) {
            Intrinsics.throwUninitializedPropertyAccessException("appSettings");
            appSettings = null;
        }
        String value = instance.getSaveFilePrefix();
        // A null or empty prefix uses the configured date format alone. Otherwise the prefix is
        // quoted as literal text, so prefix shot gives the pattern 'shot'_ followed by the format,
        // and names start with shot_.
        if (value == null || value.length() == 0) {
            SettingsStore settingsStore = this.appSettings;
            if (settingsStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appSettings");
                settingsStore = null;
            }
            value = settingsStore.getFileNameFormat();
            Locale locale = Locale.getDefault();
            fileFormat = new SimpleDateFormat(value, locale);


        } else {
            SettingsStore settingsStore = this.appSettings;
            if (settingsStore == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appSettings");
                settingsStore = null;
            }
            value = "'" + value + "'_" + settingsStore.getFileNameFormat();

            Locale locale = Locale.getDefault();
            fileFormat = new SimpleDateFormat(value, locale);
        }

        // Runs on the main scope: the controls and the reader listener need the main looper.
        new StartRecordingCoroutine(intent, this).launchIn(this);

    }

    /**
     * When the recorder service is not running, the toolbox is deactivated and the projection
     * stopped. While the recorder runs, the projection stays alive, the overlay controls change
     * and this capture's display and rotation listener are released. The reader is released
     * either way.
     */
    public final void stop() {
        try {
            // Whether the recorder service runs decides which teardown path is taken.
            final boolean recorderStopped = !ServiceRegistry.isServiceRunning(ScreenRecorderService.Companion);
            if (recorderStopped) {
                ToolBoxController.setActive(ToolBoxService.Companion, false);
            } else {
                updateControls(false);
            }

            final MediaProjection projection = ScreenshotController.projection;
            if (projection != null) {
                if (recorderStopped) {
                    // Stopping the projection invokes ProjectionCallback.onStop, which releases
                    // the display and listeners.
                    projection.stop();
                } else {
                    // The recorder keeps the projection, so its onStop won't release these.
                    if (virtualDisplay != null) {
                        virtualDisplay.release();
                    }
                    if (orientationListener != null) {
                        orientationListener.disable();
                    }
                }
                // The reader is released only when a projection existed; otherwise the reader
                // fields are left as they are.
                releaseReader();
            }
            // Cleared in every case, so a second stop finds no projection and touches no display
            // or reader.
            ScreenshotController.projection = null;
        } catch (Exception e) {
            // Any exception is logged, so stop never throws to its caller.
            Logger.INSTANCE.d(e, "Error stop screenshot -> ");
        }
    }


    /**
     * Coroutines launched with this controller as their scope use the MainScope context.
     */
    @Override
    public CoroutineContext getCoroutineContext() {
        return scope.getCoroutineContext();
    }
}
