/*
 * Holds direct references to the rows, switches and labels of a view tree whose root is a
 * NestedScrollView, so callers can reach them without their own lookups. The static bind method
 * walks the inflated tree once and fetches each required child by its layout id in a fixed order.
 * It then hands every result to the private constructor, which copies them into public final
 * fields. No state is shared between instances, and no field changes after construction. If a
 * required child is absent, bind stops at the first gap and throws a NullPointerException naming
 * that id, so a returned binding always has every field set.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;

import com.profre.android.screenrecorder.R;

import androidx.viewbinding.ViewBindings;

/**
 * Final, with a private constructor, so instances come only from bind. Each field is typed to the
 * class its lookup casts to, so if the layout switches a view to an unrelated class, the failure
 * shows up as a ClassCastException in bind and not later.
 */
public final class SettingsBinding {
  /**
   * The fields follow the alphabetical order of their layout ids. First come the LinearLayout
   * fields up to stopOptionsButton, then the SwitchCompat fields, then translateButton through
   * videoSizeButton, then the TextView fields. btnStopOptions sorts before
   * btnSwitchAutoCreateNewFile, which sorts before btnTranslate; that is why translateButton sits
   * after the switches. Keep new fields in this order so they stay lined up with the constructor
   * parameters and the lookups in bind.
   */
  @NonNull
  public final LinearLayout addBannerTextButton;

  @NonNull
  public final LinearLayout addLogoButton;

  @NonNull
  public final LinearLayout audioChannelButton;

  @NonNull
  public final LinearLayout audioEncoderButton;

  @NonNull
  public final LinearLayout audioSampleRateButton;

  @NonNull
  public final LinearLayout audioSourceButton;

  @NonNull
  public final LinearLayout autoCreateNewFileButton;

  @NonNull
  public final LinearLayout cameraSettingsButton;

  @NonNull
  public final LinearLayout chooseDirectoryButton;

  @NonNull
  public final LinearLayout countDownTimeButton;

  @NonNull
  public final LinearLayout darkNotificationButton;

  @NonNull
  public final LinearLayout dotNotificationButton;

  @NonNull
  public final LinearLayout fileNameFormatButton;

  @NonNull
  public final LinearLayout fixAudioVideoAsyncButton;

  @NonNull
  public final LinearLayout frameRateButton;

  @NonNull
  public final LinearLayout languageButton;

  /**
   * Bound from R.id.btnMagicButton, not from an id spelled like the field. The mapping from id to
   * field is written out only in bind, so searching the layout for this field's name finds
   * nothing.
   */
  @NonNull
  public final LinearLayout magicButton;

  @NonNull
  public final LinearLayout nightModeButton;

  @NonNull
  public final LinearLayout pauseWhenScreenOffButton;

  @NonNull
  public final LinearLayout recordSoundButton;

  @NonNull
  public final LinearLayout recordingEngineButton;

  @NonNull
  public final LinearLayout saveFilePrefixButton;

  @NonNull
  public final LinearLayout screenShotButton;

  @NonNull
  public final LinearLayout showFloatingToolBoxButton;

  @NonNull
  public final LinearLayout showTouchButton;

  @NonNull
  public final LinearLayout soundQualityButton;

  @NonNull
  public final LinearLayout stopOptionsButton;

  /**
   * The switch fields come from ids of the form btnSwitchX, even though they are SwitchCompat and
   * not LinearLayout. Each one shares its X with a LinearLayout field, for example
   * btnSwitchShowTouch and btnShowTouch, and both are separate required views.
   */
  @NonNull
  public final SwitchCompat autoCreateNewFileSwitch;

  @NonNull
  public final SwitchCompat darkNotificationSwitch;

  @NonNull
  public final SwitchCompat dotNotificationSwitch;

  @NonNull
  public final SwitchCompat fixAudioVideoAsyncSwitch;

  @NonNull
  public final SwitchCompat pauseWhenScreenOffSwitch;

  @NonNull
  public final SwitchCompat recordSoundSwitch;

  @NonNull
  public final SwitchCompat showFloatingToolBoxSwitch;

  @NonNull
  public final SwitchCompat showTouchSwitch;

  @NonNull
  public final LinearLayout translateButton;

  @NonNull
  public final LinearLayout videoBitRateButton;

  @NonNull
  public final LinearLayout videoEncoderButton;

  @NonNull
  public final LinearLayout videoOrientationButton;

  @NonNull
  public final LinearLayout videoSizeButton;

  /**
   * Casing and word order vary between similar ids, for example btnVideoBitRate beside
   * txtVideoBitrate and btnSoundQuality beside txtQualitySound. Copy ids exactly from bind when
   * editing the layout.
   */
  @NonNull
  public final TextView audioChannelText;

  @NonNull
  public final TextView audioEncoderText;

  @NonNull
  public final TextView audioSampleRateText;

  @NonNull
  public final TextView audioSourceText;

  @NonNull
  public final TextView countDownTimeText;

  @NonNull
  public final TextView directoryPathText;

  @NonNull
  public final TextView fileNameFormatText;

  @NonNull
  public final TextView frameRateText;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView maxFileSizeText;

  @NonNull
  public final TextView nightModeText;

  @NonNull
  public final TextView qualitySoundText;

  @NonNull
  public final TextView recordingEngineText;

  @NonNull
  public final TextView saveFilePrefixText;

  /**
   * Bound from R.id.txtScreenshotFAQ; the id keeps the last three letters in upper case, while the
   * field name does not.
   */
  @NonNull
  public final TextView screenshotFaqText;

  @NonNull
  public final TextView useMicText;

  @NonNull
  public final TextView videoBitrateText;

  @NonNull
  public final TextView videoEncoderText;

  @NonNull
  public final TextView videoOrientationText;

  @NonNull
  public final TextView videoSizeText;

  /**
   * Only stores its arguments and does no checks of its own, so the non-null promise on the fields
   * rests on bind having rejected every missing view first. Parameters share types in long runs,
   * so swapping two LinearLayout or two TextView arguments would still compile but would silently
   * bind each field to the other view. Keep the parameter order identical to the field order. The
   * root is typed NestedScrollView, which is what makes bind cast its root.
   */
  private SettingsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout addBannerTextButton, @NonNull LinearLayout addLogoButton,
      @NonNull LinearLayout audioChannelButton, @NonNull LinearLayout audioEncoderButton,
      @NonNull LinearLayout audioSampleRateButton, @NonNull LinearLayout audioSourceButton,
      @NonNull LinearLayout autoCreateNewFileButton, @NonNull LinearLayout cameraSettingsButton,
      @NonNull LinearLayout chooseDirectoryButton, @NonNull LinearLayout countDownTimeButton,
      @NonNull LinearLayout darkNotificationButton, @NonNull LinearLayout dotNotificationButton,
      @NonNull LinearLayout fileNameFormatButton, @NonNull LinearLayout fixAudioVideoAsyncButton,
      @NonNull LinearLayout frameRateButton, @NonNull LinearLayout languageButton,
      @NonNull LinearLayout magicButton, @NonNull LinearLayout nightModeButton,
      @NonNull LinearLayout pauseWhenScreenOffButton, @NonNull LinearLayout recordSoundButton,
      @NonNull LinearLayout recordingEngineButton, @NonNull LinearLayout saveFilePrefixButton,
      @NonNull LinearLayout screenShotButton, @NonNull LinearLayout showFloatingToolBoxButton,
      @NonNull LinearLayout showTouchButton, @NonNull LinearLayout soundQualityButton,
      @NonNull LinearLayout stopOptionsButton, @NonNull SwitchCompat autoCreateNewFileSwitch,
      @NonNull SwitchCompat darkNotificationSwitch, @NonNull SwitchCompat dotNotificationSwitch,
      @NonNull SwitchCompat fixAudioVideoAsyncSwitch, @NonNull SwitchCompat pauseWhenScreenOffSwitch,
      @NonNull SwitchCompat recordSoundSwitch, @NonNull SwitchCompat showFloatingToolBoxSwitch,
      @NonNull SwitchCompat showTouchSwitch, @NonNull LinearLayout translateButton,
      @NonNull LinearLayout videoBitRateButton, @NonNull LinearLayout videoEncoderButton,
      @NonNull LinearLayout videoOrientationButton, @NonNull LinearLayout videoSizeButton,
      @NonNull TextView audioChannelText, @NonNull TextView audioEncoderText,
      @NonNull TextView audioSampleRateText, @NonNull TextView audioSourceText,
      @NonNull TextView countDownTimeText, @NonNull TextView directoryPathText,
      @NonNull TextView fileNameFormatText, @NonNull TextView frameRateText,
      @NonNull TextView languageText, @NonNull TextView maxFileSizeText,
      @NonNull TextView nightModeText, @NonNull TextView qualitySoundText,
      @NonNull TextView recordingEngineText, @NonNull TextView saveFilePrefixText,
      @NonNull TextView screenshotFaqText, @NonNull TextView useMicText,
      @NonNull TextView videoBitrateText, @NonNull TextView videoEncoderText,
      @NonNull TextView videoOrientationText, @NonNull TextView videoSizeText) {
    // Assignments run in parameter order, and each final field is written exactly once here;
    // leaving one out would not compile, because Java requires every final field to be assigned in
    // each constructor.
    this.addBannerTextButton = addBannerTextButton;
    this.addLogoButton = addLogoButton;
    this.audioChannelButton = audioChannelButton;
    this.audioEncoderButton = audioEncoderButton;
    this.audioSampleRateButton = audioSampleRateButton;
    this.audioSourceButton = audioSourceButton;
    this.autoCreateNewFileButton = autoCreateNewFileButton;
    this.cameraSettingsButton = cameraSettingsButton;
    this.chooseDirectoryButton = chooseDirectoryButton;
    this.countDownTimeButton = countDownTimeButton;
    this.darkNotificationButton = darkNotificationButton;
    this.dotNotificationButton = dotNotificationButton;
    this.fileNameFormatButton = fileNameFormatButton;
    this.fixAudioVideoAsyncButton = fixAudioVideoAsyncButton;
    this.frameRateButton = frameRateButton;
    this.languageButton = languageButton;
    this.magicButton = magicButton;
    this.nightModeButton = nightModeButton;
    this.pauseWhenScreenOffButton = pauseWhenScreenOffButton;
    this.recordSoundButton = recordSoundButton;
    this.recordingEngineButton = recordingEngineButton;
    this.saveFilePrefixButton = saveFilePrefixButton;
    this.screenShotButton = screenShotButton;
    this.showFloatingToolBoxButton = showFloatingToolBoxButton;
    this.showTouchButton = showTouchButton;
    this.soundQualityButton = soundQualityButton;
    this.stopOptionsButton = stopOptionsButton;
    this.autoCreateNewFileSwitch = autoCreateNewFileSwitch;
    this.darkNotificationSwitch = darkNotificationSwitch;
    this.dotNotificationSwitch = dotNotificationSwitch;
    this.fixAudioVideoAsyncSwitch = fixAudioVideoAsyncSwitch;
    this.pauseWhenScreenOffSwitch = pauseWhenScreenOffSwitch;
    this.recordSoundSwitch = recordSoundSwitch;
    this.showFloatingToolBoxSwitch = showFloatingToolBoxSwitch;
    this.showTouchSwitch = showTouchSwitch;
    this.translateButton = translateButton;
    this.videoBitRateButton = videoBitRateButton;
    this.videoEncoderButton = videoEncoderButton;
    this.videoOrientationButton = videoOrientationButton;
    this.videoSizeButton = videoSizeButton;
    // The TextView assignments close the list. Adding a view means adding a field, a parameter, an
    // assignment here, and a lookup plus an argument in bind, all in the same relative position.
    this.audioChannelText = audioChannelText;
    this.audioEncoderText = audioEncoderText;
    this.audioSampleRateText = audioSampleRateText;
    this.audioSourceText = audioSourceText;
    this.countDownTimeText = countDownTimeText;
    this.directoryPathText = directoryPathText;
    this.fileNameFormatText = fileNameFormatText;
    this.frameRateText = frameRateText;
    this.languageText = languageText;
    this.maxFileSizeText = maxFileSizeText;
    this.nightModeText = nightModeText;
    this.qualitySoundText = qualitySoundText;
    this.recordingEngineText = recordingEngineText;
    this.saveFilePrefixText = saveFilePrefixText;
    this.screenshotFaqText = screenshotFaqText;
    this.useMicText = useMicText;
    this.videoBitrateText = videoBitrateText;
    this.videoEncoderText = videoEncoderText;
    this.videoOrientationText = videoOrientationText;
    this.videoSizeText = videoSizeText;
  }

  /**
   * Builds a binding from an already inflated tree whose root must be a NestedScrollView. Each
   * lookup goes through ViewBindings.findChildViewById, which searches the descendants of rootView
   * and returns null when none carries the id. The method never returns null: it either returns a
   * fully populated binding or throws.
   */
  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. It is set before each search so that, after a break,
    // it names exactly the view that was not found.
    int id;
    // A labeled block used as a forward jump: any break missingId leaves the block and falls
    // through to the throw below, and the only normal exit is the return at its end. The label and
    // the later local String share a name, which Java allows because labels live in their own
    // namespace.
    missingId: {
      // The id must be updated before the lookup, not after the null check. If it were moved below
      // the check, a failure would report the previous id, for example btnAddBannerText when
      // btnAddLogo is the one missing.
      id = R.id.btnAddBannerText;
      // The cast is checked only at run time, so a view found under this id but of another class
      // throws ClassCastException here instead of the NullPointerException below.
      LinearLayout addBannerTextButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAddBannerText);
      // The first absent view ends the search and later ids are never looked up. When several
      // views are missing, only the earliest in this sequence is reported; restoring it will then
      // expose the next one.
      if (addBannerTextButton == null) {
        break missingId;
      }

      id = R.id.btnAddLogo;
      LinearLayout addLogoButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAddLogo);
      if (addLogoButton == null) {
        break missingId;
      }

      id = R.id.btnAudioChannel;
      LinearLayout audioChannelButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAudioChannel);
      if (audioChannelButton == null) {
        break missingId;
      }

      id = R.id.btnAudioEncoder;
      LinearLayout audioEncoderButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAudioEncoder);
      if (audioEncoderButton == null) {
        break missingId;
      }

      id = R.id.btnAudioSampleRate;
      LinearLayout audioSampleRateButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAudioSampleRate);
      if (audioSampleRateButton == null) {
        break missingId;
      }

      id = R.id.btnAudioSource;
      LinearLayout audioSourceButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAudioSource);
      if (audioSourceButton == null) {
        break missingId;
      }

      id = R.id.btnAutoCreateNewFile;
      LinearLayout autoCreateNewFileButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnAutoCreateNewFile);
      if (autoCreateNewFileButton == null) {
        break missingId;
      }

      id = R.id.btnCameraSettings;
      LinearLayout cameraSettingsButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnCameraSettings);
      if (cameraSettingsButton == null) {
        break missingId;
      }

      id = R.id.btnChooseDirectory;
      LinearLayout chooseDirectoryButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnChooseDirectory);
      if (chooseDirectoryButton == null) {
        break missingId;
      }

      id = R.id.btnCountDownTime;
      LinearLayout countDownTimeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnCountDownTime);
      if (countDownTimeButton == null) {
        break missingId;
      }

      id = R.id.btnDarkNotification;
      LinearLayout darkNotificationButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnDarkNotification);
      if (darkNotificationButton == null) {
        break missingId;
      }

      id = R.id.btnDotNotification;
      LinearLayout dotNotificationButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnDotNotification);
      if (dotNotificationButton == null) {
        break missingId;
      }

      id = R.id.btnFileNameFormat;
      LinearLayout fileNameFormatButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnFileNameFormat);
      if (fileNameFormatButton == null) {
        break missingId;
      }

      id = R.id.btnFixAudioVideoAsync;
      LinearLayout fixAudioVideoAsyncButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnFixAudioVideoAsync);
      if (fixAudioVideoAsyncButton == null) {
        break missingId;
      }

      id = R.id.btnFrameRate;
      LinearLayout frameRateButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnFrameRate);
      if (frameRateButton == null) {
        break missingId;
      }

      id = R.id.btnLanguage;
      LinearLayout languageButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnLanguage);
      if (languageButton == null) {
        break missingId;
      }

      id = R.id.btnMagicButton;
      LinearLayout magicButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnMagicButton);
      if (magicButton == null) {
        break missingId;
      }

      id = R.id.btnNightMode;
      LinearLayout nightModeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnNightMode);
      if (nightModeButton == null) {
        break missingId;
      }

      id = R.id.btnPauseWhenScreenOff;
      LinearLayout pauseWhenScreenOffButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnPauseWhenScreenOff);
      if (pauseWhenScreenOffButton == null) {
        break missingId;
      }

      id = R.id.btnRecordSound;
      LinearLayout recordSoundButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnRecordSound);
      if (recordSoundButton == null) {
        break missingId;
      }

      id = R.id.btnRecordingEngine;
      LinearLayout recordingEngineButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnRecordingEngine);
      if (recordingEngineButton == null) {
        break missingId;
      }

      id = R.id.btnSaveFilePrefix;
      LinearLayout saveFilePrefixButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnSaveFilePrefix);
      if (saveFilePrefixButton == null) {
        break missingId;
      }

      id = R.id.btnScreenShot;
      LinearLayout screenShotButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnScreenShot);
      if (screenShotButton == null) {
        break missingId;
      }

      id = R.id.btnShowFloatingToolBox;
      LinearLayout showFloatingToolBoxButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnShowFloatingToolBox);
      if (showFloatingToolBoxButton == null) {
        break missingId;
      }

      id = R.id.btnShowTouch;
      LinearLayout showTouchButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnShowTouch);
      if (showTouchButton == null) {
        break missingId;
      }

      id = R.id.btnSoundQuality;
      LinearLayout soundQualityButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnSoundQuality);
      if (soundQualityButton == null) {
        break missingId;
      }

      id = R.id.btnStopOptions;
      LinearLayout stopOptionsButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnStopOptions);
      if (stopOptionsButton == null) {
        break missingId;
      }

      // The switch lookups use the btnSwitch ids and cast to SwitchCompat, so an
      // android.widget.Switch or any other widget outside the SwitchCompat hierarchy under these
      // ids fails the cast.
      id = R.id.btnSwitchAutoCreateNewFile;
      SwitchCompat autoCreateNewFileSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchAutoCreateNewFile);
      if (autoCreateNewFileSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchDarkNotification;
      SwitchCompat darkNotificationSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchDarkNotification);
      if (darkNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchDotNotification;
      SwitchCompat dotNotificationSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchDotNotification);
      if (dotNotificationSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchFixAudioVideoAsync;
      SwitchCompat fixAudioVideoAsyncSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchFixAudioVideoAsync);
      if (fixAudioVideoAsyncSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchPauseWhenScreenOff;
      SwitchCompat pauseWhenScreenOffSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchPauseWhenScreenOff);
      if (pauseWhenScreenOffSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchRecordSound;
      SwitchCompat recordSoundSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchRecordSound);
      if (recordSoundSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowFloatingToolBox;
      SwitchCompat showFloatingToolBoxSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchShowFloatingToolBox);
      if (showFloatingToolBoxSwitch == null) {
        break missingId;
      }

      id = R.id.btnSwitchShowTouch;
      SwitchCompat showTouchSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, R.id.btnSwitchShowTouch);
      if (showTouchSwitch == null) {
        break missingId;
      }

      // The lookups follow the same alphabetical id order as the fields, so btnTranslate comes
      // after all the btnSwitch ids. The order matters only for which missing view gets named
      // first.
      id = R.id.btnTranslate;
      LinearLayout translateButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnTranslate);
      if (translateButton == null) {
        break missingId;
      }

      id = R.id.btnVideoBitRate;
      LinearLayout videoBitRateButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnVideoBitRate);
      if (videoBitRateButton == null) {
        break missingId;
      }

      id = R.id.btnVideoEncoder;
      LinearLayout videoEncoderButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnVideoEncoder);
      if (videoEncoderButton == null) {
        break missingId;
      }

      id = R.id.btnVideoOrientation;
      LinearLayout videoOrientationButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnVideoOrientation);
      if (videoOrientationButton == null) {
        break missingId;
      }

      id = R.id.btnVideoSize;
      LinearLayout videoSizeButton = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.btnVideoSize);
      if (videoSizeButton == null) {
        break missingId;
      }

      // The TextView lookups come last. Because Button and EditText extend TextView, either of
      // them under these ids still passes the cast.
      id = R.id.txtAudioChannel;
      TextView audioChannelText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtAudioChannel);
      if (audioChannelText == null) {
        break missingId;
      }

      id = R.id.txtAudioEncoder;
      TextView audioEncoderText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtAudioEncoder);
      if (audioEncoderText == null) {
        break missingId;
      }

      id = R.id.txtAudioSampleRate;
      TextView audioSampleRateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtAudioSampleRate);
      if (audioSampleRateText == null) {
        break missingId;
      }

      id = R.id.txtAudioSource;
      TextView audioSourceText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtAudioSource);
      if (audioSourceText == null) {
        break missingId;
      }

      id = R.id.txtCountDownTime;
      TextView countDownTimeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtCountDownTime);
      if (countDownTimeText == null) {
        break missingId;
      }

      id = R.id.txtDirectoryPath;
      TextView directoryPathText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtDirectoryPath);
      if (directoryPathText == null) {
        break missingId;
      }

      id = R.id.txtFileNameFormat;
      TextView fileNameFormatText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtFileNameFormat);
      if (fileNameFormatText == null) {
        break missingId;
      }

      id = R.id.txtFrameRate;
      TextView frameRateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtFrameRate);
      if (frameRateText == null) {
        break missingId;
      }

      id = R.id.txtLanguage;
      TextView languageText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtLanguage);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.txtMaxFileSize;
      TextView maxFileSizeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtMaxFileSize);
      if (maxFileSizeText == null) {
        break missingId;
      }

      id = R.id.txtNightMode;
      TextView nightModeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtNightMode);
      if (nightModeText == null) {
        break missingId;
      }

      id = R.id.txtQualitySound;
      TextView qualitySoundText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtQualitySound);
      if (qualitySoundText == null) {
        break missingId;
      }

      id = R.id.txtRecordingEngine;
      TextView recordingEngineText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtRecordingEngine);
      if (recordingEngineText == null) {
        break missingId;
      }

      id = R.id.txtSaveFilePrefix;
      TextView saveFilePrefixText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtSaveFilePrefix);
      if (saveFilePrefixText == null) {
        break missingId;
      }

      id = R.id.txtScreenshotFAQ;
      TextView screenshotFaqText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtScreenshotFAQ);
      if (screenshotFaqText == null) {
        break missingId;
      }

      id = R.id.txtUseMic;
      TextView useMicText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtUseMic);
      if (useMicText == null) {
        break missingId;
      }

      id = R.id.txtVideoBitrate;
      TextView videoBitrateText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtVideoBitrate);
      if (videoBitrateText == null) {
        break missingId;
      }

      id = R.id.txtVideoEncoder;
      TextView videoEncoderText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtVideoEncoder);
      if (videoEncoderText == null) {
        break missingId;
      }

      id = R.id.txtVideoOrientation;
      TextView videoOrientationText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtVideoOrientation);
      if (videoOrientationText == null) {
        break missingId;
      }

      // The last required view; reaching the return below means every local holds a non-null view
      // of the expected class.
      id = R.id.txtVideoSize;
      TextView videoSizeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.txtVideoSize);
      if (videoSizeText == null) {
        break missingId;
      }

      // The root cast is the final step, so a root of another class with all children present
      // fails here with ClassCastException, while a missing child is always reported first. The
      // argument list mirrors the constructor parameter list one to one.
      return new SettingsBinding((NestedScrollView) rootView, addBannerTextButton, addLogoButton,
          audioChannelButton, audioEncoderButton, audioSampleRateButton, audioSourceButton,
          autoCreateNewFileButton, cameraSettingsButton, chooseDirectoryButton, countDownTimeButton,
          darkNotificationButton, dotNotificationButton, fileNameFormatButton,
          fixAudioVideoAsyncButton, frameRateButton, languageButton, magicButton, nightModeButton,
          pauseWhenScreenOffButton, recordSoundButton, recordingEngineButton, saveFilePrefixButton,
          screenShotButton, showFloatingToolBoxButton, showTouchButton, soundQualityButton,
          stopOptionsButton, autoCreateNewFileSwitch, darkNotificationSwitch, dotNotificationSwitch,
          fixAudioVideoAsyncSwitch, pauseWhenScreenOffSwitch, recordSoundSwitch,
          showFloatingToolBoxSwitch, showTouchSwitch, translateButton, videoBitRateButton,
          videoEncoderButton, videoOrientationButton, videoSizeButton, audioChannelText,
          audioEncoderText, audioSampleRateText, audioSourceText, countDownTimeText,
          directoryPathText, fileNameFormatText, frameRateText, languageText, maxFileSizeText,
          nightModeText, qualitySoundText, recordingEngineText, saveFilePrefixText,
          screenshotFaqText, useMicText, videoBitrateText, videoEncoderText, videoOrientationText,
          videoSizeText);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName returns the
    // full package:type/entry form, so a missing btnAddLogo gives a message ending in
    // id/btnAddLogo.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null lets callers use the result without a null check. The
    // message names the layout id, not the field, which matters where the two are spelled
    // differently.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
