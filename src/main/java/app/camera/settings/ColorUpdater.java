package app.camera.settings;

import android.view.View;
import android.widget.TextView;

import app.media2.ThemeHelper;

import n7.Unit;

import y7.l_2;

import z7.Intrinsics;
import z7.Lambda;

final class ColorUpdater extends Lambda implements l_2 {
    final View colorTarget;
    final TextView colorText;

    @Override
    public Object a(Object p1) {
        // The argument arrives boxed as a Number. Unit is returned to satisfy the one-argument
        // function type.
        applyColor(((Number)p1).intValue());
        return Unit.INSTANCE;
    }

    /**
     * The same color goes to the target's drawable and to the text, so the preview and the label
     * always match.
     */
    public final void applyColor(int value) {
        View simpleMagicButtonTextColor = this.colorTarget;
        Intrinsics.checkNotNullExpressionValue(simpleMagicButtonTextColor, "simpleMagicButtonTextColor");
        ThemeHelper.setDrawableColor(simpleMagicButtonTextColor, value);
        this.colorText.setTextColor(value);
    }

    ColorUpdater(View color, TextView textview) {
        super(1);
        colorTarget = color;
        colorText = textview;
    }
    
}
