package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Content: banners, entertainments (news, movies), events, kiosks, places near stations,
 * lifestyle, residential partners, terms, the business account page, SSO links, the user's cards
 * and notifications. Lists come from the data file's `content` object and honour `skip`, `limit`,
 * `sortBy` and every `filters[...]` parameter: `filters[xId]` matches the item's `x.id`,
 * `filters[xXid]` its `x.xid` (an empty value filters nothing), `filters[keyword]` searches names
 * and titles. Cards and read notifications are in-memory state per user.
 */
object ContentEndpoints {
    private val content get() = StubServer.data.getAsJsonObject("content")

    /** The user's cards (user id → cards) and the notifications each user has read. */
    val cards = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val readNotifications = ConcurrentHashMap<String, MutableSet<Int>>()
    private val cardIds = AtomicInteger()

    val all = listOf(
        list("GET", "contents/banner", "banners"),
        list("GET", "banners/culinary", "culinary"),
        list("GET", "banners/occupancy", "residentialBanners"),
        list("GET", "banners/lifestyle", "lifestyleBanners"),
        list("GET", "entertainments", "entertainments"),
        list("GET", "entertainments/data/partners", "partners"),
        list("GET", "cards/providers", "cardProviders"),
        list("GET", "kiosks", "kiosks"),
        list("GET", "surrounding-areas/categories", "nearbyCategories"),
        list("GET", "tenants/occupancy", "residentialPartners"),
        list("GET", "lifestyles", "lifestyles"),
        list("GET", "events", "events"),
        Endpoint("GET", "stations/{xid}/surrounding-area/nearby") { call ->
            page(call, filtered(call, items("nearby").filter { it["stationXid"].asString == call.pathParams["xid"] }))
        },
        Endpoint("GET", "entertainments/{xid}") { call -> one("entertainments", call.pathParams["xid"]) },
        Endpoint("GET", "terms-and-conditions/{xid}") { call -> one("terms", call.pathParams["xid"]) },
        Endpoint("GET", "b2b/information") { ok(content["businessAccountInformation"]) },
        Endpoint("GET", "users/ultra-voucher/redirect") { call ->
            user(call) { ok(mapOf("token" to "uv-$it", "url" to "${root(call)}ultra-voucher?user=$it")) }
        },
        Endpoint("GET", "users/{type}/redirect") { call ->
            user(call) { ok(mapOf("token" to "sso-$it", "url" to "${root(call)}sso/${call.pathParams["type"]}?user=$it")) }
        },
        Endpoint("GET", "users/cards") { call -> user(call) { page(call, cards[it].orEmpty().toList()) } },
        Endpoint("POST", "users/cards", ::createCard),
        Endpoint("DELETE", "users/cards/{xid}") { call ->
            user(call) { userId ->
                if (cards[userId]?.removeIf { it["xid"].asString == call.pathParams["xid"] } == true) ok(null)
                else fail(404, "E_NOT_FOUND", "No card ${call.pathParams["xid"]}")
            }
        },
        Endpoint("GET", "users/notifications/unread/count") { call ->
            user(call) { userId -> ok(mapOf("count" to notifications(userId).count { !it["hasRead"].asBoolean })) }
        },
        Endpoint("GET", "users/notifications") { call ->
            user(call) { userId ->
                val status = call.query["filters[statusId]"].orEmpty()
                page(call, notifications(userId).filter {
                    status.isEmpty() || it["notification"].asJsonObject["status"].asJsonObject["id"].asString == status
                })
            }
        },
        Endpoint("POST", "users/notifications/{id}/read") { call ->
            user(call) { userId ->
                val id = call.pathParams["id"]!!.toInt()
                if (notifications(userId).none { it["id"].asInt == id }) fail(404, "E_NOT_FOUND", "No notification $id")
                else readNotifications.getOrPut(userId) { ConcurrentHashMap.newKeySet() }.add(id).let { ok(null) }
            }
        },
    )

    private fun items(name: String): List<JsonObject> = content.getAsJsonArray(name).map { it.asJsonObject }

    private fun root(call: Call) = "http://${call.header("Host")}/"

    /** Runs block with the id of the user whose access token the request carries, else 401. */
    private fun user(call: Call, block: (String) -> Reply): Reply =
        StubState.valid(call.bearer, "access")?.userId?.let(block)
            ?: fail(401, "E_AUTH_1", "Invalid or expired access token")

    private fun one(name: String, xid: String?): Reply =
        items(name).firstOrNull { it["xid"].asString == xid }?.let { ok(it) }
            ?: fail(404, "E_NOT_FOUND", "No $name $xid")

    /** A list endpoint over the data file's content.name, filtered by the request's filters. */
    private fun list(method: String, path: String, name: String) = Endpoint(method, path) { call ->
        page(call, filtered(call, items(name)))
    }

    private fun filtered(call: Call, all: List<JsonObject>) = all.filter { item ->
        call.query.filterKeys { it.startsWith("filters[") }.all { (key, value) ->
            value.isEmpty() || matches(item, key.removePrefix("filters[").removeSuffix("]"), value)
        }
    }

    private fun matches(item: JsonObject, field: String, value: String): Boolean {
        if (field == "keyword") {
            return listOf("name", "title").any { item[it]?.asString?.contains(value, ignoreCase = true) == true }
        }
        val (name, key) = when {
            field.endsWith("Xid") -> field.removeSuffix("Xid") to "xid"
            field.endsWith("Id") -> field.removeSuffix("Id") to "id"
            else -> field to null
        }
        val element: JsonElement? = item[name]?.let { if (key != null && it.isJsonObject) it.asJsonObject[key] else it }
        return element?.takeIf { it.isJsonPrimitive }?.asString == value
    }

    /** Sorts by sortBy, then answers the skip/limit page with its metadata. */
    private fun page(call: Call, all: List<JsonObject>): Reply {
        val sorted = when (call.query["sortBy"]) {
            "name-asc" -> all.sortedBy { it["name"]?.asString }
            "sort-asc" -> all.sortedBy { it["sort"]?.asInt }
            "sort-desc" -> all.sortedByDescending { it["sort"]?.asInt }
            "latest" -> all.sortedByDescending { it["createdAt"]?.asLong }
            else -> all
        }
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: sorted.size
        return ok(mapOf(
            "metadata" to mapOf(
                "count" to "${sorted.size}", "limit" to "$limit", "skip" to "$skip",
                "sortBy" to call.query["sortBy"].orEmpty(),
            ),
            "items" to sorted.drop(skip).take(limit),
        ))
    }

    /** The notifications of the data file, each with the user's read flag. */
    private fun notifications(userId: String): List<JsonObject> = items("notifications").map {
        it.deepCopy().apply { addProperty("hasRead", readNotifications[userId]?.contains(it["id"].asInt) == true) }
    }

    /** Adds a card of a known provider; a number already saved by the user is refused. */
    private fun createCard(call: Call): Reply = user(call) { userId ->
        val number = call.body["cardNumber"]?.asString.orEmpty()
        val provider = items("cardProviders").firstOrNull {
            it["id"].asInt == call.body["provider"]?.asJsonObject?.get("id")?.asInt
        } ?: return@user fail(400, "E_VAL_1", "Unknown card provider")
        val userCards = cards.getOrPut(userId) { mutableListOf() }
        if (number.isEmpty()) return@user fail(400, "E_VAL_1", "Card number is required")
        if (userCards.any { it["cardNumber"].asString == number }) {
            return@user fail(400, "E_COMM_6", "Card number already saved")
        }
        val card = JsonObject().apply {
            addProperty("xid", "card-${cardIds.incrementAndGet()}")
            addProperty("cardNumber", number)
            add("cardProvider", provider)
            addProperty("createdAt", "${StubState.now()}")
        }
        userCards.add(card)
        ok(card)
    }
}
