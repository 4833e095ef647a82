/*
 * Sets Glide's app-wide defaults: a fixed-size memory cache for decoded images and a decode format
 * chosen by whether the device reports low RAM. Requests inherit this format unless they set their
 * own.
 */
package com.drareren.screenrecorder

import android.app.ActivityManager
import android.content.Context
import androidx.core.app.ActivityManagerCompat
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MyAppGlideModule : AppGlideModule() {

    /**
     * Returning false makes Glide skip looking for modules declared in the manifest.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val activityManager = context
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // The size is in bytes: 20971520 is 20 MiB, a fixed cap that does not scale with device
        // memory.
        val memoryCache = LruResourceCache(20971520L)
        builder.setMemoryCache(memoryCache)

        // Low-RAM devices decode images as RGB_565 to save memory
        builder.setDefaultRequestOptions(RequestOptions()
            .format(
                if (ActivityManagerCompat.isLowRamDevice(activityManager))
                    DecodeFormat.PREFER_RGB_565
                else
                    DecodeFormat.PREFER_ARGB_8888
            ))
    }
}
