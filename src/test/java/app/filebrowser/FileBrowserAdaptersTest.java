/*
 * Drives the breadcrumb SegmentAdapter and the FileAdapter through real RecyclerViews and records
 * every listener call in one list, so the final check covers both what was reported and in which
 * order. Setting the segments reports a change. A click on a crumb reports the path joined up to
 * that crumb. Setting the files reports their folder, and a click on a file row reports the file
 * with its adapter position.
 */
package app.filebrowser;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.profre.android.screenrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileBrowserAdaptersTest {
    /**
     * Both adapters' listeners write to this list, so one equality check fixes the order of calls
     * across the two adapters.
     */
    private final List<String> seen = new ArrayList<>();

    /**
     * Lays the adapter out in an exact 2000 x 2000 box under the app theme, so rows exist as child
     * views in adapter order and can be clicked without a window.
     */
    private static RecyclerView list(RecyclerView.Adapter adapter, int orientation) {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context, orientation, false));
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 2000);
        return list;
    }

    @Test
    public void segmentClickRebuildsThePathUpToItAndFileClickGivesTheFile() {
        SegmentAdapter segments = new SegmentAdapter();
        segments.setSegmentListener(new SegmentClickListener() {
            public void onPathSelected(String path) { seen.add(path); }
            public void onDataChanged() { seen.add("changed"); }
        });
        segments.updateSegments(Arrays.asList("/", "sdcard", "Music"));
        RecyclerView bar = list(segments, RecyclerView.HORIZONTAL);  // a breadcrumb bar
        TextView root = bar.getChildAt(0).findViewById(R.id.txtSegment);
        // The first segment is shown with the label Root instead of "/", yet clicking it still
        // reports "/".
        assertEquals("Root", root.getText().toString());
        root.performClick();
        bar.getChildAt(2).findViewById(R.id.txtSegment).performClick();

        FileAdapter files = new FileAdapter();
        files.setItemClickListener(new FileClickListener() {
            public void onFileClicked(File file, int position) { seen.add(file + "@" + position); }
            public void onPathChanged(String path) { seen.add("in " + path); }
        });
        files.updateFiles(Arrays.asList(new File("/sdcard/a.mp4"), new File("/sdcard/b.mp4")), "/sdcard");
        ViewGroup rows = list(files, RecyclerView.VERTICAL);
        assertEquals("b.mp4", ((TextView) rows.getChildAt(1).findViewById(R.id.txtPath)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(Arrays.asList("changed", "/", "/sdcard/Music", "in /sdcard", "/sdcard/b.mp4@1"), seen);
        // A folder tap changes the list; a second tap before the next layout finds no position.
        files.updateFiles(Arrays.asList(new File("/sdcard/c.mp4")), "/sdcard/Music");
        rows.getChildAt(0).performClick();
        assertEquals(6, seen.size());
    }
}
