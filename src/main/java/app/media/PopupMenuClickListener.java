/*
 * Opens the action popup of one video row. onClick reacts only to the row's popup button;
 * showPopupMenu then builds a menu anchored to that button, forces icons on the overflow items,
 * insets them, and sends item clicks to a MediaMenuClickListener for the same holder.
 */
package app.media;

import android.annotation.SuppressLint;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.widget.PopupMenu;

import com.profre.android.screenrecorder.R;

import kotlin.jvm.internal.Intrinsics;

public final class PopupMenuClickListener implements View.OnClickListener {
    final VideoItemViewHolder holder;

    PopupMenuClickListener(VideoItemViewHolder holder) {
        this.holder = holder;
    }

    @SuppressLint({"RestrictedApi"})
    private final void showPopupMenu(final View view) {
        PopupMenu popupMenu = new PopupMenu(view.getContext(), view);
        VideoItemViewHolder holder = this.holder;
        popupMenu.getMenuInflater().inflate(R.menu.popup_action_menu, popupMenu.getMenu());
        // Only a MenuBuilder exposes the optional-icon switch and the list of non-action items;
        // any other menu type is shown without icon changes.
        if (popupMenu.getMenu() instanceof MenuBuilder) {
            MenuBuilder menuBuilder = (MenuBuilder) popupMenu.getMenu();
            menuBuilder.setOptionalIconsVisible(true);
            // 8dp converted to pixels with the row's display metrics and truncated by the cast,
            // e.g. 8 × 1.5 density gives 12 px and 8 × 2.625 gives 21 px.
            int iconMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, VideoItemViewHolder.getBinding(holder).getRoot().getContext().getResources().getDisplayMetrics());

            // Pad the icons of the overflow items horizontally
            for (MenuItemImpl menuItem : menuBuilder.getNonActionItems()) {
                // Items without an icon are left alone, since an InsetDrawable needs a drawable to
                // wrap.
                if (menuItem.getIcon() != null) {
                    menuItem.setIcon(new InsetDrawable(menuItem.getIcon(), iconMarginPx, 0, iconMarginPx, 0));
                }
            }
        }

        popupMenu.setOnMenuItemClickListener(new MediaMenuClickListener(holder));
        popupMenu.show();
    }

    @Override
    public void onClick(View v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Clicks from any other view that carries this listener are ignored.
        if (v.getId() == VideoItemViewHolder.getBinding(holder).btnPopupMenu.getId()) {
            ImageButton imageButton = VideoItemViewHolder.getBinding(holder).btnPopupMenu;
            Intrinsics.checkNotNullExpressionValue(imageButton, "itemBinding.btnPopupMenu");
            showPopupMenu(imageButton);
        }

    }
}
