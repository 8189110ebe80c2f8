package stubserver

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The MartiPay wallet (payment method 11): the top-up config (data file `martipay.config`), QRIS
 * inquiry (the EMV tags of the scanned code: merchant, city, amount, tip) and payment, and each
 * user's transactions (in memory) by date range and by id. A payment opens a PENDING transaction
 * whose provider page (`providers/11/pay`) stays unpaid until a test's own
 * [MartipayState.pay] settles it.
 */
object MartipayEndpoints {
    val all = listOf(
        Endpoint("GET", "jakonepay/config", ::config),
        Endpoint("POST", "jakonepay/qris/inquiry", ::inquiry),
        Endpoint("POST", "jakonepay/qris/payment", ::payment),
        Endpoint("GET", "users/jakonepay/transactions", ::history),
        Endpoint("GET", "users/jakonepay/transactions/{id}", ::detail),
        Endpoint("GET", "providers/11/pay", ::providerPage),
    )

    private const val MARTIPAY = 11

    private fun userOf(call: Call) = StubState.valid(call.bearer, "access")?.userId

    private fun config(call: Call): Reply {
        val data = StubServer.data.getAsJsonObject("martipay").getAsJsonObject("config")
        return ok(mapOf(
            "key" to data["key"].asString, "version" to data["version"].asString,
            "value" to mapOf("jakonepay" to mapOf("topupUrl" to StubServer.start() + data["topupPath"].asString)),
        ))
    }

    /** The QRIS code's top-level EMV tags (two-digit id, two-digit length, value), or null if malformed or its CRC is wrong. */
    private fun tags(qr: String): Map<String, String>? {
        val tags = linkedMapOf<String, String>()
        var i = 0
        while (i + 4 <= qr.length) {
            val len = qr.substring(i + 2, i + 4).toIntOrNull() ?: return null
            if (i + 4 + len > qr.length) return null
            tags[qr.substring(i, i + 2)] = qr.substring(i + 4, i + 4 + len)
            i += 4 + len
        }
        if (i != qr.length || tags["00"] != "01" || tags["59"].isNullOrEmpty()) return null
        return tags.takeIf { it["63"].equals(crc16(qr.dropLast(4)), ignoreCase = true) }
    }

    /** CRC-16/CCITT-FALSE as QRIS tag 63 carries it, over everything up to and including "6304". */
    fun crc16(text: String): String {
        var crc = 0xFFFF
        text.toByteArray().forEach { b ->
            crc = crc xor ((b.toInt() and 0xFF) shl 8)
            repeat(8) { crc = if (crc and 0x8000 != 0) (crc shl 1) xor 0x1021 else crc shl 1 }
        }
        return "%04X".format(crc and 0xFFFF)
    }

    private fun inquiry(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val qr = call.body["qrContent"]?.asString.orEmpty()
        val tags = tags(qr) ?: return fail(400, "E_QRIS_1", "Invalid QRIS code")
        val dynamic = tags["01"] == "12"
        val amount = tags["54"]?.toDoubleOrNull()?.toInt() ?: 0
        // Tip indicator 55: 01 the payer enters it, 02 a fixed tip (56), 03 a percentage (57).
        val tip = when (tags["55"]) {
            "01" -> mapOf("amount" to 0, "isVisible" to true, "isEditable" to true)
            "02" -> mapOf("amount" to (tags["56"]?.toDoubleOrNull()?.toInt() ?: 0), "isVisible" to true, "isEditable" to false)
            "03" -> mapOf("amount" to (amount * (tags["57"]?.toDoubleOrNull() ?: 0.0) / 100).toInt(), "isVisible" to true, "isEditable" to false)
            else -> mapOf("amount" to 0, "isVisible" to false, "isEditable" to false)
        }
        val trxId = UUID.randomUUID().toString()
        MartipayState.inquiries[trxId] = userId to qr
        return ok(mapOf(
            "merchantName" to tags["59"], "merchantLocation" to tags["60"].orEmpty(),
            "merchantId" to (26..51).firstNotNullOfOrNull { tags["%02d".format(it)] }.orEmpty(),
            "amount" to amount,
            "amountInfo" to mapOf("amount" to amount, "isVisible" to true, "isEditable" to !dynamic),
            "tipsInfo" to tip,
            "additionalInfo" to mapOf(
                "trxId" to trxId, "qrType" to if (dynamic) "dynamic" else "static",
                "locationName" to tags["60"].orEmpty(), "flag" to tags["55"].orEmpty(),
            ),
        ))
    }

    /** Opens a PENDING transaction for the inquired code, paid on the provider's page. */
    private fun payment(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        PaymentState.accounts[userId]?.get(MARTIPAY)?.takeIf { it.bound }
            ?: return fail(400, "E_PAY_2", "Payment method is not bound")
        val qr = call.body["qrContent"]?.asString.orEmpty()
        val trxId = call.body.getAsJsonObject("additionalInfo")?.get("trxId")?.asString.orEmpty()
        if (MartipayState.inquiries[trxId] != (userId to qr)) return fail(400, "E_QRIS_2", "No inquiry for this QRIS code")
        val tags = tags(qr)!!
        val amount = call.body["amount"]?.asInt ?: 0
        val fixed = tags["54"]?.toDoubleOrNull()?.toInt()
        if (amount < 1 || (tags["01"] == "12" && fixed != null && amount != fixed)) {
            return fail(400, "E_QRIS_3", "Invalid amount")
        }
        val trx = MartipayState.Transaction(
            trxId, userId, tags["59"]!!, amount + (call.body["tip"]?.asInt ?: 0), Instant.now().epochSecond,
        )
        MartipayState.transactions[trxId] = trx
        return ok(mapOf("paymentUrl" to "${StubServer.start()}providers/11/pay?trxId=$trxId"))
    }

    private fun item(t: MartipayState.Transaction) = mapOf(
        "transactionId" to t.id, "transactionType" to "QRIS", "merchantName" to t.merchantName,
        "trxReferenceNumber" to t.id.take(12), "paymentMethod" to "MartiPay", "trxDate" to t.date.toString(),
        "amount" to t.amount, "transactionName" to "Pembayaran QRIS", "status" to t.status,
        "flagDebitCredit" to "D",
    )

    /** The user's transactions whose date (this machine's zone) lies in [fromDateTime, toDateTime], latest first. */
    private fun history(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val range = listOf("filters[fromDateTime]", "filters[toDateTime]")
            .map { runCatching { LocalDate.parse(call.query[it]) }.getOrNull() }
        val (from, to) = range.takeIf { null !in it } ?: return fail(400, "E_VAL_1", "A date range is required")
        val items = MartipayState.transactions.values
            .filter { it.userId == userId }
            .filter { Instant.ofEpochSecond(it.date).atZone(ZoneId.systemDefault()).toLocalDate() in from!!..to!! }
            .sortedByDescending { it.date }
            .map(::item)
        return ok(mapOf("items" to items, "metadata" to mapOf("count" to items.size.toString())))
    }

    private fun detail(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val trx = MartipayState.transactions[call.pathParams["id"]]?.takeIf { it.userId == userId }
            ?: return fail(404, "E_TRX_1", "Transaction not found")
        return ok(item(trx))
    }

    /** The provider's payment page (query `trxId`): whether it is paid and, once it is, where it sends the user back to. */
    private fun providerPage(call: Call): Reply {
        val trx = MartipayState.transactions[call.query["trxId"].orEmpty()]
        val paid = trx?.status == MartipayState.SUCCESS
        return ok(mapOf("paid" to paid,
            "redirectUrl" to if (paid) "${StubServer.start()}Success-payment/martipay?transactionId=${trx!!.id}" else null))
    }
}

/** The wallet side of the MartiPay stand-in: inquiries and transactions. Only [pay] settles a payment. */
object MartipayState {
    const val PENDING = 2
    const val SUCCESS = 1

    class Transaction(val id: String, val userId: String, val merchantName: String, val amount: Int, val date: Long) {
        var status = PENDING
    }

    /** Inquiry trxId → (user, QRIS code). */
    val inquiries = ConcurrentHashMap<String, Pair<String, String>>()
    val transactions = ConcurrentHashMap<String, Transaction>()

    /** Settles the transaction: SUCCESS, and its amount leaves the user's MartiPay balance. */
    fun pay(trxId: String) {
        val trx = transactions.getValue(trxId)
        trx.status = SUCCESS
        PaymentState.accounts[trx.userId]?.get(11)?.let { it.balance -= trx.amount }
    }
}
