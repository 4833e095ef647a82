/*
 * Hosts the tab fragments. Selecting a bottom navigation item replaces the fragment container with
 * a new fragment for that tab and sets the toolbar title from the item, and intents choose the
 * starting tab by index. A local broadcast closes the activity; its receiver is registered in
 * onCreate and unregistered in onDestroy. The record button opens the recording activity with a
 * take-action extra of 1.
 */
package com.drareren.screenrecorder.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.base.BaseActivity
import app.databinding.ActivityMainBinding
import app.media2.SettingsStore
import com.drareren.screenrecorder.taskmedia.screenshot.ScreenShotFragment
import com.drareren.screenrecorder.taskmedia.video.VideoFragment
import com.drareren.screenrecorder.taskrecording.ScreenRecordSupportActivity
import com.drareren.screenrecorder.tasksettings.SettingsFragment
import com.drareren.screenrecorder.tasksettings.support.SupportFragment
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.profre.android.screenrecorder.R

/** The main screen: the tabs in a bottom navigation and the record button. */
class MainActivity : BaseActivity() {

    private lateinit var binding: ActivityMainBinding

    /**
     * Readable from outside; it is set only in onCreate.
     */
    var progressBar: LinearProgressIndicator? = null
        private set

    /**
     * The index order for EXTRA_KEY_OPEN_FRAGMENT: 0 videos, 1 screenshots, 2 settings, 3 support.
     */
    private val tabs = intArrayOf(R.id.nav_videos, R.id.nav_screenshots, R.id.nav_settings, R.id.nav_support)

    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        progressBar = binding.progressBar
        // Returning true marks the tapped item as selected.
        binding.bottomNavView.setOnItemSelectedListener { item ->
            showTab(item.itemId)
            true
        }
        binding.btnRecord.setOnClickListener {
            startActivity(Intent(this, ScreenRecordSupportActivity::class.java).putExtra("EXTRA_KEY_TAKE_ACTION", 1))
        }
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, IntentFilter("com.drareren.screenrecorder.FINSH_ACTIVITY"))
        // Only on a fresh start; after recreation the fragment manager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            openTab(intent)
        }
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // AppCompat puts the activity label on the bar here; the open tab's name replaces it.
        binding.toolbar.title = binding.bottomNavView.menu.findItem(binding.bottomNavView.selectedItemId).title
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        openTab(intent)
    }

    private fun openTab(intent: Intent) {
        // A missing extra gives 0, the videos tab.
        val index = intent.getIntExtra("EXTRA_KEY_OPEN_FRAGMENT", 0)
        // An out-of-range index is clamped, so 7 opens support and -1 opens videos.
        binding.bottomNavView.selectedItemId = tabs[index.coerceIn(0, tabs.size - 1)]
        showTab(binding.bottomNavView.selectedItemId)
    }

    private fun showTab(itemId: Int) {
        // A new fragment is built on every call, even when that tab is already shown; unknown ids
        // fall back to videos.
        val fragment: Fragment = when (itemId) {
            R.id.nav_screenshots -> ScreenShotFragment()
            R.id.nav_settings -> SettingsFragment()
            R.id.nav_support -> SupportFragment()
            else -> VideoFragment()
        }
        binding.toolbar.title = binding.bottomNavView.menu.findItem(itemId).title
        supportFragmentManager.beginTransaction().replace(R.id.fragment_nav_host, fragment).commit()
    }

    /**
     * Reads the pro flag from settings on each call.
     */
    fun isAdsRemoved() = SettingsStore.getInstance(this).getProVersion()

    fun disableAds() {
        SettingsStore.getInstance(this).setProVersion(true)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
        super.onDestroy()
    }
}
