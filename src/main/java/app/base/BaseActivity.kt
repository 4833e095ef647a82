/*
 * Applies the stored app language to each activity's base context and sets the stored theme before
 * the activity builds its views.
 */
package app.base

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.media2.LocaleUtils
import app.media2.applyThemeToActivity

/** The app's activities: each shows the stored language and theme. */
open class BaseActivity : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context) {
        val locale = LocaleUtils.getLocale()
        // With no chosen locale, the system context is used as it is.
        super.attachBaseContext(if (locale == null) newBase else LocaleUtils.localizedContext(newBase, locale))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate, so views created from then on use it.
        applyThemeToActivity()
        super.onCreate(savedInstanceState)
    }
}
