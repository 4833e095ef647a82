/*
 * Holds the process-wide application object and applies the saved language and night-mode settings
 * when the process starts. onCreate stores the instance first, so the static getInstance and
 * isPersonalizedAdsAllowed work only after it has run. It then reads SettingsStore once and hands
 * its values to applyLanguage and the theme helpers. A separate ready flag lives in the companion
 * and changes only through setReady.
 */
package com.drareren.screenrecorder

import android.app.Application
import androidx.appcompat.app.AppCompatDelegate
import app.media2.LocaleUtils
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import app.media2.SettingsStore
import app.media2.getThemeMode
import app.media2.resolveThemeMode
import app.media2.setThemeMode
import java.util.Locale

class MyApplication : Application() {

    companion object {

        /**
         * Because this is lateinit, reading it before onCreate runs throws
         * UninitializedPropertyAccessException, for getInstance and the consent check alike.
         */
        private lateinit var myApplication: MyApplication

        fun getInstance() = myApplication

        /**
         * Starts false in each new process and changes only when setReady is called.
         */
        private var ready = false

        fun isReady() = ready

        /** False once the user asked for non-personalized ads in the consent form. */
        fun isPersonalizedAdsAllowed() =
            ConsentInformation.getInstance(myApplication).consentStatus != ConsentStatus.NON_PERSONALIZED

        fun setReady(b: Boolean) {
            ready = b
        }
    }

    override fun onCreate() {
        super.onCreate()
        myApplication = this
        val appSettings = SettingsStore.getInstance(this)
        applyLanguage(appSettings)
        // The stored mode goes to setThemeMode and is read back through getThemeMode and
        // resolveThemeMode, so applyNightMode receives the resolved value rather than the raw
        // setting.
        setThemeMode(appSettings.nightMode)
        applyNightMode(resolveThemeMode(getThemeMode()))
    }

    fun applyNightMode(isNight: Int) {
        // Mode 3 is never set as the default night mode
        if (isNight != 3)
            // setDefaultNightMode applies to every AppCompat activity; for example, isNight 2
            // (MODE_NIGHT_YES) forces the dark theme, while 3 skips this call and leaves the
            // earlier default in place.
            AppCompatDelegate.setDefaultNightMode(isNight)
    }

    fun applyLanguage(appSettings: SettingsStore) {
        // Matching is exact and case-sensitive: "de" and "de-DE" both give Locale("de", "DE"), and
        // "id-ID" and "in-ID" both give Locale("in", "ID"). Any unlisted value, such as "DE" or
        // "fr-FR", falls back to en-US.
        val locale = when (appSettings.appLanguage) {
            "bn" -> Locale("bn")
            "ar" -> Locale("ar")
            "fa" -> Locale("fa")
            "ku" -> Locale("ku")
            "kur" -> Locale("kur")
            "fr" -> Locale("fr")
            "ur" -> Locale("ur")
            "in" -> Locale("in")
            "th" -> Locale("th", "TH")
            "uk" -> Locale("uk")
            "ro" -> Locale("ro")
            "el" -> Locale("el")
            "nl" -> Locale("nl")
            "es" -> Locale("es", "ES")
            "sv" -> Locale("sv", "SE")
            "de" -> Locale("de", "DE")
            "hu" -> Locale("hu")
            "pl" -> Locale("pl")
            "hr" -> Locale("hr")
            "ko" -> Locale("ko")
            "ru" -> Locale("ru", "RU")
            "ug" -> Locale("ug")
            "tr" -> Locale("tr")
            "as-IN" -> Locale("as", "IN")
            "az-AZ" -> Locale("az", "AZ")
            "bg-BG" -> Locale("bg", "BG")
            "bs-BA" -> Locale("bs", "BA")
            "cs-CZ" -> Locale("cs", "CZ")
            "de-DE" -> Locale("de", "DE")
            "en-US" -> Locale("en", "US")
            "es-ES" -> Locale("es", "ES")
            "es-US" -> Locale("es", "US")
            "hi-IN" -> Locale("hi", "IN")
            "id-ID", "in-ID" -> Locale("in", "ID")
            "it-IT" -> Locale("it", "IT")
            "iw-IL" -> Locale("iw", "IL")
            "ja-JP" -> Locale("ja", "JP")
            "ka-GE" -> Locale("ka", "GE")
            "kn-IN" -> Locale("kn", "IN")
            "ms-MY" -> Locale("ms", "MY")
            "my-MM" -> Locale("my", "MM")
            "nb-NO" -> Locale("nb", "NO")
            "or-IN" -> Locale("or", "IN")
            "pt-BR" -> Locale("pt", "BR")
            "pt-PT" -> Locale("pt", "PT")
            "ru-RU" -> Locale("ru", "RU")
            "sq-AL" -> Locale("sq", "AL")
            "sr-RS" -> Locale("sr", "RS")
            "sv-SE" -> Locale("sv", "SE")
            "ta-IN" -> Locale("ta", "IN")
            "te-IN" -> Locale("te", "IN")
            "tg-TJ" -> Locale("tg", "TJ")
            "th-TH" -> Locale("th", "TH")
            "vi-VN" -> Locale("vi", "VN")
            "zh-CN" -> Locale("zh", "CN")
            "zh-TW" -> Locale("zh", "TW")
            "uz-UZ" -> Locale("uz", "UZ")
            else -> Locale("en", "US")
        }
        LocaleUtils.setLocale(locale)
    }
}
