/*
 * Keeps the screen recorder's user settings in one private SharedPreferences file and exposes each
 * setting as a typed getter and setter pair keyed by a string literal. One shared store sits in a
 * volatile static field: getInstance(Context) delegates to the companion, while getInstance()
 * returns the field as it stands, which is null until setInstance is called. Getters read the
 * preference file on each call and substitute a default when the key is absent; some defaults come
 * from resources, from the external storage path or from a lazily built resolution string. Setters
 * open an editor, write one key and apply it, except the language setter, which commits
 * synchronously.
 */
package app.media2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.profre.android.screenrecorder.R;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * All keys share one flat namespace in the file, so each getter and setter pair must spell its key
 * identically and use the same value type; SharedPreferences throws ClassCastException when a key
 * is read as a different type than it was written with.
 */
public final class SettingsStore {

    /**
     * The constructor opens the file under this name with MODE_PRIVATE, so changing the name
     * leaves every previously stored setting behind in the old file.
     */
    private static final String preferenceName = "screen_recorder";

    /**
     * Evaluated once, when the class initializes, from the external storage path at that moment;
     * for a path of /storage/emulated/0 it becomes /storage/emulated/0/ScreenRecorder. It serves
     * as the fallback for getVideoDirectory.
     */
    private static final String defaultDirectory = Environment.getExternalStorageDirectory().getPath() + File.separator + "ScreenRecorder";

    /**
     * Holds the shared store, and with it a Context, for as long as the class stays loaded;
     * volatile makes a store published through setInstance visible to threads that later call
     * getInstance().
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile SettingsStore instance;

    public static final SettingsStoreCompanion Companion = new SettingsStoreCompanion(null);

    /**
     * Used to resolve resource-based defaults (app name, accent color, camera width), and handed
     * out by getContext.
     */
    private final Context context;

    /**
     * Every getter and setter goes through this handle; SharedPreferences keeps an in-memory copy
     * once the file is loaded, so reads do not hit disk each time.
     */
    private final SharedPreferences preferences;

    /**
     * Wraps a VideoResolutionProvider; with SYNCHRONIZED, the first getValue call runs the
     * provider under a lock and later calls, from any thread, reuse that one result.
     */
    private final Lazy defaultResolution;

    /**
     * Private, so instances come only through the public marker constructor below.
     */
    private SettingsStore(Context context) {
        this.context = context;
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        // Throws NullPointerException with this message if the framework returned null, so
        // preferences is non-null for the life of the object.
        Intrinsics.checkNotNullExpressionValue(sharedPreferences, "context.getSharedPrefere\u2026r\", Context.MODE_PRIVATE)");
        preferences = sharedPreferences;
        // Passing this lets the provider use the store, and its context, at the moment the
        // resolution is first requested rather than during construction.
        defaultResolution = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new VideoResolutionProvider(this));
    }

    /**
     * Public counterpart of the private constructor; the marker argument is never read and may be
     * null.
     */
    public SettingsStore(Context context, DefaultConstructorMarker marker) {
        this(context);
    }

    /**
     * Forces the lazy value, running the provider on the first call only; the cast throws
     * ClassCastException if the provider yields something other than a String.
     */
    private String getDefaultResolution() {
        return (String) defaultResolution.getValue();
    }

    // Static accessors used by the companion.
    public static final SettingsStore getInstance() {
        // Creates nothing: it returns whatever setInstance last stored, so callers must handle
        // null before any store has been published.
        return instance;
    }

    public static final SettingsStore getInstance(Context context) {
        return Companion.getInstance(context);
    }

    public static final String getDefaultDirectory() {
        // Returns the fixed fallback computed at class load, not the user's choice;
        // getVideoDirectory returns the effective directory.
        return defaultDirectory;
    }

    public static final void setInstance(SettingsStore value) {
        instance = value;
    }

    /**
     * Defaults to false; setDarkNotification further down writes the same key.
     */
    public final boolean getDarkNotification() {
        return preferences.getBoolean("DARK_NOTIFICATION", false);
    }

    public final boolean getStopByShake() {
        return preferences.getBoolean("STOP_BY_SHAKE", false);
    }

    /**
     * Passing null removes the key, because SharedPreferences treats putString with a null value
     * as a removal, so getLastOutputVideoUri then returns its null default.
     */
    public final void setLastOutputVideoUri(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("LAST_OUTPUT_VIDEO_URI", value);
        // apply updates the in-memory copy immediately and writes to disk in the background, so a
        // getter called right after sees the new value even before it is saved; every setter
        // except setAppLanguage works this way.
        editor.apply();
    }

    public final boolean getStopRecordingByNotification() {
        // Defaults to true, unlike most flags in this store, so it reads as enabled until false is
        // stored through setStopRecordingByNotification.
        return preferences.getBoolean("STOP_RECORDING_BY_NOTIFICATION", true);
    }

    /**
     * Read back by getLastSimpleMagicButtonX, which returns 0 when nothing has been stored.
     */
    public final void setLastSimpleMagicButtonX(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_SIMPLE_MAGIC_BUTTON_X", value);
        editor.apply();
    }

    public final boolean getDotNotification() {
        return preferences.getBoolean("DOT_NOTIFICATION", false);
    }

    /**
     * Also defaults to true on a fresh install, like getStopRecordingByNotification.
     */
    public final boolean getStopWhenScreenOff() {
        return preferences.getBoolean("STOP_WHEN_SCREEN_OFF", true);
    }

    /**
     * Read back by getLastSimpleMagicButtonY, whose default is 300 rather than 0.
     */
    public final void setLastSimpleMagicButtonY(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_SIMPLE_MAGIC_BUTTON_Y", value);
        editor.apply();
    }

    public final boolean getEnableCamera2Api() {
        return preferences.getBoolean("ENABLE_CAMERA2_API", false);
    }

    /**
     * The default is a fixed int literal rather than a resource lookup, so unlike the border color
     * getters it does not follow the colorAccent resource.
     */
    public final int getTextBackgroundColor() {
        return preferences.getInt("TEXT_BACKGROUND_COLOR", -65536);
    }

    /**
     * Read back by getLastXPositionOfBanner with default 0, while the Y counterpart defaults to
     * 300.
     */
    public final void setLastXPositionOfBanner(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_X_POSITION_OF_BANNER", value);
        editor.apply();
    }

    public final boolean getEnableMagicButton() {
        return preferences.getBoolean("ENABLE_MAGIC_BUTTON", false);
    }

    /**
     * Fixed literal default, like getTextBackgroundColor; setTextColor stores any int unchanged.
     */
    public final int getTextColor() {
        return preferences.getInt("TEXT_COLOR", -16777216);
    }

    /**
     * Read back by getLastXPositionOfCamera, which returns -1 when unset, as do the camera Y and
     * the magic button X and Y getters; logo and banner positions default to 0 or 300 instead.
     */
    public final void setLastXPositionOfCamera(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_X_POSITION_OF_CAMERA", value);
        editor.apply();
    }

    public final boolean getEnableMaxFileSize() {
        return preferences.getBoolean("ENABLE_MAX_FILE_SIZE", false);
    }

    public final String getTextContent() {
        // The fallback is looked up from the app_name string resource on every call, so it follows
        // the current resource configuration until a custom text is stored.
        String string = preferences.getString("TEXT_CONTENT", context.getString(R.string.app_name));
        // Neither check fails in normal use: the fallback is non-null and setTextContent rejects
        // null, so a stored value cannot be null either; otherwise each would throw
        // NullPointerException.
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "preferences.getString(TE\u2026ing(R.string.app_name))!!");
        return string;
    }

    /**
     * Draw positions are stored as floats, unlike every other position here, so they must be read
     * with getFloat; reading this key with getInt would throw ClassCastException.
     */
    public final void setLastXPositionOfDraw(float value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putFloat("LAST_X_POSITION_OF_DRAW", value);
        editor.apply();
    }

    public final boolean getEnableShowCamera() {
        return preferences.getBoolean("ENABLE_SHOW_CAMERA", false);
    }

    public final int getTextSize() {
        return preferences.getInt("TEXT_SIZE", 20);
    }

    /**
     * Read back by getLastXPositionOfLogo; both logo coordinates default to 0.
     */
    public final void setLastXPositionOfLogo(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_X_POSITION_OF_LOGO", value);
        editor.apply();
    }

    public final boolean getSimpleEnableMagicButton() {
        return preferences.getBoolean("SIMPLE_ENABLE_MAGIC_BUTTON", false);
    }

    public final int getVideoBitRate() {
        return preferences.getInt("VIDEO_BIT_RATE", 8);
    }

    /**
     * Read back by getLastXPositionOfMagicButton, default -1.
     */
    public final void setLastXPositionOfMagicButton(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_X_POSITION_OF_MAGIC_BUTTON", value);
        editor.apply();
    }

    public final String getExternalStorageUri() {
        // Returns null while no URI has been stored, and setExternalStorageUri(null) removes the
        // key again, so callers must handle null.
        return preferences.getString("EXTERNAL_STORAGE_URI", null);
    }

    public final String getVideoDirectory() {
        // Falls back to defaultDirectory, which is fixed when the class loads and does not change
        // for the life of the process.
        String string = preferences.getString("VIDEO_DIRECTORY", defaultDirectory);
        // Cannot fail for the same reason as in getTextContent: a non-null fallback, and
        // setVideoDirectory rejects null.
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "preferences.getString(VI\u2026ATH_SAVE_VIDEO_DEFAULT)!!");
        return string;
    }

    /**
     * Read back by getLastYPositionOfBanner, default 300.
     */
    public final void setLastYPositionOfBanner(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_Y_POSITION_OF_BANNER", value);
        editor.apply();
    }

    public final int getFenvodorRatio() {
        return preferences.getInt("FENVODOR_RATIO", 0);
    }

    public final int getVideoEncoder() {
        return preferences.getInt("VIDEO_ENCODER", 0);
    }

    /**
     * Read back by getLastYPositionOfCamera, default -1.
     */
    public final void setLastYPositionOfCamera(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_Y_POSITION_OF_CAMERA", value);
        editor.apply();
    }

    public final String getFileNameFormat() {
        // The default pattern is returned verbatim; setFileNameFormat stores any non-null string
        // without checking that it is a valid pattern.
        String string = preferences.getString("FILE_NAME_FORMAT", "yyyy_MM_dd_HH_mm_ss");
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "preferences.getString(FI\u2026 \"yyyy_MM_dd_HH_mm_ss\")!!");
        return string;
    }

    public final int getVideoFrameRate() {
        return preferences.getInt("VIDEO_FRAME_RATE", 60);
    }

    /**
     * Read back by getLastYPositionOfDraw, whose fallback is computed through AppUtils rather than
     * being a literal.
     */
    public final void setLastYPositionOfDraw(float value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putFloat("LAST_Y_POSITION_OF_DRAW", value);
        editor.apply();
    }

    /**
     * The four gesture settings use different default codes: single tap 0, double tap 1, long
     * press 1 and swipe 2.
     */
    public final int getGestureDoubleTap() {
        return preferences.getInt("GESTURE_DOUBLE_TAP", 1);
    }

    public final int getVideoOrientation() {
        return preferences.getInt("VIDEO_ORIENTATION", 0);
    }

    public final void setLastYPositionOfLogo(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_Y_POSITION_OF_LOGO", value);
        editor.apply();
    }

    public final int getGestureLongPress() {
        return preferences.getInt("GESTURE_LONG_PRESS", 1);
    }

    public final String getVideoSize() {
        // getDefaultResolution() is evaluated as an argument before getString runs, so the first
        // getVideoSize call runs the resolution provider even when a size is already stored; later
        // calls reuse the cached string.
        String string = preferences.getString("VIDEO_SIZE", getDefaultResolution());
        // The lazy result is assumed non-null here, and setVideoSize rejects null, so a stored
        // size cannot trip this check.
        Intrinsics.checkNotNull(string);
        Intrinsics.checkNotNullExpressionValue(string, "preferences.getString(VI\u2026IZE, defaultResolution)!!");
        return string;
    }

    public final void setLastYPositionOfMagicButton(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LAST_Y_POSITION_OF_MAGIC_BUTTON", value);
        editor.apply();
    }

    public final int getGestureSingleTap() {
        return preferences.getInt("GESTURE_SINGLE_TAP", 0);
    }

    public final boolean getFixAudioVideoAsync() {
        return preferences.getBoolean("FIX_AUDIO_VIDEO_ASYNC", false);
    }

    /**
     * Read back by getLocationStorageType, default 0.
     */
    public final void setLocationStorageType(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LOCATION_STORAGE_TYPE", value);
        editor.apply();
    }

    public final int getGestureSwipe() {
        return preferences.getInt("GESTURE_SWIPE", 2);
    }

    public final boolean getPauseRecordingWhenScreenOff() {
        return preferences.getBoolean("PAUSE_RECORDING_WHEN_SCREEN_OFF", false);
    }

    /**
     * Read back by getLockPositionBannerText, default false; the camera, logo and magic button
     * lock flags follow the same pattern with their own keys.
     */
    public final void setLockPositionBannerText(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("LOCK_POSITION_BANNER_TEXT", value);
        editor.apply();
    }

    public final String getLastOutputVideoUri() {
        // Null until setLastOutputVideoUri stores a string; the value is returned as stored, with
        // no check that the URI still refers to anything.
        return preferences.getString("LAST_OUTPUT_VIDEO_URI", null);
    }

    /**
     * Passing null removes the key, so getAppLanguage falls back to the default language code.
     */
    public final void setAppLanguage(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("APP_LANGUAGE", value);
        // commit writes to disk synchronously and returns whether it succeeded, so this call
        // blocks the calling thread until the write finishes, unlike the apply used by every other
        // setter.
        editor.commit();
    }

    public final void setLockPositionCamera(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("LOCK_POSITION_CAMERA", value);
        editor.apply();
    }

    public final int getLastSimpleMagicButtonX() {
        return preferences.getInt("LAST_SIMPLE_MAGIC_BUTTON_X", 0);
    }

    /**
     * Read back by getAudioChannel, default 0; the audio encoder and audio source also default to
     * 0.
     */
    public final void setAudioChannel(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("AUDIO_CHANNEL", value);
        editor.apply();
    }

    public final void setLockPositionLogo(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("LOCK_POSITION_LOGO", value);
        editor.apply();
    }

    public final int getLastSimpleMagicButtonY() {
        // Defaults to 300, the same value as the banner Y position.
        return preferences.getInt("LAST_SIMPLE_MAGIC_BUTTON_Y", 300);
    }

    public final void setAudioEncoder(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("AUDIO_ENCODER", value);
        editor.apply();
    }

    public final void setLockPositionMagicButton(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("LOCK_POSITION_MAGIC_BUTTON", value);
        editor.apply();
    }

    public final int getLastXPositionOfBanner() {
        return preferences.getInt("LAST_X_POSITION_OF_BANNER", 0);
    }

    /**
     * Read back by getAudioSampleRate, whose default is 1.
     */
    public final void setAudioSampleRate(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("AUDIO_SAMPLE_RATE", value);
        editor.apply();
    }

    /**
     * Read back by getLogoImageSize, default 0.
     */
    public final void setLogoImageSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LOGO_IMAGE_SIZE", value);
        editor.apply();
    }

    public final int getLastXPositionOfCamera() {
        return preferences.getInt("LAST_X_POSITION_OF_CAMERA", -1);
    }

    public final void setAudioSource(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("AUDIO_SOURCE", value);
        editor.apply();
    }

    /**
     * Read back by getLogoOpacity, default 100; camera opacity shares that default while magic
     * button opacity defaults to 80.
     */
    public final void setLogoOpacity(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("LOGO_OPACITY", value);
        editor.apply();
    }

    public final float getLastXPositionOfDraw() {
        return preferences.getFloat("LAST_X_POSITION_OF_DRAW", 0.0F);
    }

    /**
     * Read back by getBorderBannerTextColor, whose default comes from the colorAccent resource.
     */
    public final void setBorderBannerTextColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BORDER_BANNER_TEXT_COLOR", value);
        editor.apply();
    }

    public final void setMagicButtonOpacity(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("MAGIC_BUTTON_OPACITY", value);
        editor.apply();
    }

    public final int getLastXPositionOfLogo() {
        return preferences.getInt("LAST_X_POSITION_OF_LOGO", 0);
    }

    /**
     * Read back by getBorderBannerTextWidth; all three border widths default to 0.
     */
    public final void setBorderBannerTextWidth(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BORDER_BANNER_TEXT_WIDTH", value);
        editor.apply();
    }

    /**
     * Stored as a long, so getMaxFileSize reads it with getLong and defaults to 100; writing this
     * key through putInt elsewhere would make that read throw ClassCastException.
     */
    public final void setMaxFileSize(long value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putLong("MAX_FILE_SIZE", value);
        editor.apply();
    }

    public final int getLastXPositionOfMagicButton() {
        return preferences.getInt("LAST_X_POSITION_OF_MAGIC_BUTTON", -1);
    }

    public final void setBorderFenvodorColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BORDER_FENVODOR_COLOR", value);
        editor.apply();
    }

    /**
     * Read back by getNightMode, whose default is 4.
     */
    public final void setNightMode(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("NIGHT_MODE", value);
        editor.apply();
    }

    public final int getLastYPositionOfBanner() {
        return preferences.getInt("LAST_Y_POSITION_OF_BANNER", 300);
    }

    public final void setBorderFenvodorWidth(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BORDER_FENVODOR_WIDTH", value);
        editor.apply();
    }

    /**
     * Read back by getPaintColor, whose default is parsed from a hex string on each read.
     */
    public final void setPaintColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("PAINT_COLOR", value);
        editor.apply();
    }

    public final int getLastYPositionOfCamera() {
        return preferences.getInt("LAST_Y_POSITION_OF_CAMERA", -1);
    }

    public final void setBorderLogoColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BORDER_LOGO_COLOR", value);
        editor.apply();
    }

    public final void setPauseRecordingWhenScreenOff(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("PAUSE_RECORDING_WHEN_SCREEN_OFF", value);
        editor.apply();
    }

    public final float getLastYPositionOfDraw() {
        // The fallback is computed through AppUtils on every call, even when a stored value
        // exists, but it is returned only when the key is missing.
        float defaultY = AppUtils.INSTANCE.dpToPx(25.0F);
        return preferences.getFloat("LAST_Y_POSITION_OF_DRAW", defaultY);
    }

    public final void setBorderLogoWidth(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BORDER_LOGO_WIDTH", value);
        editor.apply();
    }

    /**
     * Stored as a plain boolean in the private preference file; getProVersion defaults to false.
     */
    public final void setProVersion(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("PRO_VERSION", value);
        editor.apply();
    }

    public final int getLastYPositionOfLogo() {
        return preferences.getInt("LAST_Y_POSITION_OF_LOGO", 0);
    }

    /**
     * Read back by getBrushSize, default 3.
     */
    public final void setBrushSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("BRUSH_SIZE", value);
        editor.apply();
    }

    /**
     * Read back by getQualitySound, default 128.
     */
    public final void setQualitySound(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("QUALITY_SOUND", value);
        editor.apply();
    }

    public final int getLastYPositionOfMagicButton() {
        return preferences.getInt("LAST_Y_POSITION_OF_MAGIC_BUTTON", -1);
    }

    /**
     * Read back by getCamera1PreviewWidth, whose default comes from a dimension resource.
     */
    public final void setCamera1PreviewWidth(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA1_PREVIEW_WIDTH", value);
        editor.apply();
    }

    /**
     * Read back by getRecordSound, which defaults to true.
     */
    public final void setRecordSound(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("RECORD_SOUND", value);
        editor.apply();
    }

    public final int getLocationStorageType() {
        return preferences.getInt("LOCATION_STORAGE_TYPE", 0);
    }

    /**
     * Read back by getCamera2ApiTemplateType, default 0.
     */
    public final void setCamera2ApiTemplateType(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA2_API_TEMPLATE_TYPE", value);
        editor.apply();
    }

    /**
     * Read back by getRecordingEngine, which defaults to 1.
     */
    public final void setRecordingEngine(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("RECORDING_ENGINE", value);
        editor.apply();
    }

    public final String getAppLanguage() {
        // Returned without a null check, unlike the other string getters with defaults; when the
        // key is absent the result is the language code of LanguageDefaults.defaultLanguage, read
        // on each call.
        return preferences.getString("APP_LANGUAGE", LanguageDefaults.defaultLanguage.getLanguageCode());
    }

    public final boolean getLockPositionBannerText() {
        return preferences.getBoolean("LOCK_POSITION_BANNER_TEXT", false);
    }

    public final void setCamera2PreviewWidth(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA2_PREVIEW_WIDTH", value);
        editor.apply();
    }

    /**
     * Passing null removes the key, and getSaveFilePrefix then returns its null default.
     */
    public final void setSaveFilePrefix(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("SAVE_FILE_PREFIX", value);
        editor.apply();
    }

    public final int getAudioChannel() {
        return preferences.getInt("AUDIO_CHANNEL", 0);
    }

    public final boolean getLockPositionCamera() {
        return preferences.getBoolean("LOCK_POSITION_CAMERA", false);
    }

    /**
     * Read back by getCameraId, default 0.
     */
    public final void setCameraId(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA_ID", value);
        editor.apply();
    }

    /**
     * Read back by getScreenshotFormatAndQuality, default 2.
     */
    public final void setScreenshotFormatAndQuality(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("SCREENSHOT_FORMAT_AND_QUALITY", value);
        editor.apply();
    }

    public final int getAudioEncoder() {
        return preferences.getInt("AUDIO_ENCODER", 0);
    }

    public final boolean getLockPositionLogo() {
        return preferences.getBoolean("LOCK_POSITION_LOGO", false);
    }

    public final void setCameraOpacity(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA_OPACITY", value);
        editor.apply();
    }

    /**
     * Read back by getShowFloatingToolbox, default false, as with the logo, text and touch display
     * flags.
     */
    public final void setShowFloatingToolbox(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("SHOW_FLOATING_TOOLBOX", value);
        editor.apply();
    }

    public final int getAudioSampleRate() {
        return preferences.getInt("AUDIO_SAMPLE_RATE", 1);
    }

    public final boolean getLockPositionMagicButton() {
        return preferences.getBoolean("LOCK_POSITION_MAGIC_BUTTON", false);
    }

    /**
     * Read back by getCameraOrientation, default 0.
     */
    public final void setCameraOrientation(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA_ORIENTATION", value);
        editor.apply();
    }

    public final void setShowLogo(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("SHOW_LOGO", value);
        editor.apply();
    }

    public final int getAudioSource() {
        return preferences.getInt("AUDIO_SOURCE", 0);
    }

    public final int getLogoImageSize() {
        return preferences.getInt("LOGO_IMAGE_SIZE", 0);
    }

    /**
     * Read back by getCameraSize, default 1.
     */
    public final void setCameraSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CAMERA_SIZE", value);
        editor.apply();
    }

    public final void setShowText(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("SHOW_TEXT", value);
        editor.apply();
    }

    public final int getBorderBannerTextColor() {
        // ContextCompat.getColor resolves colorAccent from the stored context on every read, so
        // the fallback follows that resource; a missing resource makes it throw
        // Resources.NotFoundException.
        return preferences.getInt("BORDER_BANNER_TEXT_COLOR", ContextCompat.getColor(context, R.color.colorAccent));
    }

    public final int getLogoOpacity() {
        return preferences.getInt("LOGO_OPACITY", 100);
    }

    /**
     * Read back by getCountDownTime, default 3.
     */
    public final void setCountDownTime(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("COUNT_DOWN_TIME", value);
        editor.apply();
    }

    public final void setShowTouch(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("SHOW_TOUCH", value);
        editor.apply();
    }

    public final int getBorderBannerTextWidth() {
        return preferences.getInt("BORDER_BANNER_TEXT_WIDTH", 0);
    }

    public final int getMagicButtonOpacity() {
        return preferences.getInt("MAGIC_BUTTON_OPACITY", 80);
    }

    /**
     * Read back by getCustomVideoResolutionAspectRatio, default 2.
     */
    public final void setCustomVideoResolutionAspectRatio(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CUSTOM_VIDEO_RESOLUTION_ASPECT_RATIO", value);
        editor.apply();
    }

    public final void setSimpleMagicButtonBackgroundColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("SIMPLE_MAGIC_BUTTON_BACKGROUND_COLOR", value);
        editor.apply();
    }

    public final int getBorderFenvodorColor() {
        return preferences.getInt("BORDER_FENVODOR_COLOR", ContextCompat.getColor(context, R.color.colorAccent));
    }

    public final long getMaxFileSize() {
        return preferences.getLong("MAX_FILE_SIZE", 100L);
    }

    /**
     * Read back by getCustomVideoResolutionHeight, default 720.
     */
    public final void setCustomVideoResolutionHeight(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("CUSTOM_VIDEO_RESOLUTION_HEIGHT", value);
        editor.apply();
    }

    /**
     * Read back by getSimpleMagicButtonOffsetSize, default 0.
     */
    public final void setSimpleMagicButtonOffsetSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("SIMPLE_MAGIC_BUTTON_OFFSET_SIZE", value);
        editor.apply();
    }

    public final int getBorderFenvodorWidth() {
        return preferences.getInt("BORDER_FENVODOR_WIDTH", 0);
    }

    public final int getNightMode() {
        return preferences.getInt("NIGHT_MODE", 4);
    }

    public final void setDarkNotification(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("DARK_NOTIFICATION", value);
        editor.apply();
    }

    /**
     * Read back by getSimpleMagicButtonTextColor, whose fixed default is -1.
     */
    public final void setSimpleMagicButtonTextColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("SIMPLE_MAGIC_BUTTON_TEXT_COLOR", value);
        editor.apply();
    }

    public final int getBorderLogoColor() {
        return preferences.getInt("BORDER_LOGO_COLOR", ContextCompat.getColor(context, R.color.colorAccent));
    }

    public final int getPaintColor() {
        // Color.parseColor runs on each read to build the fallback; it throws
        // IllegalArgumentException for a malformed string, so any new literal here must keep the #
        // plus hex form.
        return preferences.getInt("PAINT_COLOR", Color.parseColor("#FF1744"));
    }

    public final void setDotNotification(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("DOT_NOTIFICATION", value);
        editor.apply();
    }

    public final void setStopByShake(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("STOP_BY_SHAKE", value);
        editor.apply();
    }

    public final int getBorderLogoWidth() {
        return preferences.getInt("BORDER_LOGO_WIDTH", 0);
    }

    public final boolean getProVersion() {
        return preferences.getBoolean("PRO_VERSION", false);
    }

    public final void setEnableCamera2Api(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("ENABLE_CAMERA2_API", value);
        editor.apply();
    }

    public final void setStopRecordingByNotification(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("STOP_RECORDING_BY_NOTIFICATION", value);
        editor.apply();
    }

    public final int getBrushSize() {
        return preferences.getInt("BRUSH_SIZE", 3);
    }

    public final int getQualitySound() {
        return preferences.getInt("QUALITY_SOUND", 128);
    }

    public final void setEnableMagicButton(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("ENABLE_MAGIC_BUTTON", value);
        editor.apply();
    }

    public final void setStopWhenScreenOff(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("STOP_WHEN_SCREEN_OFF", value);
        editor.apply();
    }

    public final int getCamera1PreviewWidth() {
        // getDimensionPixelSize converts camera_width_normal to whole pixels for the current
        // display density, so the default differs between devices, while a stored width is
        // returned unchanged.
        return preferences.getInt("CAMERA1_PREVIEW_WIDTH", context.getResources().getDimensionPixelSize(R.dimen.camera_width_normal));
    }

    public final boolean getRecordSound() {
        return preferences.getBoolean("RECORD_SOUND", true);
    }

    public final void setEnableMaxFileSize(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("ENABLE_MAX_FILE_SIZE", value);
        editor.apply();
    }

    public final void setTextBackgroundColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("TEXT_BACKGROUND_COLOR", value);
        editor.apply();
    }

    public final int getCamera2ApiTemplateType() {
        return preferences.getInt("CAMERA2_API_TEMPLATE_TYPE", 0);
    }

    public final int getRecordingEngine() {
        return preferences.getInt("RECORDING_ENGINE", 1);
    }

    public final void setEnableShowCamera(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("ENABLE_SHOW_CAMERA", value);
        editor.apply();
    }

    public final void setTextColor(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("TEXT_COLOR", value);
        editor.apply();
    }

    public final int getCamera2PreviewWidth() {
        // Same resource default as getCamera1PreviewWidth, but stored under its own key, so the
        // two widths can hold different values.
        return preferences.getInt("CAMERA2_PREVIEW_WIDTH", context.getResources().getDimensionPixelSize(R.dimen.camera_width_normal));
    }

    public final String getSaveFilePrefix() {
        return preferences.getString("SAVE_FILE_PREFIX", null);
    }

    public final void setSimpleEnableMagicButton(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("SIMPLE_ENABLE_MAGIC_BUTTON", value);
        editor.apply();
    }

    public final void setTextContent(String content) {
        // Rejecting null before the editor is opened keeps getTextContent's non-null checks from
        // failing on a stored value.
        Intrinsics.checkNotNullParameter(content, "content");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("TEXT_CONTENT", content);
        editor.apply();
    }

    public final int getCameraId() {
        return preferences.getInt("CAMERA_ID", 0);
    }

    public final int getScreenshotFormatAndQuality() {
        return preferences.getInt("SCREENSHOT_FORMAT_AND_QUALITY", 2);
    }

    public final void setExternalStorageUri(String value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("EXTERNAL_STORAGE_URI", value);
        editor.apply();
    }

    public final void setTextSize(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("TEXT_SIZE", value);
        editor.apply();
    }

    public final int getCameraOpacity() {
        return preferences.getInt("CAMERA_OPACITY", 100);
    }

    public final boolean getShowFloatingToolbox() {
        return preferences.getBoolean("SHOW_FLOATING_TOOLBOX", false);
    }

    public final void setFenvodorRatio(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("FENVODOR_RATIO", value);
        editor.apply();
    }

    /**
     * No setter here checks its value's range; whatever is passed is stored and returned verbatim,
     * so getVideoBitRate can yield any int once it has been written.
     */
    public final void setVideoBitRate(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("VIDEO_BIT_RATE", value);
        editor.apply();
    }

    public final int getCameraOrientation() {
        return preferences.getInt("CAMERA_ORIENTATION", 0);
    }

    public final boolean getShowLogo() {
        return preferences.getBoolean("SHOW_LOGO", false);
    }

    public final void setFileNameFormat(String format) {
        // Null is rejected with an exception; any other string, including an empty one, is stored
        // as is.
        Intrinsics.checkNotNullParameter(format, "format");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("FILE_NAME_FORMAT", format);
        editor.apply();
    }

    public final void setVideoDirectory(String path) {
        // Null is rejected so getVideoDirectory's non-null checks hold; the path is not checked
        // for existence or writability.
        Intrinsics.checkNotNullParameter(path, "path");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("VIDEO_DIRECTORY", path);
        editor.apply();
    }

    public final int getCameraSize() {
        return preferences.getInt("CAMERA_SIZE", 1);
    }

    public final boolean getShowText() {
        return preferences.getBoolean("SHOW_TEXT", false);
    }

    public final void setFixAudioVideoAsync(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putBoolean("FIX_AUDIO_VIDEO_ASYNC", value);
        editor.apply();
    }

    public final void setVideoEncoder(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("VIDEO_ENCODER", value);
        editor.apply();
    }

    /**
     * Exposes the Context captured at construction, the same one used for resource-based defaults.
     */
    public final Context getContext() {
        return context;
    }

    public final boolean getShowTouch() {
        return preferences.getBoolean("SHOW_TOUCH", false);
    }

    public final void setGestureDoubleTap(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("GESTURE_DOUBLE_TAP", value);
        editor.apply();
    }

    public final void setVideoFrameRate(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("VIDEO_FRAME_RATE", value);
        editor.apply();
    }

    public final int getCountDownTime() {
        return preferences.getInt("COUNT_DOWN_TIME", 3);
    }

    public final int getSimpleMagicButtonBackgroundColor() {
        // Follows the colorAccent resource until a color is stored, like the border color getters.
        return preferences.getInt("SIMPLE_MAGIC_BUTTON_BACKGROUND_COLOR", ContextCompat.getColor(context, R.color.colorAccent));
    }

    public final void setGestureLongPress(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("GESTURE_LONG_PRESS", value);
        editor.apply();
    }

    public final void setVideoOrientation(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("VIDEO_ORIENTATION", value);
        editor.apply();
    }

    public final int getCustomVideoResolutionAspectRatio() {
        return preferences.getInt("CUSTOM_VIDEO_RESOLUTION_ASPECT_RATIO", 2);
    }

    public final int getSimpleMagicButtonOffsetSize() {
        return preferences.getInt("SIMPLE_MAGIC_BUTTON_OFFSET_SIZE", 0);
    }

    public final void setGestureSingleTap(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("GESTURE_SINGLE_TAP", value);
        editor.apply();
    }

    public final void setVideoSize(String size) {
        // Null is rejected so getVideoSize's non-null checks hold; storing any size also means the
        // lazy resolution default is no longer returned.
        Intrinsics.checkNotNullParameter(size, "size");
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putString("VIDEO_SIZE", size);
        editor.apply();
    }

    public final int getCustomVideoResolutionHeight() {
        return preferences.getInt("CUSTOM_VIDEO_RESOLUTION_HEIGHT", 720);
    }

    public final int getSimpleMagicButtonTextColor() {
        return preferences.getInt("SIMPLE_MAGIC_BUTTON_TEXT_COLOR", -1);
    }

    /**
     * Read back by getGestureSwipe, whose default of 2 differs from the other gesture settings.
     */
    public final void setGestureSwipe(int value) {
        SharedPreferences.Editor editor = preferences.edit();
        Intrinsics.checkNotNullExpressionValue(editor, "editor");
        editor.putInt("GESTURE_SWIPE", value);
        editor.apply();
    }
}
