package com.drareren.screenrecorder

import android.app.ActivityManager
import android.content.Context
import androidx.core.app.ActivityManagerCompat
import a2.m_2
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import m2.a_2
import o2.j_2

class MyAppGlideModule : a_2() {

    override fun c(): Boolean {
        return false
    }

    /**
     * The system service is looked up only to check for a low-RAM device.
     */
    override fun b(context: Context, builder: GlideBuilder) {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // 20971520 is 20 * 1024 * 1024, a fixed size that does not scale with the device's memory.
        val memoryCache = m_2(20971520L)
        builder.d(memoryCache)

        // Low-RAM devices decode images as RGB_565 to save memory
        builder.c(j_2()
            .g(
                if (ActivityManagerCompat.isLowRamDevice(activityManager))
                    DecodeFormat.PREFER_RGB_565
                else
                    DecodeFormat.PREFER_ARGB_8888
            ))
    }
}
