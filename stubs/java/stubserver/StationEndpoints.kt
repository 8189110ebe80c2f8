package stubserver

import com.google.gson.JsonObject
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.roundToLong
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Stations from the data file's `stations` object: the station list, the station nearest to a
 * position, fares from an origin station (`fare`: base + perStation × stations apart, up to max),
 * every facility, and a station's facilities and exit gates. Lists honour `skip`, `limit`, `sortBy`
 * and `filters[statusId]`.
 */
object StationEndpoints {
    private val data get() = StubServer.data.getAsJsonObject("stations")

    val all = listOf(
        Endpoint("GET", "stations") { call -> page(call, stations()) },
        Endpoint("GET", "stations/nearby", ::nearby),
        Endpoint("GET", "tickets/pricing", ::pricing),
        Endpoint("GET", "facilities") { call -> page(call, items(data, "facilities")) },
        Endpoint("GET", "stations/{xid}/facilities") { call ->
            station(call) { station ->
                val xids = data.getAsJsonObject("stationFacilities")[station["xid"].asString]?.asJsonArray
                    ?.map { it.asString }.orEmpty()
                page(call, items(data, "facilities").filter { it["xid"].asString in xids }.map { facility ->
                    JsonObject().apply {
                        addProperty("xid", "${station["xid"].asString}-${facility["xid"].asString}")
                        add("station", station)
                        add("facility", facility)
                        add("status", facility["status"])
                        addProperty("createdAt", facility["createdAt"].asString)
                    }
                })
            }
        },
        Endpoint("GET", "stations/{xid}/exit-gates") { call ->
            station(call) { station ->
                page(call, data.getAsJsonObject("exitGates")[station["xid"].asString]?.asJsonArray
                    ?.map { it.asJsonObject }.orEmpty())
            }
        },
    )

    fun stations(): List<JsonObject> = items(data, "stations")

    /** The array `name` of `parent` as objects. */
    fun items(parent: JsonObject, name: String): List<JsonObject> =
        parent.getAsJsonArray(name).map { it.asJsonObject }

    /** Runs block with the station of the path's `{xid}`, else 404. */
    fun station(call: Call, block: (JsonObject) -> Reply): Reply =
        stations().firstOrNull { it["xid"].asString == call.pathParams["xid"] }?.let(block)
            ?: fail(404, "E_NOT_FOUND", "No station ${call.pathParams["xid"]}")

    /** The station nearest to `latitude`/`longitude`, with its distance in whole metres. */
    private fun nearby(call: Call): Reply {
        val lat = call.query["latitude"]?.toDoubleOrNull()
        val lng = call.query["longitude"]?.toDoubleOrNull()
        if (lat == null || lng == null) return fail(400, "E_VAL_1", "latitude and longitude are required")
        val (station, metres) = stations()
            .map { it to metres(lat, lng, it["pointLat"].asDouble, it["pointLong"].asDouble) }
            .minBy { it.second }
        return ok(mapOf("distance" to metres.roundToLong(), "station" to station))
    }

    /** Great-circle distance in metres. */
    private fun metres(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        val rad = Math.PI / 180
        val a = sin((lat2 - lat1) * rad / 2).pow(2) +
            cos(lat1 * rad) * cos(lat2 * rad) * sin((lng2 - lng1) * rad / 2).pow(2)
        return 2 * 6_371_000 * asin(sqrt(a))
    }

    /** One row per other station: the destination and the fare to it from the origin. */
    private fun pricing(call: Call): Reply {
        val originId = call.query["filters[originStationId]"]?.toIntOrNull()
        val origin = stations().firstOrNull { it["id"].asInt == originId }
            ?: return fail(404, "E_NOT_FOUND", "No origin station $originId")
        val fare = data.getAsJsonObject("fare")
        val rows = stations().filter { it != origin }.map { station ->
            val apart = abs(station["sort"].asInt - origin["sort"].asInt)
            JsonObject().apply {
                addProperty("price", minOf(fare["base"].asInt + fare["perStation"].asInt * apart, fare["max"].asInt))
                add("station", station)
                addProperty("hasDiscount", false)
                addProperty("sort", station["sort"].asInt)
            }
        }
        return page(call, rows)
    }

    /**
     * Filters by `filters[statusId]`, sorts by `sortBy` (`name-asc`, `*sort-asc`, `*sort-desc`,
     * `*-desc` on the sort field, `latest`), then answers the `skip`/`limit` page with metadata.
     */
    fun page(call: Call, all: List<JsonObject>): Reply {
        val status = call.query["filters[statusId]"].orEmpty()
        val kept = all.filter { status.isEmpty() || it["status"]?.asJsonObject?.get("id")?.asString == status }
        val sortBy = call.query["sortBy"].orEmpty()
        val sorted = when {
            sortBy == "name-asc" -> kept.sortedBy { it["name"]?.asString }
            sortBy == "latest" -> kept.sortedByDescending { it["createdAt"]?.asString }
            sortBy.endsWith("-asc") -> kept.sortedBy { it["sort"]?.asInt }
            sortBy.endsWith("-desc") -> kept.sortedByDescending { it["sort"]?.asInt }
            else -> kept
        }
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: sorted.size
        return ok(mapOf(
            "metadata" to mapOf("count" to "${sorted.size}", "limit" to "$limit", "skip" to "$skip", "sortBy" to sortBy),
            "items" to sorted.drop(skip).take(limit),
        ))
    }
}
