/*
 * Starts the application and MainActivity under Robolectric to check that stored settings take
 * effect at startup and that the bottom navigation drives the toolbar title. The shared
 * SettingsStore instance is cleared before each test so that getInstance builds it fresh, and
 * forgetStoredSettings runs afterwards so values written here do not reach the next test. Language
 * tags are turned into locales, and an unknown tag falls back to en-US.
 */
package com.drareren.screenrecorder

import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatDelegate
import app.media2.LocaleUtils
import app.media2.SettingsStore
import com.drareren.screenrecorder.activity.MainActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.profre.android.screenrecorder.R
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.Locale

/** The app starts: stored night mode and language apply, and MainActivity shows its tabs. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    private val app get() = RuntimeEnvironment.getApplication() as MyApplication

    @Before
    fun freshSettings() = SettingsStore.setInstance(null)

    @After
    fun forgetSettings() = forgetStoredSettings()

    @Test
    fun startsWithStoredSettingsAndShowsTabs() {
        val settings = SettingsStore.getInstance(app)
        settings.setNightMode(2)
        settings.setAppLanguage("de")
        // The application was created before the test body ran, so onCreate is called again by
        // hand after the settings are written.
        app.onCreate()
        // Stored night mode 2 is expected to map to MODE_NIGHT_YES, and the bare tag "de" to the
        // full locale de_DE.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertEquals(Locale("de", "DE"), LocaleUtils.getLocale())

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = activity.findViewById<BottomNavigationView>(R.id.bottomNavView)
        assertEquals(R.id.nav_videos, nav.selectedItemId)
        // Each tab in the navigation is drawn to target/screens/ (the README's start command).
        for (item in 0 until nav.menu.size()) {
            nav.selectedItemId = nav.menu.getItem(item).itemId
            // Runs the queued fragment transaction on the main looper so the new tab's fragment
            // and title are in place before they are read.
            shadowOf(Looper.getMainLooper()).idle()
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_nav_host)!!
            assertEquals(nav.menu.getItem(item).title, activity.supportActionBar!!.title)
            drawScreen(activity.window.decorView, "tab-$item-${fragment.javaClass.simpleName}")
        }
    }

    @Test
    fun titleFollowsTheOpenTabAtLaunchRecreateAndOpenFragment() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        fun title() = controller.get().supportActionBar!!.title.toString()
        assertEquals(app.getString(R.string.videos), title())
        controller.get().findViewById<BottomNavigationView>(R.id.bottomNavView).selectedItemId = R.id.nav_screenshots
        // recreate rebuilds the activity, and the title must follow the restored selected tab
        // rather than the default Videos tab.
        controller.recreate()
        assertEquals(app.getString(R.string.screenshots), title())
        // The extra value 2 asks MainActivity to open its settings tab directly at launch.
        val settingsTab = Intent(app, MainActivity::class.java).putExtra("EXTRA_KEY_OPEN_FRAGMENT", 2)
        assertEquals(app.getString(R.string.settings),
            Robolectric.buildActivity(MainActivity::class.java, settingsTab).setup().get().supportActionBar!!.title.toString())
    }

    @Test
    fun languageTagsMapToLocales() {
        val settings = SettingsStore.getInstance(app)
        settings.setAppLanguage("pt-BR")
        app.applyLanguage(settings)
        assertEquals(Locale("pt", "BR"), LocaleUtils.getLocale())
        settings.setAppLanguage("xx-YY")
        app.applyLanguage(settings)
        assertEquals(Locale("en", "US"), LocaleUtils.getLocale())
    }
}
