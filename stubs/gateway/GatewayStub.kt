// Stand-in for the gateway backend, which can't be had here: a small HTTP server on 127.0.0.1 that
// serves the calls the SDK's Retrofit services make and keeps their state (sessions, transactions,
// leads, MF holdings, market status). Configs come from the data files beside this file. The
// /stub/ calls play the partner's backend and the user's broker side.
// Run on its own: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=gatewaystub.GatewayStubKt
package gatewaystub

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class GatewayStub(private val dataDir: File = File("stubs/gateway/data")) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val baseUrl get() = "http://127.0.0.1:${server.address.port}/"

    // authToken -> the user's broker (null for a guest); session token -> authToken
    private val tokens = HashMap<String, String?>()
    private val sessions = HashMap<String, String>()
    val transactions = HashMap<String, JsonObject>()
    private val leads = HashMap<String, JsonObject>()
    private var market = obj("marketOpen" to true, "amoActive" to false)
    private val buildVariants = HashSet<String>()

    init {
        val seed = JsonParser.parseString(File(dataDir, "seed.json").readText()).asJsonObject
        seed.getAsJsonArray("buildVariants").forEach { buildVariants.add(it.asString) }
        seed.getAsJsonObject("tokens").entrySet().forEach { (token, broker) -> tokens[token] = broker.takeIf { !it.isJsonNull }?.asString }
        seed.getAsJsonObject("transactions").entrySet().forEach { (id, body) -> transactions[id] = newTransaction(body.asJsonObject) }
        server.createContext("/") { exchange ->
            val (code, body) = try {
                route(exchange)
            } catch (e: Exception) {
                400 to obj("error" to e.toString())
            }
            val bytes = (if (body is String) body else Gson().toJson(body)).toByteArray()
            exchange.responseHeaders.add("Content-Type", if (body is String) "text/html" else "application/json")
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    /** A partner's backend asks for an auth token: a guest one, or one for a user connected to [broker]. */
    fun issueToken(broker: String? = null) = "tok-${UUID.randomUUID()}".also { tokens[it] = broker }

    /** A partner's backend creates a transaction (intent, orderConfig, expired, shouldCheckMarketStatus, ...). */
    fun createTransaction(body: JsonObject) = "trx-${UUID.randomUUID()}".also { transactions[it] = newTransaction(body) }

    fun completeTransaction(id: String, broker: String?, success: JsonElement? = null) = transactions.getValue(id).run {
        addProperty("status", "COMPLETED")
        broker?.let { addProperty("broker", it) }
        success?.let { add("success", it) }
    }

    fun failTransaction(id: String, code: Int, message: String) = transactions.getValue(id).run {
        addProperty("status", "ERRORED")
        add("error", obj("code" to code, "message" to message))
    }

    fun addLead(body: JsonObject) = "lead-${UUID.randomUUID()}".also { leads[it] = body }

    fun setMarket(open: Boolean, amoActive: Boolean) {
        market = obj("marketOpen" to open, "amoActive" to amoActive)
    }

    private fun newTransaction(body: JsonObject) = body.deepCopy().apply {
        if (!has("status")) addProperty("status", "INITIALIZED")
        if (!has("shouldCheckMarketStatus")) addProperty("shouldCheckMarketStatus", get("intent").asString == "TRANSACTION")
    }

    private fun route(exchange: HttpExchange): Pair<Int, Any> {
        val path = exchange.requestURI.path.trim('/').split('/')
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.contains('=') }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val body = exchange.requestBody.reader().readText().let { if (it.isBlank()) JsonObject() else JsonParser.parseString(it).asJsonObject }
        when {
            path[0] == "brokerconfig" || path.getOrNull(1) == "mobileConfig" || path.getOrNull(1) == "copyConfig" ->
                return if (path[path.size - 2] !in buildVariants) 404 to obj("error" to "Unknown build variant") else 200 to JsonParser.parseString(File(dataDir, path.last()).readText().replace("{{BASE}}", baseUrl))
            path[0] == "stub" -> return stubCall(path.drop(1), body)
            path[0] == "broker-chooser" -> return 200 to chooserPage()
            path[0] == "broker" -> return brokerLogin(path[1], query)
            path[0] != "gateway" -> return 404 to obj("error" to "Not found")
        }
        val call = path.drop(2).joinToString("/")
        if (call == "initSession") return initSession(body)
        sessions[exchange.requestHeaders.getFirst("x-gateway-session")]
            ?: return 401 to obj("error" to "No session")
        return when (call) {
            "partnerConfig" -> 200 to JsonObject()
            "transaction" -> transactions[query["transactionId"]]?.let { 200 to data(obj("transaction" to it)) }
                ?: (404 to obj("error" to "Unknown transaction"))
            "transaction/update" -> {
                val transaction = transactions[body.get("transactionId").asString] ?: return 404 to obj("error" to "Unknown transaction")
                body.getAsJsonObject("update").entrySet().forEach { (k, v) -> transaction.add(k, v) }
                200 to data(true)
            }
            "transaction/markErrored" -> {
                val id = body.get("transactionId").asString
                if (id !in transactions) return 404 to obj("error" to "Unknown transaction")
                failTransaction(id, body.get("errorCode").asInt, body.get("errorMessage").asString)
                200 to data(true)
            }
            "market/checkStatus" -> 200 to data(market)
            "brokerRedirectParams" -> {
                // The broker's own page, with the query of the url the SDK built for it.
                val broker = brokers().firstOrNull { it.asJsonObject.get("broker").asString == query["broker"] }
                    ?: return 404 to obj("error" to "Unknown broker")
                val url = query["url"].orEmpty()
                200 to data(obj("redirectUrl" to broker.asJsonObject.get("platformURL").asString +
                    if ('?' in url) "?" + url.substringAfter('?') else ""))
            }
            "v2/sdk/useao/status" -> {
                val lead = query["leadId"]?.let { id -> leads[id]?.let { id to it } }
                    ?: leads.entries.firstOrNull { it.value.get("opaqueId")?.asString == query["opaqueId"] }?.toPair()
                    ?: return 404 to obj("error" to "Unknown lead")
                200 to data(lead.second.deepCopy().apply { addProperty("leadId", lead.first) })
            }
            else -> 404 to obj("error" to "Not found")
        }
    }

    private fun initSession(body: JsonObject): Pair<Int, Any> {
        val token = body.get("authToken")?.asString
        if (token == null || token !in tokens) return 401 to obj("error" to "Invalid auth token")
        val session = "ses-${UUID.randomUUID()}".also { sessions[it] = token }
        val broker = tokens[token]
        return 200 to data(obj("sessionToken" to session, "priroviaAuthToken" to broker?.let { token },
            "broker" to broker?.let { obj("name" to it) }))
    }

    /** The broker's login page: the user logs in, and the transaction completes or fails as it was set up. */
    private fun brokerLogin(broker: String, query: Map<String, String>): Pair<Int, Any> {
        val id = query["trxid"] ?: return 400 to obj("error" to "No transaction")
        val transaction = transactions[id] ?: return 404 to obj("error" to "Unknown transaction")
        when (transaction.get("loginOutcome")?.asString) {
            "fail" -> failTransaction(id, 4010, "Broker login failed")
            "none" -> Unit
            else -> completeTransaction(id, broker)
        }
        return 200 to "<html><body>Logged in to $broker</body></html>"
    }

    private fun chooserPage(): String {
        val links = brokers().joinToString("") {
            val name = it.asJsonObject.get("brokerDisplayName").asString
            "<p><a href='#' onclick='AndroidBridge.selectBroker(JSON.stringify($it))'>$name</a></p>"
        }
        return "<html><body>$links</body></html>"
    }

    private fun brokers() = JsonParser.parseString(File(dataDir, "brokerConfig.json").readText().replace("{{BASE}}", baseUrl)).asJsonArray

    private fun stubCall(path: List<String>, body: JsonObject): Pair<Int, Any> = when {
        path == listOf("authToken") -> 200 to obj("authToken" to issueToken(body.get("broker")?.asString))
        path == listOf("transactions") -> 200 to obj("transactionId" to createTransaction(body))
        path.size == 3 && path[0] == "transactions" && path[1] in transactions -> {
            when (path[2]) {
                "complete" -> completeTransaction(path[1], body.get("broker")?.asString, body.get("success"))
                "fail" -> failTransaction(path[1], body.get("code").asInt, body.get("message").asString)
            }
            200 to data(transactions.getValue(path[1]))
        }
        path == listOf("leads") -> 200 to obj("leadId" to addLead(body))
        path == listOf("market") -> 200 to data(body.also { market = it })
        else -> 404 to obj("error" to "Not found")
    }

    private fun data(value: Any) = obj("data" to value)

    private fun obj(vararg pairs: Pair<String, Any?>) = Gson().toJsonTree(mapOf(*pairs)).asJsonObject
}

fun main() {
    val stub = GatewayStub().start()
    println("Gateway stub at ${stub.baseUrl}")
}
