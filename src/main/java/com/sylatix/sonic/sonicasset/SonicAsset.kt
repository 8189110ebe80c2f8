/*
 * Defines what every asset source provides: a duration string, fresh readers for animation and
 * play config, and loading of the audio into a SoundPool. readText turns such a reader into one
 * string for JSON parsing.
 */
package com.sylatix.sonic.sonicasset

import android.media.SoundPool
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject

abstract class SonicAsset {

    @Throws(IOException::class)
    abstract fun getDuration(): String

    @Throws(FileNotFoundException::class)
    abstract fun openAnimationReader(): BufferedReader

    @Throws(FileNotFoundException::class)
    abstract fun openPlayConfigReader(): BufferedReader

    abstract fun loadSound(soundPool: SoundPool) : Int

    companion object {
        /**
         * Line breaks are dropped. On an IOException the text read so far is returned. The reader
         * is not closed here.
         */
        fun readText(reader: BufferedReader): String {
            val stringBuilder = StringBuilder()
            try {
                var line = reader.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = reader.readLine()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return stringBuilder.toString()
        }
    }

    /**
     * Reading either field before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var configList: JSONArray
    lateinit var config: JSONObject
}
