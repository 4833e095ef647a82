/*
 * Holds relative storage paths for saved recordings: one app subfolder under the shared Movies
 * directory and the same subfolder under Pictures, each ending in a separator. Both are built once
 * when the class loads.
 */
package app.media2;

import android.os.Environment;

import java.io.File;

public final class StoragePaths {
  private static final String moviesPath;
  private static final String picturesPath;
  public static final StoragePaths INSTANCE = new StoragePaths();

  public final String getPicturesPath() {
    return picturesPath;
  }

  public final String getMoviesPath() {
    return moviesPath;
  }

  private StoragePaths() {
  }

  static {
    // DIRECTORY_MOVIES is just a folder name, so the result is relative, like
    // "Movies/<subfolder>/".
    StringBuilder sb = new StringBuilder();
    sb.append(Environment.DIRECTORY_MOVIES);
    sb.append(File.separator);
    sb.append("ScreenRecorder");
    sb.append(File.separator);
    moviesPath = sb.toString();
    StringBuilder sb2 = new StringBuilder();
    sb2.append(Environment.DIRECTORY_PICTURES);
    sb2.append(File.separator);
    sb2.append("ScreenRecorder");
    sb2.append(File.separator);
    picturesPath = sb2.toString();
  }
}
