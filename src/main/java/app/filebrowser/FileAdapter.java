/*
 * Lists File objects in a RecyclerView, with one item_file row per file that shows the file's name
 * and a folder or file icon chosen by isDirectory. updateFiles replaces the whole list, redraws
 * every row and reports the path to the listener. A tap on a row fetches the File at that row's
 * current position from the same list and passes both to the listener.
 */
package app.filebrowser;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.profre.android.screenrecorder.R;

import java.io.File;
import java.util.List;

/**
 * Custom adapter for [FileViewHolder]
 * @see FileViewHolder
 */
public final class FileAdapter extends RecyclerView.Adapter {

  /**
   * Raw list whose elements are cast to File on bind and on tap; it stays null until updateFiles,
   * and until then getItemCount reports zero rows.
   */
  private List files;

  private FileClickListener itemClickListener;

  /**
   * Updates file data items for the adapter.
   *
   * @param data Data list
   */
  public final void updateFiles(List data, String path) {
    files = data;
    notifyDataSetChanged();
    // This runs after the redraw request with no null check, so setItemClickListener must already
    // have been called.
    itemClickListener.onPathChanged(path);
  }

  @Override
  public int getItemCount() {
    return files != null ? files.size() : 0;
  }

  public void bindHolder(FileViewHolder holder, int position) {
    holder.bindFile((File) files.get(position));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindHolder((FileViewHolder) holder, position);
  }

  @Override
  public FileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_file, parent, false);
    return new FileViewHolder(view);
  }

  public final void setItemClickListener(FileClickListener onItemClickListener) {
    this.itemClickListener = onItemClickListener;
  }

  public final class FileViewHolder extends RecyclerView.ViewHolder {

    private TextView pathText;

    private AppCompatImageView iconView;

    public FileViewHolder(View itemView) {
      super(itemView);
      View view = itemView.findViewById(R.id.txtPath);
      pathText = (TextView) view;
      view = itemView.findViewById(R.id.imageFileIcon);
      iconView = (AppCompatImageView) view;
      itemView.setOnClickListener(view2 -> {
        // The position is read at tap time, so after updateFiles swaps the list the index points
        // into the new list.
        final int adapterPosition = getBindingAdapterPosition();
        // A row tapped again before the list lays out anew has no position yet.
        if (adapterPosition == RecyclerView.NO_POSITION) return;
        itemClickListener.onFileClicked((File) files.get(adapterPosition), adapterPosition);
      });
    }

    /**
     * Binds view data with each file item.
     *
     * @param file [File] data item
     */
    public final void bindFile(File file) {
      iconView.setImageResource(file.isDirectory() ? R.drawable.ic_folder : R.drawable.ic_file);
      pathText.setText(file.getName());
    }
  }

}
