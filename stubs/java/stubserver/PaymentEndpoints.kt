package stubserver

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Payment methods: the methods offered (data file `payment.methods`), each user's linked accounts
 * (in memory), binding and unbinding, the balance, and the providers' binding page. The providers
 * are not rebuilt: an account stays PENDING (unbound) until a test's own call to [PaymentState.bind]
 * binds it; the binding page then reports it bound with the callback its driver reads.
 */
object PaymentEndpoints {
    val all = listOf(
        Endpoint("GET", "users/payment-methods", ::list),
        Endpoint("GET", "products/{id}/payment-methods", ::productMethods),
        Endpoint("POST", "users/payment-methods", ::bind),
        Endpoint("DELETE", "users/payment-methods/{id}", ::unbind),
        Endpoint("GET", "users/payment-balance", ::balance),
        Endpoint("GET", "providers/{id}/bind", ::providerPage),
        Endpoint("GET", "users/payment/blu/linkage-challenge", ::linkageChallenge),
    )

    private const val ACTIVE = 1
    private const val INACTIVE = 2
    private const val PENDING = 3

    private val methods get() = StubServer.data.getAsJsonObject("payment").getAsJsonArray("methods")
        .map { it.asJsonObject }

    private fun method(id: Int) = methods.firstOrNull { it["id"].asInt == id }

    /** Whether the method pays from a bound account (data file `requireBinding`, default true); a card does not. */
    fun requiresBinding(id: Int) = method(id)?.get("requireBinding")?.asBoolean ?: true

    /**
     * Where a provider's page sends the user once it has bound the account or taken the payment:
     * the callback that the provider's driver in the app reads (its webhook on the API host, or the
     * app's own [appRedirect] for the providers that return there).
     */
    fun callback(methodId: Int, appRedirect: String, binding: Boolean): String {
        val api = StubServer.start()
        return when (methodId) {
            1 -> if (binding) "${api}webhooks/dana/account" else "$appRedirect${if ('?' in appRedirect) '&' else '?'}result=success"
            4 -> "${api}webhooks/ovo/${if (binding) "account" else "payment"}"
            6 -> if (binding) "${api}webhooks/astrapay/account?bindingStatus=success" else "${api}webhooks/astrapay/payment/success"
            7 -> "${api}webhooks/isaku/${if (binding) "account" else "payment"}"
            8 -> "${api}webhooks/mastercard/payment?status_code=200"
            11 -> "${api}${if (binding) "success-pin" else "Success-payment"}/martipay"
            else -> appRedirect
        }
    }

    /**
     * The providers' pages are served under another host name than the app's API (`localhost`),
     * as the app's web view reads every page under its API base URL as a callback.
     */
    fun providerHost() = StubServer.start().replace("127.0.0.1", "localhost")

    private fun userOf(call: Call) = StubState.valid(call.bearer, "access")?.userId

    private fun item(userId: String, methodId: Int): Map<String, Any?> {
        val m = method(methodId)!!
        val account = PaymentState.accounts[userId]?.get(methodId)
        val type = m["type"].asInt
        return mapOf(
            "paymentMethod" to mapOf(
                "id" to methodId, "name" to m["name"].asString, "requireBinding" to requiresBinding(methodId),
                "logo" to mapOf("url" to "${StubServer.start()}logos/$methodId.png"),
                "transactionType" to mapOf("id" to type, "name" to if (type == 1) "E-Wallet" else "Bank"),
                "status" to mapOf("id" to ACTIVE, "name" to "Active"),
            ),
            "userAccount" to (account?.let {
                val status = if (it.bound) ACTIVE else PENDING
                val page = "${providerHost()}providers/$methodId/bind?userId=$userId"
                mapOf(
                    "id" to "$userId-$methodId", "version" to "1",
                    "status" to mapOf("id" to status, "name" to if (it.bound) "Active" else "Pending"),
                    // GoPay binds in its own app, opened through its activation link; blu in its
                    // linkage page, with a challenge.
                    "options" to mapOf("redirectUrl" to page,
                        "gopay" to mapOf("actions" to mapOf("activationDeepLink" to page)).takeIf { methodId == 5 },
                        "blu" to linkage(userId).takeIf { methodId == 2 }),
                )
            } ?: mapOf("status" to mapOf("id" to INACTIVE, "name" to "Inactive"))),
            "displayNotes" to "",
        )
    }

    private fun list(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val items = methods.map { item(userId, it["id"].asInt) }
        return ok(mapOf("items" to items, "metadata" to mapOf("total" to items.size)))
    }

    /** The methods a subscription product (data file `subscription.products`) can be paid with: every one. */
    private fun productMethods(call: Call): Reply =
        if (StubServer.data.getAsJsonObject("subscription").getAsJsonArray("products")
                .any { it.asJsonObject["id"].asString == call.pathParams["id"] }) list(call)
        else fail(404, "E_NOT_FOUND", "Product not found")

    /** Opens a PENDING account that remembers where the provider sends the user back to. */
    private fun bind(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val methodId = call.body.getAsJsonObject("paymentMethod")?.get("id")?.asInt
            ?.takeIf { method(it) != null } ?: return fail(404, "E_PAY_1", "Payment method not found")
        val redirectUrl = call.body["redirectUrl"]?.asString.orEmpty()
        PaymentState.accounts.getOrPut(userId) { ConcurrentHashMap() }
            .getOrPut(methodId) { PaymentState.Account() }.redirectUrl = redirectUrl
        return ok(item(userId, methodId))
    }

    private fun unbind(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val methodId = call.pathParams["id"]!!.toInt()
        PaymentState.accounts[userId]?.remove(methodId)
            ?: return fail(400, "E_PAY_2", "Payment method is not bound")
        return ok(item(userId, methodId))
    }

    private fun balance(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        val methodId = call.query["paymentMethodId"]?.toIntOrNull() ?: 0
        val account = PaymentState.accounts[userId]?.get(methodId)?.takeIf { it.bound }
            ?: return fail(400, "E_PAY_2", "Payment method is not bound")
        return ok(mapOf(
            "value" to account.balance, "currency" to "IDR",
            "paymentMethod" to item(userId, methodId)["paymentMethod"],
        ))
    }

    /** A fresh blu linkage challenge with its token; linked once the user's blu account (2) is bound. */
    private fun linkageChallenge(call: Call): Reply {
        val userId = userOf(call) ?: return fail(401, "E_AUTH_2", "Invalid or expired access token")
        return ok(linkage(userId) + ("isLinked" to (PaymentState.accounts[userId]?.get(2)?.bound == true)))
    }

    /** A fresh blu linkage challenge and token, also the options of a pending blu account. */
    private fun linkage(userId: String) = mapOf(
        "challengeId" to UUID.randomUUID().toString(), "challenge" to UUID.randomUUID().toString().take(8),
        "deviceId" to "device-$userId",
        "bluToken" to mapOf("accessToken" to "blu-${UUID.randomUUID()}", "tokenType" to "Bearer",
            "expiresIn" to 3600, "scope" to "linkage"),
    )

    /**
     * The provider's binding page (query `userId`): whether the account is bound and, once it is,
     * the provider's [callback] for the redirect URL the app gave, where it sends the user.
     */
    private fun providerPage(call: Call): Reply {
        val methodId = call.pathParams["id"]!!.toInt()
        val account = PaymentState.accounts[call.query["userId"].orEmpty()]?.get(methodId)
        return ok(mapOf("bound" to (account?.bound == true),
            "redirectUrl" to account?.takeIf { it.bound }?.let { callback(methodId, it.redirectUrl, binding = true) }))
    }
}

/**
 * The providers' side of the payment stand-in: each user's accounts per payment method id. A
 * test binds an account (with a balance) through [bind]; nothing else binds one.
 */
object PaymentState {
    class Account(var bound: Boolean = false, var balance: Double = 0.0, var redirectUrl: String = "")

    val accounts = ConcurrentHashMap<String, MutableMap<Int, Account>>()

    /** Binds (or opens bound) the user's account for the method, holding the given balance. */
    fun bind(userId: String, methodId: Int, balance: Double = 0.0) {
        accounts.getOrPut(userId) { ConcurrentHashMap() }.getOrPut(methodId) { Account() }
            .apply { bound = true; this.balance = balance }
    }
}
