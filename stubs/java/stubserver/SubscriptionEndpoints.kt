package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * Subscriptions: the products of the data file's `subscription.products`, priced per route (the
 * station fare × the product's `ticketCount`, less its `discountPercent`), estimates and invoices
 * (`POST tickets/subscriptions/buy`, their status as the payment part reads and marks it), each
 * user's subscriptions, claims and the pending count. Providers are not rebuilt: an invoice stays
 * unpaid (status 2, payment requested) until a test's own call to [pay], then its provider page
 * sends the user to the provider's callback; a paid invoice is
 * published as the user's subscription (`stock` = the product's ticket count). Errors: `E_P_8` a
 * product that is not active, `E_P_12` no stock left, `E_PAY_2` a payment method not bound,
 * `E_SUB_1` no ticket left to claim.
 */
object SubscriptionEndpoints {
    val all = listOf(
        Endpoint("GET", "products", ::products),
        Endpoint("POST", "tickets/subscriptions/invoices/estimate") { call -> user(call) { estimate(call, it) } },
        Endpoint("POST", "tickets/subscriptions/buy") { call -> user(call) { buy(call, it) } },
        Endpoint("GET", "users/subscriptions") { call -> user(call) { subscriptions(call, it) } },
        Endpoint("POST", "users/subscriptions/{id}/claims") { call -> user(call) { claim(call, it) } },
        Endpoint("GET", "users/subscriptions/pending/count") { call ->
            user(call) { userId -> ok(mapOf("count" to "${invoices.values.count { it.userId == userId && it.pending }}")) }
        },
        Endpoint("PATCH", "tickets/subscriptions/invoices/{id}/status/paid") { call -> invoice(call) { it.json } },
        Endpoint("PATCH", "tickets/subscriptions/invoices/{id}/status/cancel") { call ->
            invoice(call) { invoice ->
                if (invoice.pending) invoice.json.add("status", status(5, "canceled", "Canceled"))
                invoice.json
            }
        },
        Endpoint("GET", "tickets/subscriptions/invoice/{id}/status/update") { call -> invoice(call) { it.json } },
        Endpoint("GET", "users/subscriptions/invoices/pending/trigger-check") { call -> user(call) { ok(true) } },
        Endpoint("GET", "providers/subscriptions/{id}/pay") { call ->
            val invoice = invoices[call.pathParams["id"]]
            ok(mapOf("paid" to (invoice?.paid == true), "redirectUrl" to invoice?.takeIf { it.paid }
                ?.let { PaymentEndpoints.callback(it.json["paymentMethod"].asJsonObject["id"].asInt, it.redirectUrl, binding = false) }))
        },
    )

    class Invoice(
        val id: String, val userId: String, val json: JsonObject, val redirectUrl: String,
        val stock: Int, val days: Int, var paid: Boolean = false, var used: Int = 0,
    ) {
        /** Neither paid nor canceled. */
        val pending get() = json["status"].asJsonObject["id"].asInt == 2
    }

    /** Invoices by id, each user's bought subscriptions among them. */
    val invoices = ConcurrentHashMap<String, Invoice>()
    private val seq = AtomicInteger()

    /** The provider's side: marks the invoice paid, which makes it the user's subscription. */
    fun pay(invoiceId: String) {
        invoices[invoiceId]!!.apply {
            paid = true
            json.add("status", status(3, "paid", "Paid"))
            json.addProperty("hasPublished", true)
        }
    }

    private fun user(call: Call, block: (String) -> Reply): Reply =
        StubState.valid(call.bearer, "access")?.userId?.let(block)
            ?: fail(401, "E_AUTH_2", "Invalid or expired access token")

    /** Answers the user's invoice of the path's `{id}` as block leaves it. */
    private fun invoice(call: Call, block: (Invoice) -> JsonObject): Reply = user(call) { userId ->
        invoices[call.pathParams["id"]]?.takeIf { it.userId == userId }?.let { ok(block(it)) }
            ?: fail(404, "E_NOT_FOUND", "No invoice ${call.pathParams["id"]}")
    }

    private fun status(id: Int, xid: String, name: String) = StubServer.gson.toJsonTree(
        mapOf("id" to id, "xid" to xid, "name" to name)
    )

    private fun station(id: Int?) = StationEndpoints.stations().firstOrNull { it["id"].asInt == id }

    /** The product priced for the route and ending `expiredDay` days from now, or null when a station is unknown. */
    private fun priced(product: JsonObject, originId: Int?, destinationId: Int?): JsonObject? {
        val origin = station(originId) ?: return null
        val destination = station(destinationId) ?: return null
        val fare = StubServer.data.getAsJsonObject("stations").getAsJsonObject("fare")
        val apart = abs(destination["sort"].asInt - origin["sort"].asInt)
        val trip = minOf(fare["base"].asInt + fare["perStation"].asInt * apart, fare["max"].asInt)
        val price = trip * product["ticketCount"].asInt * (100 - product["discountPercent"].asInt) / 100
        return product.deepCopy().apply {
            addProperty("unitPrice", price.toDouble())
            addProperty("expiredAt", "${StubState.now() + product["expiredDay"].asLong * 86400}")
        }
    }

    private fun catalogue() = StubServer.data.getAsJsonObject("subscription").getAsJsonArray("products")
        .map { it.asJsonObject }

    /** `originStationId` and `destinationStationId` are required; `filters[period]` keeps one period. */
    private fun products(call: Call): Reply {
        val period = call.query["filters[period]"].orEmpty()
        val items = catalogue()
            .filter { period.isEmpty() || it["period"].asJsonObject["id"].asString == period }
            .map {
                priced(it, call.query["originStationId"]?.toIntOrNull(), call.query["destinationStationId"]?.toIntOrNull())
                    ?: return fail(400, "E_VAL_1", "originStationId and destinationStationId must be stations")
            }
            .map { mapOf("product" to it, "addOns" to emptyList<Any>()) }
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: items.size
        return ok(mapOf("items" to items.drop(skip).take(limit), "metadata" to mapOf("total" to items.size)))
    }

    /** The invoice a request would make (no id yet), or the error reply. */
    private fun draft(call: Call, userId: String): Pair<JsonObject?, Reply?> {
        fun id(name: String) = call.body.getAsJsonObject(name)?.get("id")?.asInt
        val source = catalogue().firstOrNull { it["id"].asString == id("product")?.toString() }
            ?: return null to fail(404, "E_P_8", "Package is not available")
        if (source["status"].asJsonObject["id"].asInt != 1) return null to fail(400, "E_P_8", "Package is not available")
        if (source["stockAvailable"].asInt <= 0) return null to fail(400, "E_P_12", "Package has no quota left")
        val product = priced(source, id("originStation"), id("destinationStation"))
            ?: return null to fail(404, "E_NOT_FOUND", "Unknown station")
        val methodId = id("paymentMethod")
        val method = methodId?.let { m ->
            StubServer.data.getAsJsonObject("payment").getAsJsonArray("methods").map { it.asJsonObject }
                .firstOrNull { it["id"].asInt == m } ?: return null to fail(404, "E_PAY_1", "Payment method not found")
        }
        if (methodId != null && PaymentEndpoints.requiresBinding(methodId) && PaymentState.accounts[userId]?.get(methodId)?.bound != true)
            return null to fail(400, "E_PAY_2", "Payment method is not bound")
        val price = product["unitPrice"].asDouble
        val now = StubState.now()
        val invoice = mapOf(
            "qty" to "1", "product" to product, "amount" to price,
            "originStation" to station(id("originStation")), "destinationStation" to station(id("destinationStation")),
            "paymentDetails" to mapOf("items" to listOf(mapOf(
                "id" to product["id"].asString, "description" to product["name"].asString,
                "unitPrice" to price, "qty" to 1, "subTotal" to price,
            ))),
            "status" to status(1, "created", "Created"),
            "paymentMethod" to method?.let {
                mapOf("id" to it["id"].asInt, "name" to it["name"].asString,
                    "logo" to mapOf("url" to "${StubServer.start()}logos/${it["id"].asInt}.png"))
            },
            "hasPublished" to false, "expiredAt" to "${now + 3600}", "createdAt" to "$now", "updatedAt" to "$now", "productAddOn" to emptyList<Any>(),
        )
        return StubServer.gson.toJsonTree(invoice).asJsonObject to null
    }

    private fun estimate(call: Call, userId: String): Reply {
        val (invoice, error) = draft(call, userId)
        return error ?: ok(invoice)
    }

    /** Opens an unpaid invoice; its payment page on this server sends the user to `options.redirectUrl`. */
    private fun buy(call: Call, userId: String): Reply {
        if (call.body.getAsJsonObject("paymentMethod") == null) return fail(400, "E_VAL_1", "paymentMethod is required")
        val (json, error) = draft(call, userId)
        if (error != null) return error
        val id = "${seq.incrementAndGet()}"
        val options = call.body.getAsJsonObject("options")
        json!!.addProperty("id", id)
        json.addProperty("invoiceNumber", "SUB-INV-$id")
        json.addProperty("paymentRefId", "ref-sub-$id")
        json.add("status", status(2, "payment-requested", "Payment requested"))
        json.add("options", StubServer.gson.toJsonTree(mapOf("redirectUrl" to "${PaymentEndpoints.providerHost()}providers/subscriptions/$id/pay")))
        val product = json.getAsJsonObject("product")
        invoices[id] = Invoice(
            id, userId, json, options?.get("redirectUrl")?.asString.orEmpty(),
            product["ticketCount"].asInt, product["expiredDay"].asInt,
        )
        return ok(json)
    }

    private fun subscription(invoice: Invoice): Map<String, Any?> {
        val created = invoice.json["createdAt"].asString.toLong()
        return mapOf(
            "id" to invoice.id, "invoice" to invoice.json,
            "originStation" to invoice.json["originStation"], "destinationStation" to invoice.json["destinationStation"],
            "paymentDetails" to invoice.json["paymentDetails"], "status" to status(1, "active", "Active"),
            "stock" to invoice.stock, "used" to invoice.used,
            "expiredAt" to "${created + invoice.days * 86400L}", "createdAt" to "$created", "updatedAt" to "$created",
        )
    }

    /** The user's paid subscriptions, `filters[originStationId]`/`filters[destinationStationId]`, newest first. */
    private fun subscriptions(call: Call, userId: String): Reply {
        fun station(invoice: Invoice, name: String) = invoice.json.getAsJsonObject(name)["id"].asString
        val origin = call.query["filters[originStationId]"].orEmpty()
        val destination = call.query["filters[destinationStationId]"].orEmpty()
        val items = invoices.values
            .filter { it.userId == userId && it.paid }
            .filter { origin.isEmpty() || station(it, "originStation") == origin }
            .filter { destination.isEmpty() || station(it, "destinationStation") == destination }
            .sortedByDescending { it.id.toInt() }
            .map(::subscription)
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: items.size
        return ok(mapOf("items" to items.drop(skip).take(limit), "metadata" to mapOf("total" to items.size)))
    }

    /** Uses one ticket of the user's subscription and answers its invoice. */
    private fun claim(call: Call, userId: String): Reply {
        val invoice = invoices[call.pathParams["id"]]?.takeIf { it.userId == userId && it.paid }
            ?: return fail(404, "E_NOT_FOUND", "No subscription ${call.pathParams["id"]}")
        synchronized(invoice) {
            if (invoice.used >= invoice.stock) return fail(400, "E_SUB_1", "No ticket left in this subscription")
            invoice.used++
        }
        return ok(invoice.json)
    }
}
