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
    class Title(
        val id: Int, val kind: String, val title: String, val year: String, val imdb: String, val liked: String,
        val ageRate: String, val type: String, val dubbing: String, val published: String, val description: String,
        val categories: Map<String, String>, val actors: List<Int>, val related: List<Int>, val trailer: Boolean,
        val seasons: List<List<String>>?,
        /** True for a title whose video the site does not hold yet: its media page has none. */
        val withoutVideo: Boolean,
        /** True for a title whose video has no subtitle: its media page has no track. */
        val withoutSubtitle: Boolean
    )
    class Actor(val id: Int, val name: String, val role: String, val bio: String?)
    class Shelf(val slug: String, val title: String, val titles: List<Int>)
    class Collection(val slug: String, val name: String, val titles: List<Int>)
    class Data(
        val versions: MutableList<Version>, val users: List<User>, val titles: List<Title>, val actors: List<Actor>,
        val rows: List<Shelf>, val collections: List<Collection>, val categories: List<Collection>
    ) {
        fun title(id: Int) = titles.first { it.id == id }
        fun actor(id: Int) = actors.first { it.id == id }
    }

    private class Session(val mobile: String, val token: String) {
        /** Titles the user played, latest first. */
        val watched = java.util.concurrent.CopyOnWriteArrayList<Int>()
    }

    lateinit var data: Data
        private set
    private val paid = ConcurrentHashMap.newKeySet<String>()
    /** Each user's favourite titles (my list), by mobile. */
    val favorites = ConcurrentHashMap<String, MutableSet<Int>>()
    /** Each user's marks on titles, by mobile: 1 liked, 0 disliked. */
    val likes = ConcurrentHashMap<String, MutableMap<Int, Int>>()
    private val sessions = ConcurrentHashMap<String, Session>()
    /** "METHOD path" of every request, oldest first. */
    val requests: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        reset()
        server.createContext("/") { exchange ->
            // Closed before any answer is sent: the connection ends with none.
            if (closing?.let { exchange.requestURI.path.startsWith(it) } == true) return@createContext exchange.close()
            try {
                route(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "application/json", """{"message":"${e.message}"}""")
            } finally {
                exchange.close()
            }
        }
        // Requests are answered side by side, as a real site does, so a held answer keeps no other waiting.
        server.executor = java.util.concurrent.Executors.newCachedThreadPool()
        server.start()
    }

    /** Reloads the data file and forgets sessions and payments. */
    fun reset() {
        data = Gson().fromJson(dataFile.readText(), Data::class.java)
        paid.clear()
        favorites.clear()
        likes.clear()
        sessions.clear()
        requests.clear()
        maintenance = null
        dropping = null
        closing = null
        heldTitle = null
    }

    /** While set, the site answers the version check and every page of a session with this message and 503. */
    @Volatile
    var maintenance: String? = null

    /** While set, every answer to a path that starts with it stops halfway, as when the connection drops. */
    @Volatile
    var dropping: String? = null

    /** While set, every request to a path that starts with it is closed with no answer, as by a site that is down. */
    @Volatile
    var closing: String? = null

    /** While a test sets it, the answers about this title (its detail JSON and its page) wait. */
    @Volatile
    var heldTitle: Int? = null

    /** How many answers wait for heldTitle to change. */
    val holding = java.util.concurrent.atomic.AtomicInteger()

    private fun waitWhileHeld(title: Title) {
        holding.incrementAndGet()
        while (heldTitle == title.id) Thread.sleep(10)
        holding.decrementAndGet()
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
            path == "/api/get-version" -> maintenance?.let { send(exchange, 503, "application/json", Gson().toJson(mapOf("message" to it))) }
                ?: sendJson(exchange, versions())
            path.startsWith("/apk/") -> apk(exchange, path.removePrefix("/apk/"))
            path.startsWith("/img/") -> image(exchange, path.removePrefix("/img/"))
            path.startsWith("/media/") -> if (!DetailPages(this, baseUrl).file(exchange, path.removePrefix("/media/"))) notFound(exchange)
            path == "/login" && exchange.requestMethod == "POST" -> login(exchange)
            path == "/login" -> sendHtml(exchange, Pages.login(null))
            session == null -> redirect(exchange, "/login")
            maintenance != null -> send(exchange, 503, "application/json", Gson().toJson(mapOf("message" to maintenance)))
            path == "/account" -> sendHtml(exchange, AccountPages.account(data.users.first { it.mobile == session.mobile }, session.mobile in paid))
            path == "/logout" -> { sessions.values.remove(session); redirect(exchange, "/login") }
            session.mobile !in paid -> subscriptionOnly(exchange, path)
            path == "/" -> sendHtml(exchange, pages.home(session.token, session.watched))
            path == "/ajax/getmoviedetail" -> movieDetail(exchange, session)
            path.startsWith("/play/") -> play(exchange, session, path)
            path.startsWith("/title/") -> withTitle(exchange, path) {
                waitWhileHeld(it)
                sendHtml(exchange, pages.title(it, exchange.requestURI.query, likes[session.mobile]?.get(it.id), favorites[session.mobile].orEmpty().contains(it.id)))
            }
            path.startsWith("/list/") -> data.rows.firstOrNull { it.slug == path.removePrefix("/list/") }
                ?.let { sendHtml(exchange, pages.list(it.title, it.titles)) } ?: notFound(exchange)
            path.startsWith("/collection/") -> data.collections.firstOrNull { it.slug == path.removePrefix("/collection/") }
                ?.let { sendHtml(exchange, pages.list(it.name, it.titles)) } ?: notFound(exchange)
            path == "/movies" || path == "/series" || path == "/documentaries" -> sendHtml(exchange, TabPages(data, baseUrl).tab(path.drop(1), session.token))
            path == "/likepost" || path == "/ajax/favorite" -> DetailPages(this, baseUrl).mark(path, session.mobile, session.token, form(exchange))
                .let { (code, body) -> send(exchange, code, "application/json; charset=utf-8", Gson().toJson(body)) }
            path.startsWith("/trailer/") -> withTitle(exchange, path) { sendHtml(exchange, DetailPages(this, baseUrl).media(it, "trailer-${it.id}")) }
            path.startsWith("/actor/") -> data.actors.firstOrNull { it.id.toString() == path.removePrefix("/actor/") }
                ?.let { sendHtml(exchange, DetailPages(this, baseUrl).actor(it)) } ?: notFound(exchange)
            path == "/categories" -> sendHtml(exchange, ListPages(data, baseUrl).categories(session.token))
            path == "/showall" && exchange.requestURI.query == "c=collections&type=all" -> sendHtml(exchange, ListPages(data, baseUrl).collections(session.token))
            path.startsWith("/category/") -> data.categories.firstOrNull { it.slug == path.removePrefix("/category/") }
                ?.let { sendHtml(exchange, pages.list(it.name, it.titles)) } ?: notFound(exchange)
            path == "/myfavorite" -> sendHtml(exchange, ListPages(data, baseUrl).favorites(favorites[session.mobile].orEmpty()))
            path == "/ajax/search" -> form(exchange).let { form ->
                if (form["_token"] != session.token) send(exchange, 419, "application/json", """{"message":"نشست منقضی شده است"}""")
                else sendJson(exchange, SearchPages(data, baseUrl).results(form["data[0][key]"].orEmpty()))
            }
            else -> notFound(exchange)
        }
    }

    private val pages get() = Pages(data, baseUrl)

    /** An unpaid user gets the subscription page for any page, and a refusal for the JSON requests. */
    private fun subscriptionOnly(exchange: HttpExchange, path: String) =
        if (path.startsWith("/ajax/")) send(exchange, 403, "application/json", """{"message":"اشتراک فعال ندارید"}""")
        else sendHtml(exchange, Pages.subscription())

    private fun withTitle(exchange: HttpExchange, path: String, render: (Title) -> Unit) =
        data.titles.firstOrNull { it.id.toString() == path.substringAfterLast("/") }?.let(render) ?: notFound(exchange)

    /** A title's media page; playing it puts the title first among the user's recently watched. */
    private fun play(exchange: HttpExchange, session: Session, path: String) {
        val title = data.titles.firstOrNull { it.id.toString() == path.split("/")[2] } ?: return notFound(exchange)
        session.watched.remove(title.id)
        session.watched.add(0, title.id)
        sendHtml(exchange, DetailPages(this, baseUrl).media(title, path.removePrefix("/play/").replace("/", "-")))
    }

    /** The detail JSON of a title, for the session's own token. */
    private fun movieDetail(exchange: HttpExchange, session: Session) {
        val form = form(exchange)
        val title = data.titles.firstOrNull { it.id.toString() == form["id"] }
        when {
            form["_token"] != session.token -> send(exchange, 419, "application/json", """{"message":"نشست منقضی شده است"}""")
            title == null -> send(exchange, 400, "application/json", """{"message":"عنوان پیدا نشد"}""")
            else -> sendJson(exchange, pages.detailJson(title.also(::waitWhileHeld)))
        }
    }

    /** A poster or picture: a small image of one colour, chosen by its name. */
    private fun image(exchange: HttpExchange, name: String) {
        val picture = java.awt.image.BufferedImage(160, 240, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val graphics = picture.createGraphics()
        graphics.color = java.awt.Color(0x404040 or (name.hashCode() and 0x7f7f7f))
        graphics.fillRect(0, 0, 160, 240)
        graphics.dispose()
        val bytes = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(picture, "png", it) }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "image/png")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun notFound(exchange: HttpExchange) = send(exchange, 404, "application/json", """{"message":"not found"}""")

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
     * The file of an offered version: the app's package (norlezo.apk, a minimal package of the app's
     * name; the site holds no real build), signed as it is served with the site's release key.
     */
    private fun apk(exchange: HttpExchange, name: String) {
        if (data.versions.none { name == "norlezo-${it.version}.apk" }) return notFound(exchange)
        val bytes = java.io.ByteArrayOutputStream().also {
            jdk.security.jarsigner.JarSigner.Builder(signingKey).build().sign(java.util.zip.ZipFile(File(dataFile.parentFile, "norlezo.apk")), it)
        }.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private val signingKey: java.security.KeyStore.PrivateKeyEntry by lazy {
        val password = "site-key".toCharArray()
        val store = java.security.KeyStore.getInstance("PKCS12")
        File(dataFile.parentFile, "site-key.p12").inputStream().use { store.load(it, password) }
        store.getEntry("site", java.security.KeyStore.PasswordProtection(password)) as java.security.KeyStore.PrivateKeyEntry
    }

    /** The certificate the site signs the app with, as a device that installed the app from it holds. */
    val signingCertificate: ByteArray get() = signingKey.certificate.encoded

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
        if (dropping?.let { exchange.requestURI.path.startsWith(it) } == true) {
            exchange.responseBody.write(bytes, 0, bytes.size / 2)
            throw java.io.IOException("connection dropped")
        }
        exchange.responseBody.write(bytes)
    }

    private companion object {
        const val SESSION_COOKIE = "norlezo_session"
    }
}
