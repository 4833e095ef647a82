/*
 * A one-argument function that takes a colour, tints the drawable of one view with it and sets it
 * as the text colour of a text view. invoke unboxes the Integer and passes it to applyColor.
 */
package app.camera.settings;

import android.view.View;
import android.widget.TextView;

import app.media2.ThemeHelperKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ColorUpdater extends Lambda<Unit> implements Function1<Integer, Unit> {
    final View colorTarget;
    final TextView colorText;

    @Override
    public Unit invoke(Integer p1) {
        applyColor(p1.intValue());
        return Unit.INSTANCE;
    }

    public final void applyColor(int value) {
        View simpleMagicButtonTextColor = this.colorTarget;
        Intrinsics.checkNotNullExpressionValue(simpleMagicButtonTextColor, "simpleMagicButtonTextColor");
        ThemeHelperKt.setDrawableColor(simpleMagicButtonTextColor, value);
        this.colorText.setTextColor(value);
    }

    ColorUpdater(View color, TextView textview) {
        // The 1 passed to the superclass is the lambda's arity: it takes one argument.
        super(1);
        colorTarget = color;
        colorText = textview;
    }
    
}
