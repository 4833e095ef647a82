package app.filebrowser;

import java.io.File;

/** Click listener for [FileViewHolder] item */
public interface FileClickListener {

  /**
   * Triggers after clicking at one [FileViewHolder] item
   *
   * @param file Clicked item [File]
   * @param adapterPosition Clicked item position
   */
  void onFileClicked(File file, int adapterPosition);

  /**
   * Triggers after the adapter's files are updated.
   *
   * @param path The path of the updated files.
   */
  void onPathChanged(String path);

}
