/*
 * Behaves as LinearLayoutManager but reports no predictive animations, so RecyclerView skips the
 * pre-layout pass it uses to animate items appearing and disappearing.
 */
package com.drareren.screenrecorder.customview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/** The media list's layout manager; item animations are not predicted. */
class WrapContentLinearLayoutManager(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
