/*
 * On each down event, before any child sees it, decides whether the touch counts as a resize and
 * stores that in isResizeTouch. Later events of the same gesture keep that decision.
 */
package com.drareren.screenrecorder.customview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.profre.android.screenrecorder.R

/**
 * Root of the camera bubble. A touch that goes down on the resize handle's corner (bottom end,
 * the handle's size) starts a resize gesture; WindowPreviewTouchListener ends it on up.
 */
class WindowPreview @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    FrameLayout(context, attrs, defStyle) {

    var isResizeTouch = false

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // The handle's size comes from its layout params.
            val handle = findViewById<android.view.View>(R.id.btnResize).layoutParams
            // In right-to-left layouts the handle sits on the left, so the strip of the handle's
            // width at the left edge is checked instead.
            val endX = if (layoutDirection == LAYOUT_DIRECTION_RTL) event.x <= handle.width else event.x >= width - handle.width
            isResizeTouch = endX && event.y >= height - handle.height
        }
        return super.dispatchTouchEvent(event)
    }
}
