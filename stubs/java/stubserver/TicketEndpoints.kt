package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.abs

/**
 * Tickets: estimates priced from the station fare (`stations.fare`, × 2 for a return, × qty, less
 * a voucher of the data file's `tickets.vouchers`), purchases (`POST tickets/buy`, also a change of
 * destination priced as the fare difference), the status of an invoice as the payment part reads
 * and marks it, each user's active tickets with their QR codes, pending count, history by date
 * range and the business (company quota) claim of `tickets.companies`. Providers and gates are
 * not rebuilt: an invoice stays unpaid (status 2) until a test's own [pay], then its provider page
 * sends the user to the provider's callback; a free (voucher method `voucherMethodId`) or business
 * purchase is paid at once. A paid invoice issues its tickets; [tap] taps one in, then
 * out. Errors: `E_VCR_1` unknown voucher, `E_VCR_2` voucher used up, `E_VCR_3` voucher expired,
 * `E_PAY_1`/`E_PAY_2` method unknown/not bound, `E_CT_1` no company, `E_CMP_4` company inactive,
 * `E_CMP_3` quota used, `E_CT_4` a business ticket still active.
 */
object TicketEndpoints {
    val all = listOf(
        Endpoint("POST", "tickets/invoices/estimate") { call -> user(call) { draft(call, it).let { (d, e) -> e ?: ok(d!!.first) } } },
        Endpoint("POST", "tickets/buy") { call -> user(call) { buy(call, it) } },
        Endpoint("GET", "tickets/invoices/{id}/status/update") { call -> invoice(call) { it.json } },
        Endpoint("PATCH", "tickets/invoices/{id}/status/paid") { call -> invoice(call) { it.json } },
        Endpoint("PATCH", "tickets/invoices/{id}/status/cancel") { call ->
            invoice(call) { if (it.pending) it.json.add("status", status(5, "Canceled")); it.json }
        },
        Endpoint("GET", "providers/tickets/{id}/pay") { call ->
            val invoice = invoices[call.pathParams["id"]]
            ok(mapOf("paid" to (invoice?.paid == true), "redirectUrl" to invoice?.takeIf { it.paid }
                ?.let { PaymentEndpoints.callback(it.json["paymentMethod"].asJsonObject["id"].asInt, it.redirectUrl, binding = false) }))
        },
        Endpoint("GET", "users/tickets") { call ->
            user(call) { userId -> page(call, tickets.values.filter { it.userId == userId && it.active }.map { it.json() }) }
        },
        Endpoint("PATCH", "users/tickets/{id}/qr") { call ->
            user(call) { userId ->
                tickets[call.pathParams["id"]]?.takeIf { it.userId == userId }?.let { ok(it.apply { qr++ }.json()) }
                    ?: fail(404, "E_NOT_FOUND", "No ticket ${call.pathParams["id"]}")
            }
        },
        Endpoint("GET", "users/tickets/pending/count") { call ->
            user(call) { userId -> ok(mapOf("count" to "${invoices.values.count { it.userId == userId && it.pending }}")) }
        },
        Endpoint("GET", "users/invoices/pending/trigger-check") { call -> user(call) { ok(true) } },
        Endpoint("GET", "users/invoices") { call ->
            user(call) { userId -> page(call, dated(call, invoices.values.filter { it.userId == userId }.map { it.json })) }
        },
        Endpoint("GET", "users/tickets/subscriptions/invoices") { call ->
            user(call) { userId ->
                page(call, dated(call, SubscriptionEndpoints.invoices.values.filter { it.userId == userId }.map { it.json }))
            }
        },
        Endpoint("GET", "trips/change-destination") { call -> user(call) { destinations(call, it) } },
    )

    class Invoice(val id: String, val userId: String, val json: JsonObject, val redirectUrl: String, val changed: Ticket?) {
        val paid get() = json["status"].asJsonObject["id"].asInt == 4
        val pending get() = json["status"].asJsonObject["id"].asInt == 2
    }

    class Ticket(val id: String, val userId: String, val invoice: JsonObject, val origin: JsonObject, val destination: JsonObject,
                 val flag: Int, var tapInAt: Long = 0, var tapOutAt: Long = 0, var qr: Int = 0) {
        val expiredAt = StubState.now() + 24 * 3600
        val active get() = tapOutAt == 0L && expiredAt > StubState.now()

        fun json() = StubServer.gson.toJsonTree(mapOf(
            "id" to id, "invoice" to invoice, "seqNumber" to id.toInt(), "ticketNumber" to "TCK-$id",
            "status" to invoice["status"], "originStation" to origin, "destinationStation" to destination,
            "expiredAt" to "$expiredAt", "qrRef" to "QR-$id-$qr",
            "tapInQrCode" to if (tapInAt == 0L) "IN-$id-$qr" else "", "tapOutQrCode" to if (tapInAt != 0L) "OUT-$id-$qr" else "",
            "tapInAt" to "$tapInAt", "tapOutAt" to "$tapOutAt", "flag" to status(flag, "Flag $flag"),
            "createdAt" to invoice["createdAt"].asString, "updatedAt" to invoice["updatedAt"].asString, "hasPublished" to true,
        ))
    }

    val invoices = ConcurrentHashMap<String, Invoice>()
    val tickets = ConcurrentHashMap<String, Ticket>()
    private val seq = AtomicInteger()
    private val ticketSeq = AtomicInteger()
    private val quotaUsed = ConcurrentHashMap<Int, Int>()

    private val data get() = StubServer.data.getAsJsonObject("tickets")
    private val businessMethodId get() = data["businessMethodId"].asInt
    private val voucherMethodId get() = data["voucherMethodId"].asInt

    /** The provider's side: marks the invoice paid, which issues its tickets. */
    fun pay(invoiceId: String) = settle(invoices[invoiceId]!!)

    /** The gate's side: taps the ticket in, or out once it is in. */
    fun tap(ticketId: String) {
        tickets[ticketId]!!.apply { if (tapInAt == 0L) tapInAt = StubState.now() else tapOutAt = StubState.now() }
    }

    /** A ticket claimed from a subscription invoice (flag 3), for the subscription part's claim. */
    fun issueClaim(userId: String, subscriptionInvoice: JsonObject) = "${ticketSeq.incrementAndGet()}".let { id ->
        tickets[id] = Ticket(id, userId, subscriptionInvoice, subscriptionInvoice.getAsJsonObject("originStation"),
            subscriptionInvoice.getAsJsonObject("destinationStation"), 3)
    }

    private fun user(call: Call, block: (String) -> Reply): Reply =
        StubState.valid(call.bearer, "access")?.userId?.let(block)
            ?: fail(401, "E_AUTH_2", "Invalid or expired access token")

    private fun invoice(call: Call, block: (Invoice) -> JsonObject): Reply = user(call) { userId ->
        invoices[call.pathParams["id"]]?.takeIf { it.userId == userId }
            ?.let { ok(block(it).deepCopy().apply { add("invoice", block(it)) }) }
            ?: fail(404, "E_NOT_FOUND", "No invoice ${call.pathParams["id"]}")
    }

    private fun status(id: Int, name: String): JsonElement =
        StubServer.gson.toJsonTree(mapOf("id" to id, "xid" to name.lowercase(), "name" to name))

    /** The station of the id with its location, as the ticket responses carry it. */
    private fun station(id: Int?): JsonObject? = StationEndpoints.stations().firstOrNull { it["id"].asInt == id }?.deepCopy()
        ?.apply { add("location", StubServer.gson.toJsonTree(mapOf("lat" to this["pointLat"], "lng" to this["pointLong"]))) }

    private fun fare(origin: JsonObject, destination: JsonObject): Int {
        val fare = StubServer.data.getAsJsonObject("stations").getAsJsonObject("fare")
        val apart = abs(destination["sort"].asInt - origin["sort"].asInt)
        return minOf(fare["base"].asInt + fare["perStation"].asInt * apart, fare["max"].asInt)
    }

    /** Changing the ticket's destination costs the fare difference, never less than 0. */
    private fun changeFare(ticket: Ticket, destination: JsonObject) =
        maxOf(0, fare(ticket.origin, destination) - fare(ticket.origin, ticket.destination))

    /** The invoice the request would make (no id yet) and the ticket it changes, or the error reply. */
    private fun draft(call: Call, userId: String): Pair<Pair<JsonObject, Ticket?>?, Reply?> {
        fun id(name: String) = call.body.getAsJsonObject(name)?.get("id")?.asInt
        val ref = call.body.getAsJsonObject("options")?.getAsJsonObject("changeTrip")?.get("ticketRefId")?.asString
        val changed = ref?.let { tickets[it]?.takeIf { t -> t.userId == userId && t.active } ?: return null to fail(404, "E_NOT_FOUND", "No ticket $it") }
        val origin = station(id("originStation")) ?: return null to fail(404, "E_NOT_FOUND", "Unknown station")
        val destination = station(id("destinationStation")) ?: return null to fail(404, "E_NOT_FOUND", "Unknown station")
        val roundTrip = changed == null && call.body["roundTrip"]?.asBoolean == true
        val qty = if (changed != null) 1 else call.body["qty"]?.asInt ?: 1
        val unit = if (changed != null) changeFare(changed, destination) else fare(origin, destination) * if (roundTrip) 2 else 1
        val methodId = id("paymentMethod")?.takeIf { it != 0 }
        val method = methodId?.let { m ->
            mapOf(businessMethodId to "Business", voucherMethodId to "Voucher")[m]?.let { mapOf("id" to m, "name" to it) }
                ?: StubServer.data.getAsJsonObject("payment").getAsJsonArray("methods").map { it.asJsonObject }
                .firstOrNull { it["id"].asInt == m }?.let { mapOf("id" to m, "name" to it["name"].asString) }
                ?: return null to fail(404, "E_PAY_1", "Payment method not found")
        }
        val details = JsonObject()
        val code = call.body.getAsJsonObject("voucher")?.get("code")?.asString
            ?: call.body.getAsJsonObject("paymentDetails")?.getAsJsonObject("discountVoucher")?.get("code")?.asString
        val voucher = code?.let { c ->
            data.getAsJsonArray("vouchers").map { it.asJsonObject }.firstOrNull { it["code"].asString == c }
                ?: return null to fail(400, "E_VCR_1", "Voucher not found")
        }
        if (voucher != null && voucher["expiredAt"].asLong < StubState.now()) return null to fail(400, "E_VCR_3", "Voucher expired")
        if (voucher != null && voucher["stock"].asInt <= 0) return null to fail(400, "E_VCR_2", "Voucher cannot be used")
        val subTotal = unit * qty
        val discount = minOf(voucher?.get("discountAmount")?.asInt ?: 0, subTotal)
        voucher?.let {
            details.add("discountVoucher", StubServer.gson.toJsonTree(mapOf(
                "code" to it["code"], "content" to mapOf("description" to it["description"]), "brand" to it["brand"],
                "discountAmount" to discount, "rewardRules" to mapOf("amount" to it["discountAmount"]),
                "claimId" to "claim-${it["code"].asString}", "signature" to "sig-${it["code"].asString}",
            )))
        }
        details.add("items", StubServer.gson.toJsonTree(listOf(mapOf(
            "id" to "fare", "description" to "${origin["name"].asString} - ${destination["name"].asString}",
            "unitPrice" to unit, "qty" to qty, "subTotal" to subTotal,
        ))))
        val now = StubState.now()
        return (StubServer.gson.toJsonTree(mapOf(
            "qty" to qty, "originStation" to origin, "destinationStation" to destination, "roundTrip" to roundTrip,
            "amount" to (subTotal - discount).toDouble(), "paymentDetails" to details, "status" to status(1, "Created"),
            "paymentMethod" to method?.plus("logo" to mapOf("url" to "${StubServer.start()}logos/${method["id"]}.png")),
            "flag" to status(if (changed != null) 2 else 1, "Flag"), "hasPublished" to false,
            "expiredAt" to "${now + 3600}", "createdAt" to "$now", "updatedAt" to "$now",
        )).asJsonObject to changed) to null
    }

    /** Opens an invoice; one that costs nothing or is paid by the company is paid at once. */
    private fun buy(call: Call, userId: String): Reply {
        val (drafted, error) = draft(call, userId)
        if (error != null) return error
        val (json, changed) = drafted!!
        val methodId = json.getAsJsonObject("paymentMethod")?.get("id")?.asInt
        val free = json["amount"].asDouble <= 0.0
        when {
            methodId == businessMethodId -> business(userId)?.let { return it }
            free -> {}
            methodId == null -> return fail(400, "E_VAL_1", "paymentMethod is required")
            PaymentEndpoints.requiresBinding(methodId) && PaymentState.accounts[userId]?.get(methodId)?.bound != true ->
                return fail(400, "E_PAY_2", "Payment method is not bound")
        }
        val id = "${seq.incrementAndGet()}"
        json.addProperty("id", id)
        json.addProperty("invoiceNumber", "INV-$id")
        json.addProperty("paymentRefId", "ref-$id")
        json.add("status", status(2, "Payment requested"))
        json.add("options", StubServer.gson.toJsonTree(mapOf("redirectUrl" to "${PaymentEndpoints.providerHost()}providers/tickets/$id/pay")))
        val invoice = Invoice(id, userId, json, call.body.getAsJsonObject("options")?.get("redirectUrl")?.asString.orEmpty(), changed)
        invoices[id] = invoice
        json.getAsJsonObject("paymentDetails").getAsJsonObject("discountVoucher")?.let { v ->
            data.getAsJsonArray("vouchers").map { it.asJsonObject }.first { it["code"] == v["code"] }
                .apply { addProperty("stock", this["stock"].asInt - 1) }
        }
        if (free || methodId == businessMethodId) settle(invoice)
        return ok(json)
    }

    /** The company quota check of a business claim; null when the user may claim (and the quota is taken). */
    @Synchronized
    private fun business(userId: String): Reply? {
        val company = companyOf(userId) ?: return fail(400, "E_CT_1", "Account is not bound to a company")
        if (!company["active"].asBoolean) return fail(400, "E_CMP_4", "Business account is inactive")
        if (tickets.values.any { it.userId == userId && it.active && it.invoice["paymentMethod"]?.asJsonObject?.get("id")?.asInt == businessMethodId })
            return fail(400, "E_CT_4", "A business ticket is still active")
        val used = quotaUsed[company["id"].asInt] ?: 0
        if (used >= company["quota"].asInt) return fail(400, "E_CMP_3", "Company quota is used up")
        quotaUsed[company["id"].asInt] = used + 1
        return null
    }

    private fun companyOf(userId: String?) = data.getAsJsonArray("companies").map { it.asJsonObject }
        .firstOrNull { c -> c.getAsJsonArray("users").any { it.asString == userId } }

    /** The company whose riders include the user, as `users/me` answers it; null for a rider of none. */
    fun company(userId: String?): Map<String, Any?>? = companyOf(userId)?.let { c ->
        val used = quotaUsed[c["id"].asInt] ?: 0
        mapOf("xid" to "company-${c["id"].asInt}", "name" to c["name"].asString,
            "status" to if (c["active"].asBoolean) status(1, "Active") else status(2, "Inactive"),
            "quotaTicket" to c["quota"].asInt, "quotaTicketClaimed" to used, "quotaTicketAvailable" to c["quota"].asInt - used)
    }

    /** Marks the invoice paid and issues its tickets (both ways for a return); a change replaces the old ticket. */
    private fun settle(invoice: Invoice) {
        if (invoice.paid) return
        invoice.json.add("status", status(4, "Payment success"))
        invoice.json.addProperty("hasPublished", true)
        val json = invoice.json
        val origin = json.getAsJsonObject("originStation")
        val destination = json.getAsJsonObject("destinationStation")
        fun issue(from: JsonObject, to: JsonObject) = "${ticketSeq.incrementAndGet()}".let { id ->
            tickets[id] = Ticket(id, invoice.userId, json, from, to, if (invoice.changed != null) 2 else 1)
                .apply { tapInAt = invoice.changed?.tapInAt ?: 0 }
        }
        invoice.changed?.let { tickets.remove(it.id) }
        repeat(json["qty"].asInt) {
            issue(origin, destination)
            if (json["roundTrip"].asBoolean) issue(destination, origin)
        }
    }

    /** The stations the ticket may change to (all but its own two), with the fare difference. */
    private fun destinations(call: Call, userId: String): Reply {
        val ticket = tickets[call.query["ticketId"]]?.takeIf { it.userId == userId && it.active }
            ?: return fail(404, "E_NOT_FOUND", "No ticket ${call.query["ticketId"]}")
        val items = StationEndpoints.stations().map { station(it["id"].asInt)!! }
            .filter { it["id"] != ticket.origin["id"] && it["id"] != ticket.destination["id"] }
            .map {
                mapOf("trip" to mapOf("origin" to ticket.origin, "destination" to it, "price" to changeFare(ticket, it)),
                    "discount" to 0, "unitPrice" to fare(ticket.origin, it), "signature" to "sig-${ticket.id}-${it["id"]}", "hasDiscount" to false)
            }
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: items.size
        return ok(mapOf("requestId" to "change-${ticket.id}", "items" to items.drop(skip).take(limit)))
    }

    /** Keeps items created within `filters[startDate]`..`filters[endDate]` (epoch seconds; 0 = open), newest first. */
    private fun dated(call: Call, items: List<JsonObject>): List<JsonObject> {
        val start = call.query["filters[startDate]"]?.toLongOrNull() ?: 0
        val end = call.query["filters[endDate]"]?.toLongOrNull()?.takeIf { it > 0 } ?: Long.MAX_VALUE
        return items.filter { it["createdAt"].asLong in start..end }.sortedByDescending { it["id"].asInt }
    }

    private fun page(call: Call, items: List<JsonElement>): Reply {
        val skip = call.query["skip"]?.toIntOrNull() ?: 0
        val limit = call.query["limit"]?.toIntOrNull() ?: items.size
        return ok(mapOf("items" to items.drop(skip).take(limit), "metadata" to mapOf("total" to items.size)))
    }
}
