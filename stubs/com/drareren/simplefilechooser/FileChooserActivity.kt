// Stand-in for the folder chooser of the maker's own file-chooser library, which is not served here.
package com.drareren.simplefilechooser

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.filebrowser.FileAdapter
import app.filebrowser.FileClickListener
import app.filebrowser.SegmentAdapter
import app.filebrowser.SegmentClickListener
import com.profre.android.screenrecorder.R
import java.io.File

/**
 * Stand-in for the folder chooser of the maker's own library, which is not served: lists the
 * folders of a directory (files too when GET_ONLY_DIRECTORY_PATH_FILE_EXTRA is true), walks into
 * them or back through the path segments, and returns the shown folder as RESULT_DIRECTORY_EXTRA.
 * In: INIT_DIRECTORY_EXTRA (start folder), AMOLED_THEME_EXTRA (AMOLED theme).
 */
class FileChooserActivity : AppCompatActivity(), FileClickListener, SegmentClickListener {

    private val fileAdapter = FileAdapter()
    private val segmentAdapter = SegmentAdapter()
    private lateinit var segmentList: RecyclerView
    private var showFiles = false
    private lateinit var current: File

    override fun onCreate(savedInstanceState: Bundle?) {
        if (intent.getBooleanExtra("AMOLED_THEME_EXTRA", false)) setTheme(R.style.AMOLEDTheme)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.file_chooser_layout)
        showFiles = intent.getBooleanExtra("GET_ONLY_DIRECTORY_PATH_FILE_EXTRA", false)

        fileAdapter.setItemClickListener(this)
        segmentAdapter.setSegmentListener(this)
        findViewById<RecyclerView>(R.id.fileList).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = fileAdapter
        }
        segmentList = findViewById<RecyclerView>(R.id.segmentList).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = segmentAdapter
        }
        findViewById<View>(R.id.btnSelectDirectory).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("RESULT_DIRECTORY_EXTRA", current.absolutePath))
            finish()
        }

        val start = intent.getStringExtra("INIT_DIRECTORY_EXTRA")?.let { File(it) }
        open(if (start != null && start.isDirectory) start else Environment.getExternalStorageDirectory())
    }

    private fun open(directory: File) {
        current = directory
        val children = directory.listFiles().orEmpty()
            .filter { it.isDirectory || showFiles }
            .sortedWith(compareBy({ !it.isDirectory }, { it.name.lowercase() }))
        fileAdapter.updateFiles(children, directory.absolutePath)
    }

    override fun onFileClicked(file: File, adapterPosition: Int) {
        if (file.isDirectory) open(file)
    }

    override fun onPathChanged(path: String) {
        segmentAdapter.updateSegments(listOf(File.separator) + path.split(File.separator).filter { it.isNotEmpty() })
    }

    override fun onPathSelected(path: String) {
        open(File(path))
    }

    override fun onDataChanged() {
        segmentList.scrollToPosition(segmentAdapter.itemCount - 1)
    }
}
