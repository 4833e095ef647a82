/*
 * Joins MP4 files in input order using mp4parser. Every sound track is appended into one audio
 * track and every video track into one video track of a new movie, which is written to outputFile.
 */
package app.media2

import com.googlecode.mp4parser.authoring.Movie
import com.googlecode.mp4parser.authoring.Track
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator
import com.googlecode.mp4parser.authoring.tracks.AppendTrack
import java.io.FileOutputStream
import java.io.IOException
import java.util.LinkedList

object VideoMerger {
    @Throws(IOException::class)
    fun mergeVideos(videoUris: Array<String>, outputFile: String) {
        val movies = ArrayList<Movie>()
        for (uri in videoUris) {
            movies.add(MovieCreator.build(uri))
            // The output is rebuilt from all movies read so far after each input
            val audioTracks: MutableList<Track> = LinkedList()
            val videoTracks: MutableList<Track> = LinkedList()
            for (m in movies) {
                for (t in m.tracks) {
                    // Only tracks with handler soun or vide are kept; all others are dropped.
                    if (t.handler == "soun") {
                        audioTracks.add(t)
                    }
                    if (t.handler == "vide") {
                        videoTracks.add(t)
                    }
                }
            }
            val result = Movie()
            if (audioTracks.isNotEmpty()) {
                result.addTrack(
                    AppendTrack(*audioTracks.toTypedArray<Track>())
                )
            }
            if (videoTracks.isNotEmpty()) {
                result.addTrack(
                    AppendTrack(*videoTracks.toTypedArray<Track>())
                )
            }
            val out = DefaultMp4Builder().build(result)
            // FileOutputStream truncates outputFile, so each pass overwrites the last, and the
            // final pass holds every input. An empty array writes nothing.
            val fc = FileOutputStream(outputFile).channel
            fc.use { out.writeContainer(it) }
        }
    }
}
