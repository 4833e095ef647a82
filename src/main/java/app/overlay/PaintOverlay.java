/*
 * Manages two overlay windows that appear and disappear together: a full-screen PaintView that
 * collects touches into one Path and redraws it, and the inflated menu. showOverlay applies the
 * current color and brush size and places the menu at its saved spot before adding both windows.
 * hideOverlay clears the path and removes both. The shown flag keeps adds and removes paired, so
 * the window manager is never asked to add or remove the same view twice. The static accessors
 * hand out the menu view and its window parameters.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import app.media2.AppUtils;
import app.media2.SettingsStore;

import com.profre.android.screenrecorder.R;

/**
 * Drawing on the screen over everything: a full-screen window that takes finger strokes in the
 * PAINT_COLOR and BRUSH_SIZE settings, and a small menu window (clear, close) that
 * OverlayDragListener moves and whose place is LAST_X/Y_POSITION_OF_DRAW.
 */
public final class PaintOverlay extends OverlayWindowBase {
    private final Context context;
    private final WindowManager windowManager;
    private final SettingsStore appSettings;
    private final PaintView paintView;
    private final View menuLayout;
    private final WindowManager.LayoutParams menuParams;
    /**
     * True between showOverlay and hideOverlay; it guards against adding or removing the views a
     * second time.
     */
    private boolean shown;

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public PaintOverlay(Context context, WindowManager windowManager, SettingsStore appSettings) {
        super();
        this.context = context;
        this.windowManager = windowManager;
        this.appSettings = appSettings;
        this.paintView = new PaintView(context);
        // The drawing window covers the whole screen, so a touch anywhere becomes a stroke.
        getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
        getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;

        this.menuLayout = LayoutInflater.from(context).inflate(R.layout.paint_menu_layout, null, false);
        this.menuLayout.findViewById(R.id.btnClearPaint).setOnClickListener(v -> paintView.clear());
        this.menuLayout.findViewById(R.id.btnClosePaint).setOnClickListener(v -> hideOverlay());
        this.menuLayout.setOnTouchListener(new OverlayDragListener(this));
        // The menu uses the same window type as the drawing window.
        this.menuParams = new WindowManager.LayoutParams(-2, -2, getLayoutParams().type, 262152, -3);
        // Start-top gravity makes x and y offsets from the top-start corner, which is how the
        // saved draw position is applied.
        this.menuParams.gravity = Gravity.START | Gravity.TOP;
    }

    public Context getContext() {
        return context;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public SettingsStore getAppSettings() {
        return appSettings;
    }

    public static WindowManager.LayoutParams getMenuParams(PaintOverlay overlay) {
        return overlay.menuParams;
    }

    public static View getMenuLayout(PaintOverlay overlay) {
        return overlay.menuLayout;
    }

    /**
     * Adds the drawing window and its menu; does nothing while they are shown.
     */
    public void showOverlay() {
        if (shown) {
            return;
        }
        shown = true;
        // Color and brush size are read on every show, so changes made while the overlay is hidden
        // take effect next time.
        paintView.paint.setColor(appSettings.getPaintColor());
        // The brush size setting is in dp and is converted to pixels for the stroke width.
        paintView.paint.setStrokeWidth(AppUtils.INSTANCE.dpToPx(appSettings.getBrushSize()));
        // The saved position is cast to int, dropping any fraction.
        menuParams.x = (int) appSettings.getLastXPositionOfDraw();
        menuParams.y = (int) appSettings.getLastYPositionOfDraw();
        windowManager.addView(paintView, getLayoutParams());
        // The menu is added after the full-screen window, so it sits above it and its buttons stay
        // reachable.
        windowManager.addView(menuLayout, menuParams);
    }

    /**
     * Removes both windows and wipes the drawing; does nothing while they are hidden.
     */
    public void hideOverlay() {
        if (!shown) {
            return;
        }
        shown = false;
        // The path is reset before removal, so the next show starts blank.
        paintView.clear();
        windowManager.removeView(paintView);
        windowManager.removeView(menuLayout);
    }

    /**
     * Draws a single Path that collects every stroke since the last clear; no other stroke data is
     * kept.
     */
    static final class PaintView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final Path path = new Path();

        PaintView(Context context) {
            super(context);
            // STROKE style outlines the path instead of filling it; round caps and joins smooth
            // the line ends and corners.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A down event starts a new subpath at the finger, so a new stroke is not joined
                // to the previous one.
                path.moveTo(event.getX(), event.getY());
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                // A move event adds a straight segment to the latest point; other actions, such as
                // up, only trigger a redraw.
                path.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true claims the gesture, so the following move events keep coming to this
            // view.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }
}
