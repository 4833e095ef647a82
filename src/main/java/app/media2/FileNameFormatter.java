package app.media2;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class FileNameFormatter {
  public static final FileNameFormatter INSTANCE = new FileNameFormatter();

  // trimmed defaults to false when bit 1 of the mask is set
  public static SimpleDateFormat createFormatDefault(FileNameFormatter fileNameFormatter, SettingsStore settingsStore, boolean trimmed, int mask, Object unused) {
    return fileNameFormatter.createFormat(settingsStore, (mask & 2) != 0 ? false : trimmed);
  }

  /**
   * Builds a pattern of an optional literal "prefix_", then the user's date format, then a literal
   * ".mp4" or "_trim.mp4". For example, prefix "rec" gives 'rec_'<format>'.mp4'.
   */
  public final SimpleDateFormat createFormat(SettingsStore settingsStore, boolean trimmed) {
    SimpleDateFormat simpleDateFormat;
    Intrinsics.checkNotNullParameter(settingsStore, "appSettings");
    String saveFilePrefix = settingsStore.getSaveFilePrefix();
    // A null or empty prefix adds neither the prefix nor its underscore.
    if (saveFilePrefix != null && saveFilePrefix.length() != 0) {
      // Escape quotes so the prefix stays literal text in the date pattern
      String escapedPrefix = kotlin.text.StringsKt.replace(saveFilePrefix, "'", "''", false);
      if (!trimmed) {
        // Locale.US keeps the digits and month or day names in file names the same whatever the
        // device locale is.
        // A prefix such as "it's" appears here as 'it''s_', so the formatted name reads "it's_".
        simpleDateFormat = new SimpleDateFormat("'" + escapedPrefix + "_'" + settingsStore.getFileNameFormat() + "'.mp4'", Locale.US);
      } else {
        simpleDateFormat = new SimpleDateFormat("'" + escapedPrefix + "_'" + settingsStore.getFileNameFormat() + "'_trim.mp4'", Locale.US);
      }
    } else if (!trimmed) {
      simpleDateFormat = new SimpleDateFormat(settingsStore.getFileNameFormat() + "'.mp4'", Locale.US);
    } else {
      simpleDateFormat = new SimpleDateFormat(settingsStore.getFileNameFormat() + "'_trim.mp4'", Locale.US);
    }
    return simpleDateFormat;
  }

  private FileNameFormatter() {
  }
}
