package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Help: FAQ categories and questions (`filters[categoryXid]`, `filters[keyword]` on question and
 * answer) and report categories from the data file's `help` object, and the facility reports
 * sent with `POST reports`, kept in [reports]. A report names a known category, station and
 * facility, and each image is a file uploaded through [AssetEndpoints].
 */
object HelpEndpoints {
    private val data get() = StubServer.data.getAsJsonObject("help")
    val reports = CopyOnWriteArrayList<JsonObject>()

    val all = listOf(
        Endpoint("GET", "faqs/categories") { call -> StationEndpoints.page(call, StationEndpoints.items(data, "faqCategories")) },
        Endpoint("GET", "faqs") { call ->
            val category = call.query["filters[categoryXid]"].orEmpty()
            val keyword = call.query["filters[keyword]"].orEmpty()
            StationEndpoints.page(call, StationEndpoints.items(data, "faqs").filter { faq ->
                val content = faq["content"].asJsonObject
                (category.isEmpty() || faq["category"].asJsonObject["xid"].asString == category) &&
                    listOf("question", "answer").any { content[it].asString.contains(keyword, ignoreCase = true) }
            })
        },
        Endpoint("GET", "reports/categories") { call -> StationEndpoints.page(call, StationEndpoints.items(data, "reportCategories")) },
        Endpoint("POST", "reports", ::createReport),
    )

    private fun createReport(call: Call): Reply {
        fun pick(list: List<JsonObject>, key: String) =
            list.firstOrNull { it["xid"].asString == call.body[key]?.asJsonObject?.get("xid")?.asString }
        val category = pick(StationEndpoints.items(data, "reportCategories"), "category")
        val station = pick(StationEndpoints.stations(), "station")
        val facility = pick(StationEndpoints.items(StubServer.data.getAsJsonObject("stations"), "facilities"), "facility")
        val content = call.body["content"]?.asJsonObject
        val images = content?.getAsJsonArray("images")?.map { it.asJsonObject["fileName"].asString }.orEmpty()
        when {
            category == null || station == null || facility == null ->
                return fail(400, "E_VAL_1", "Unknown category, station or facility")
            images.any { !AssetEndpoints.uploads.containsKey(it) } ->
                return fail(400, "E_VAL_1", "Every image must be uploaded first")
        }
        val report = JsonObject().apply {
            addProperty("xid", "report-${reports.size + 1}")
            add("name", call.body["name"])
            add("content", (content ?: JsonObject()).deepCopy().apply { addProperty("response", "") })
            add("category", category)
            add("station", station)
            add("facility", facility)
            addProperty("createdAt", "${StubState.now()}")
            StubState.valid(call.bearer, "access")?.userId?.let { add("user", StubState.users[it]) }
        }
        reports.add(report)
        return ok(report)
    }
}
