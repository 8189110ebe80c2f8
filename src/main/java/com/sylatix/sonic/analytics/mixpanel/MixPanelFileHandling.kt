/*
 * Keeps a file-backed map of MixPanel records, keyed by merchant, country, city and cue name, in
 * one instance per Context obtained through the companion's SingletonHolder. The map is loaded
 * lazily from a JSON array file on the IO dispatcher while the caller blocks, and addMixPanel
 * queues a record, drains the queue into the map and rewrites the whole file. canSyncPanel decides
 * from the stored versions and the oldest start time whether a sync is due.
 * prepareSyncFileToMixPanelAnalytics then stamps the records, merges them into the sync file,
 * clears the map and hands the JSON to a callback. Each step reports to "mix_panel_file" listeners
 * through notifyFileStatus, which also sets the in-progress flag that loadFromFile and addMixPanel
 * check.
 */
package com.sylatix.sonic.analytics.mixpanel

import android.content.Context
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.sylatix.sonic.analytics.mixpanel.model.MixPanel
import com.sylatix.sonic.model.SonicMerchant
import com.sylatix.sonic.observers.EventManager
import com.sylatix.sonic.observers.ThreadStatus
import com.sylatix.sonic.utils.FileDirUtils
import com.sylatix.sonic.utils.SingletonHolder
import com.sylatix.sonic.utils.Utils
import com.sylatix.sonic.utils.calendar.CalendarPart
import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.properties.Delegates
import kotlin.properties.ReadWriteProperty
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class MixPanelFileHandling(private val context: Context) {

    /**
     * A notNull delegate throws if it is read before it is first set, so the flag must be written
     * before anything checks it.
     */
    private val inProgressDelegate: ReadWriteProperty<Any?, Boolean> = Delegates.notNull()
    private var isMixPanelFileReadWriteInProgress: Boolean by inProgressDelegate

    /**
     * Null means the file has not been loaded yet, and callers test this before they touch the
     * map.
     */
    @Volatile
    private var mixPanelMap: MutableMap<String, MixPanel>? = null
    @Volatile
    private var eventManager: EventManager<ThreadStatus>
    private val ioDispatcher = Dispatchers.IO

    companion object : SingletonHolder<MixPanelFileHandling, Context>(::MixPanelFileHandling)

    /**
     * Holds a record that arrived before the map was loaded, and
     * prepareSyncFileToMixPanelAnalytics moves it into pendingPanels.
     */
    private var pendingMixPanel: MixPanel? = null
    /**
     * Records waiting to enter the map, drained by moveQueueToMap and always touched under
     * synchronized(this) except in the sync path.
     */
    private val pendingPanels: MutableList<MixPanel> = LinkedList()
    /**
     * While this is true, addMixPanel leaves new records in the queue instead of writing the file.
     */
    private var isSyncing: Boolean = false

    init {
        val keys = arrayOf("mix_panel_file")
        eventManager = EventManager<ThreadStatus>(*keys)

        // This must run before loadFromFile, because it gives the notNull flag its first value and
        // loadFromFile reads that flag.
        notifyFileStatus(false, ThreadStatus.NOT_INITIALIZED)
        pendingMixPanel = null
        isSyncing = false

        loadFromFile()

    }

    /**
     * Sets the flag first and then calls each listener registered under "mix_panel_file" in order,
     * and with no listeners only the flag changes.
     */
    private fun notifyFileStatus(status: Boolean, threadStatus: ThreadStatus) {
        isMixPanelFileReadWriteInProgress = status

        eventManager.listeners["mix_panel_file"]?.let { listeners ->
            for (listener in listeners) {
                listener.onEvent(threadStatus)
            }
        }
    }

    /**
     * FileWriter without append replaces the whole file, and an IOException is only printed, so
     * callers are not told that the write failed.
     */
    private fun writeFile(path: String, fileContents: String) {
        try {
            val file = File(path)
            val bw = BufferedWriter(FileWriter(file))
            bw.write(fileContents)
            bw.close()

        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * For example, merchant "m1", country "US", a null city and cue "intro" give
     * "m1_US_null_intro", so a null city and the literal city "null" share one key.
     */
    private fun buildPanelKey(merchantId: String, country: String, city: String?, cueName: String): String {
        return StringBuilder().apply {
            append(merchantId)
            append("_")
            append(country)
            append("_")
            append(city ?: "null")
            append("_")
            append(cueName)
        }.toString()
    }

    /**
     * If the map is not loaded yet, the record stays only in pendingMixPanel, which the next call
     * replaces, and the load is started instead of queueing it.
     */
    fun addMixPanel(mixPanel: MixPanel) {

        pendingMixPanel = mixPanel

        if (mixPanelMap == null) {
            loadFromFile()
            return
        }

        synchronized(this) {
            pendingPanels.add(mixPanel)
            pendingMixPanel = null
        }

        synchronized(this) {
            // When a sync or a file operation is busy, the record stays in pendingPanels and is
            // drained by a later call's moveQueueToMap.
            if (isSyncing || isMixPanelFileReadWriteInProgress) {
                notifyFileStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)
                return
            }

            moveQueueToMap()

            // runBlocking keeps the calling thread, which still holds the lock, waiting until the
            // file write on the IO dispatcher finishes.
            runBlocking {
                launch {
                    withContext(ioDispatcher) {
                        notifyFileStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)

                        val jsonPath = FileDirUtils.mixPanelFilePath(context)
                        // Writes every record as a JSON array, the same shape loadFromFile parses.
                        val json = Gson().toJson(getMixPanelMap().values.toList())
                        writeFile(jsonPath, json)

                        notifyFileStatus(false, ThreadStatus.INITIALIZED)
                    }
                }
            }
        }

    }

    /**
     * Removing through the iterator empties the queue as it fills the map, and a later record with
     * the same key replaces an earlier one.
     */
    private fun moveQueueToMap() {
        synchronized(this) {
            val itr = pendingPanels.iterator()
            while (itr.hasNext()) {
                val panel = itr.next()
                val key = buildPanelKey(
                    panel.properties.merchantId,
                    panel.properties.country,
                    panel.properties.city,
                    panel.properties.cueName
                )
                getMixPanelMap()[key] = panel
                itr.remove()
            }
        }
    }

    private fun getMixPanelMap(): MutableMap<String, MixPanel> {
        return mixPanelMap ?: throw UninitializedPropertyAccessException("mixPanelMap")
    }

    /**
     * Does nothing if the map exists or a file operation is flagged, and otherwise blocks until
     * the file is parsed.
     */
    private fun loadFromFile() {

        if (mixPanelMap != null) {
            return
        }

        if (!isMixPanelFileReadWriteInProgress) {

            runBlocking {
                launch {
                    withContext(ioDispatcher) {
                        notifyFileStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)

                        val path = FileDirUtils.mixPanelFilePath(context)

                        val file = FileDirUtils.readFileToString(path)
                        // The map is created before parsing, so a missing or unreadable file
                        // leaves it empty rather than null, and a parse error keeps the entries
                        // added before it.
                        mixPanelMap = LinkedHashMap()
                        if (file != null) {
                            try {
                                val jsonElement = JsonParser.parseString(file)
                                // A top-level value that is not an array leaves the map empty,
                                // elements that are not objects are skipped, and duplicate keys
                                // keep the last record.
                                if (jsonElement.isJsonArray) {
                                    val jsonArray = jsonElement.asJsonArray
                                    for (i in 0 until jsonArray.size()) {
                                        val je = jsonArray.get(i)
                                        if (je.isJsonObject) {
                                            val panel =
                                                Gson().fromJson(je.asJsonObject, MixPanel::class.java)
                                            val key = buildPanelKey(
                                                panel.properties.merchantId,
                                                panel.properties.country,
                                                panel.properties.city,
                                                panel.properties.cueName
                                            )
                                            getMixPanelMap()[key] = panel
                                        }
                                    }
                                }
                                Log.i("MixPanelFileHandling", "file.json contains ${getMixPanelMap().size} MixPanel objects")
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        notifyFileStatus(false, ThreadStatus.INITIALIZED)
                    }
                }
            }
        }
    }

    /**
     * Returns false when nothing is stored or this merchant and cue has no record. It returns true
     * when a non-empty cueVersion differs or the stored sdkVersion is not "1.4.0", and otherwise
     * it checks whether the next period after the oldest start has begun.
     */
    fun canSyncPanel(
        frequencyToSyncCalendarPart: CalendarPart,
        sonicMerchant: SonicMerchant,
        cueName: String,
        cueVersion: String?
    ): Boolean {

        loadFromFile()

        if (mixPanelMap == null || getMixPanelMap().isEmpty()) {
            return false
        }

        val eventKey = buildPanelKey(
            sonicMerchant.merchantId,
            sonicMerchant.countryCode,
            sonicMerchant.city,
            cueName
        )

        val panel = getMixPanelMap()[eventKey] ?: return false
        if (cueVersion != null && cueVersion.isNotEmpty()) {
            if (panel.properties.cueVersion != cueVersion) {
                return true
            }
        }

        if ("1.4.0" != panel.properties.sdkVersion) {
            return true
        }

        // The oldest start time is taken over all stored records rather than this panel only, by
        // comparing the strings, which orders ISO-8601 text of the same format chronologically.
        val oldestStartTime = getMixPanelMap().entries.minWithOrNull { a, b ->
            a.value.properties.startTime.compareTo(b.value.properties.startTime)
        }?.value?.properties?.startTime
            ?: return false

        val firstMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        // Only the date part is used, because clearTimeOfDay runs right after.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        formatter.timeZone = TimeZone.getTimeZone("UTC")
        // A start time that does not match the pattern throws ParseException out of this method,
        // because nothing here catches it.
        val parsed = formatter.parse(oldestStartTime)!!
        firstMillis.time = parsed
        Utils.clearTimeOfDay(firstMillis)

        val todayMillis = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        todayMillis.time = Date(Utils.getCurrentTimeUtcMillis())
        Utils.clearTimeOfDay(todayMillis)

        val firstNextSync = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        var nextSyncDate: Date
        when (frequencyToSyncCalendarPart) {
            CalendarPart.QUARTER ->  {
                val tmp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).also { calendar ->
                    calendar.time = firstMillis.time
                    calendar[Calendar.DAY_OF_MONTH] = 1
                    // month / 3 * 3 + 3 is the first month of the next quarter: May (4) gives 6,
                    // so July 1, while November (10) gives 12, which rolls over to January 1 of
                    // the next year.
                    val rollover = firstMillis[Calendar.MONTH] / 3 * 3 + 3 > 11
                    calendar[Calendar.MONTH] = if (rollover) 0 else firstMillis[Calendar.MONTH] / 3 * 3 + 3
                    calendar[Calendar.YEAR] = if (rollover) firstMillis[Calendar.YEAR] + 1 else firstMillis[Calendar.YEAR]
                    Utils.clearTimeOfDay(calendar)
                }
                nextSyncDate = tmp.time
            }

            else -> {
                val tmp = Calendar.getInstance(TimeZone.getTimeZone("UTC")).also { calendar ->
                    calendar.time = firstMillis.time
                    calendar[Calendar.DAY_OF_MONTH] = 1
                    // Monthly boundary: month 3 (April) gives May 1, and month 11 (December) rolls
                    // over to January 1 of the next year.
                    val rollover = firstMillis[Calendar.MONTH] == 11
                    calendar[Calendar.MONTH] = if (rollover) 0 else firstMillis[Calendar.MONTH] + 1
                    calendar[Calendar.YEAR] = if (rollover) firstMillis[Calendar.YEAR] + 1 else firstMillis[Calendar.YEAR]
                    Utils.clearTimeOfDay(calendar)
                }
                nextSyncDate = tmp.time
            }
        }

        firstNextSync.time = nextSyncDate
        // Due when today, at midnight UTC, is on or after the first day of that next period.
        return !todayMillis.before(firstNextSync)
    }

    /**
     * Runs on the IO dispatcher while the caller blocks, and the callback is invoked before this
     * function returns.
     */
    fun prepareSyncFileToMixPanelAnalytics(callback: (String)->Unit) {

        runBlocking {
            launch {
                withContext(ioDispatcher) {
                    synchronized(this@MixPanelFileHandling) {
                        notifyFileStatus(true, ThreadStatus.OPERATION_IN_PROGRESS)
                    }

                    val time = Utils.getCurrentTimeUtcMillis()
                    val insertId = UUID.randomUUID().toString()

                    // Stamps every stored event with the same insert id and sync time.
                    getMixPanelMap().mapValues {
                        // mapValues builds a map that is thrown away, and only its side effect of
                        // changing the stored records themselves matters.
                        it.value.properties.insertId = insertId
                        it.value.properties.time = time
                        Unit
                    }

                    val mixpanelFileJsonArray = Gson().toJson(getMixPanelMap().values.toList())
                    val fileJsonArray = JsonParser.parseString(mixpanelFileJsonArray)

                    val jsonArray = FileDirUtils.readFileToString(FileDirUtils.mixPanelSyncFilePath(context))
                    if (jsonArray != null) {
                        val elementSavedFailedFile = try {
                            JsonParser.parseString(jsonArray)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            JsonNull.INSTANCE
                        }
                        // Records left in the sync file are appended after the current ones, while
                        // an empty or unparseable sync file is ignored.
                        if (elementSavedFailedFile.isJsonArray && !elementSavedFailedFile.asJsonArray.isEmpty) {
                            fileJsonArray.asJsonArray.addAll(elementSavedFailedFile.asJsonArray)
                        }
                    }

                    val path = FileDirUtils.mixPanelSyncFilePath(context)
                    val pathTemp = FileDirUtils.mixPanelFilePath(context)
                    // After this rename the store file no longer sits at its own path, and the
                    // next line overwrites the sync file with the merged array.
                    File(pathTemp).renameTo(File(path))

                    writeFile(path, fileJsonArray.toString())

                    // A fresh empty map means loadFromFile will not reload, and addMixPanel keeps
                    // adding to this map.
                    mixPanelMap = LinkedHashMap()
                    // A record held back during loading goes to the queue, where the next
                    // addMixPanel moves it into the new map.
                    pendingMixPanel?.let { pendingPanels.add(it) }
                    pendingMixPanel = null

                    isSyncing = false
                    notifyFileStatus(false, ThreadStatus.READY_FOR_SYNC)

                    // The callback receives the same merged JSON that was just written to the sync
                    // file.
                    callback(fileJsonArray.toString())
                }
            }
        }
    }

}
