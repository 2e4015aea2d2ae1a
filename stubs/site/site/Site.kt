/*
 * Stand-in for the streaming site the app talks to (Constants.BASE_URL), which does not exist here: a
 * small HTTP server on a loopback port that renders the pages and JSON the app's parsers read from its
 * own data file (site-data.json). Logins check the users of the data; a session is a cookie set on the
 * login response. The subscription stays the site's purchase check: every user is unpaid unless a
 * test's own call to markPaid says otherwise.
 */
package site

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class Site(private val dataFile: File = File("stubs/site/site-data.json")) {
    class Version(val id: Int, val version: String, val showEveryTime: Int)
    class User(val mobile: String, val password: String, val name: String)
    class Data(val versions: MutableList<Version>, val users: List<User>)

    private class Session(val mobile: String, val token: String)

    lateinit var data: Data
        private set
    private val paid = ConcurrentHashMap.newKeySet<String>()
    private val sessions = ConcurrentHashMap<String, Session>()
    /** "METHOD path" of every request, oldest first. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        reset()
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "application/json", """{"message":"${e.message}"}""")
            } finally {
                exchange.close()
            }
        }
        server.start()
    }

    /** Reloads the data file and forgets sessions and payments. */
    fun reset() {
        data = Gson().fromJson(dataFile.readText(), Data::class.java)
        paid.clear()
        sessions.clear()
        requests.clear()
    }

    /** The purchase a user made on the site; only a test calls it. */
    fun markPaid(mobile: String) {
        paid.add(mobile)
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add("${exchange.requestMethod} $path")
        val session = session(exchange)
        when {
            path == "/api/get-version" -> sendJson(exchange, versions())
            path.startsWith("/apk/") -> apk(exchange, path.removePrefix("/apk/"))
            path == "/login" && exchange.requestMethod == "POST" -> login(exchange)
            path == "/login" -> sendHtml(exchange, Pages.login(null))
            session == null -> redirect(exchange, "/login")
            path == "/" -> sendHtml(exchange, if (session.mobile in paid) Pages.home(session.token) else Pages.subscription())
            path == "/account" -> sendHtml(exchange, AccountPages.account(data.users.first { it.mobile == session.mobile }, session.mobile in paid))
            path == "/logout" -> { sessions.values.remove(session); redirect(exchange, "/login") }
            else -> send(exchange, 404, "application/json", """{"message":"not found"}""")
        }
    }

    private fun versions(): Map<String, Any> = mapOf(
        "status" to "ok",
        "message" to "",
        "data" to data.versions.map {
            mapOf(
                "id" to it.id,
                "new_versions" to it.version,
                "show_every_time" to it.showEveryTime,
                "url" to "${baseUrl}apk/norlezo-${it.version}.apk"
            )
        }
    )

    /**
     * The file of an offered version. The site holds no build of the app, so it serves a small
     * archive that names the version and is signed by nobody.
     */
    private fun apk(exchange: HttpExchange, name: String) {
        val version = data.versions.firstOrNull { name == "norlezo-${it.version}.apk" }
            ?: return send(exchange, 404, "application/json", """{"message":"not found"}""")
        val bytes = java.io.ByteArrayOutputStream().also { out ->
            java.util.zip.ZipOutputStream(out).use { zip ->
                zip.putNextEntry(java.util.zip.ZipEntry("version.txt"))
                zip.write(version.version.toByteArray())
            }
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun login(exchange: HttpExchange) {
        val form = form(exchange)
        val user = data.users.firstOrNull { it.mobile == form["mobile"] && it.password == form["password"] }
        if (user == null) {
            sendHtml(exchange, Pages.login("شماره موبایل یا رمز عبور اشتباه است"))
            return
        }
        val id = UUID.randomUUID().toString()
        sessions[id] = Session(user.mobile, UUID.randomUUID().toString().replace("-", ""))
        exchange.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=$id; Path=/; HttpOnly")
        redirect(exchange, "/")
    }

    /** The session of the request's cookies; the app may send each cookie on its own header line. */
    private fun session(exchange: HttpExchange): Session? =
        exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }
            .map { it.trim().split("=", limit = 2) }
            .filter { it.size == 2 && it[0] == SESSION_COOKIE }
            .firstNotNullOfOrNull { sessions[it[1]] }

    private fun form(exchange: HttpExchange): Map<String, String> =
        exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&")
            .filter { it.contains("=") }
            .associate { pair ->
                val (key, value) = pair.split("=", limit = 2)
                URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
            }

    private fun redirect(exchange: HttpExchange, location: String) {
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun sendHtml(exchange: HttpExchange, html: String) = send(exchange, 200, "text/html; charset=utf-8", html)

    private fun sendJson(exchange: HttpExchange, body: Any) = send(exchange, 200, "application/json; charset=utf-8", Gson().toJson(body))

    private fun send(exchange: HttpExchange, code: Int, type: String, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private companion object {
        const val SESSION_COOKIE = "norlezo_session"
    }
}
