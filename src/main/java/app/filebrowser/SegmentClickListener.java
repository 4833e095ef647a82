/*
 * Callbacks for a tapped segment's rebuilt path and for each segment list update.
 */
package app.filebrowser;

public interface SegmentClickListener {
    void onPathSelected(String path);

    void onDataChanged();
}
