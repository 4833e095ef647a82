/*
 * Keeps the chosen locale in memory and builds contexts and resources that use it; null means no
 * locale was chosen.
 */
package app.media2

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import java.util.Locale

/** Holds the app's chosen language, which activities and notifications apply. */
object LocaleUtils {

    var currentLocale: Locale? = null
        private set

    fun setLocale(locale: Locale) {
        currentLocale = locale
    }

    fun getLocale() = currentLocale

    fun localizedContext(context: Context, locale: Locale): Context {
        // The configuration is copied, so the passed context's own configuration stays unchanged.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }

    fun getLocalizedResources(context: Context, locale: Locale): Resources =
        localizedContext(context, locale).resources

    /**
     * Reads from the resources passed in, so pass ones from getLocalizedResources to get the
     * chosen language.
     */
    fun getLocalizedString(context: Context, resources: Resources, resId: Int): String =
        resources.getString(resId)
}
