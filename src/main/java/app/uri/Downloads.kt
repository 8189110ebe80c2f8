/*
 * Downloads a URL over HttpURLConnection into a local file, streaming the response body in 1 MiB
 * chunks and logging start time, end time, final size and duration.
 */
package app.uri

import android.util.Log
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

object Downloads {

    @Instrumented
    object Downloader {

        fun downloadFile(fileUrl: String, directory: File, method: String, header: JSONObject?) {
            val startTime = System.currentTimeMillis()
            Log.i("BraviNorLog", "Download file started at $startTime")

            val url = URL(fileUrl)
            val urlConnection = URLConnectionInstrumentation.openConnection(url.openConnection()) as HttpURLConnection
            // Only "post", in any letter case, enables output; requestMethod is never set and no
            // request body is written.
            when (method.lowercase()) {
                "post" -> {
                    urlConnection.doOutput = true
                }
            }
            if(null!=header){
                val keys = header.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // Each JSON key becomes a request header, with getString turning non-string
                    // values into their text.
                    urlConnection.addRequestProperty(key, header.getString(key))
                }
            }
            urlConnection.connect()
            val inputStream: InputStream = urlConnection.inputStream
            // directory is opened as the output file itself, so any existing content is replaced.
            val fileOutputStream = FileOutputStream(directory)
            val buffer = ByteArray(1024 * 1024)
            var bufferLength: Int
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read.
            while (inputStream.read(buffer).also { bufferLength = it } > 0) {
                fileOutputStream.write(buffer, 0, bufferLength)
            }
            fileOutputStream.close()

            val endTime = System.currentTimeMillis()
            Log.i("BraviNorLog", "Download file completed at $endTime, size: ${directory.length()} bytes")
            Log.i("BraviNorLog", "Download file duration ${endTime - startTime} ms")
        }
    }
}
