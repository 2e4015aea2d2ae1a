/*
 * The replacement site's requests of the details screen (see Site.kt): the like and favourite marks a
 * user sets on a title, kept in the site's state, the actor pages, in the markup ActorViewModel reads,
 * and the player's media pages with their video and subtitle files.
 */
package site

import com.sun.net.httpserver.HttpExchange
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class DetailPages(private val site: Site, private val base: String) {
    /**
     * POST likepost (post_id, status 1 or 0) and POST ajax/favorite (post_id): for the session's own token
     * and a title of the data, the user's mark changes; the answer is the status code and its JSON body.
     */
    fun mark(path: String, mobile: String, token: String, form: Map<String, String>): Pair<Int, Any> {
        val id = site.data.titles.firstOrNull { it.id.toString() == form["post_id"] }?.id
        val status = form["status"]
        return when {
            form["_token"] != token -> 419 to mapOf("message" to "نشست منقضی شده است")
            id == null -> 400 to mapOf("message" to "عنوان پیدا نشد")
            path == "/likepost" && status != "1" && status != "0" -> 400 to mapOf("message" to "وضعیت نامعتبر است")
            path == "/likepost" -> {
                site.likes.getOrPut(mobile) { ConcurrentHashMap() }[id] = status!!.toInt()
                200 to mapOf("status" to status)
            }
            else -> {
                val favourites = site.favorites.getOrPut(mobile) { ConcurrentHashMap.newKeySet() }
                200 to if (favourites.add(id)) "attach" else "detach".also { favourites.remove(id) }
            }
        }
    }

    /** An actor's page: picture, name, biography (none where the data has none) and the titles of the data the actor plays in. */
    fun actor(actor: Site.Actor) = Pages.page(
        "norlezo | ${actor.name}", null,
        """<div class="row"><div class="col-6 col-md-3 d-flex "><img src="${base}img/actor-${actor.id}.png"></div>
<div class="col-6 col-md-9"><div class="Person-title fs-1-5 mb-2 mt-0 mt-md-5"><span>${actor.name}</span></div>
${actor.bio?.let { """<div class="fs-1">$it</div>""" }.orEmpty()}</div></div>
<div class="row">
${site.data.titles.filter { actor.id in it.actors }.joinToString("\n") {
            """<div class="col-6 col-md-2"><a href="${base}title/${it.id}"><img src="${base}img/title-${it.id}.png"><h5>${it.title}</h5></a></div>"""
        }}
</div>"""
    )

    /** A media page (name: the title's id, "<id>-<season>-<episode>" or "trailer-<id>"); none for a title without video. */
    fun media(title: Site.Title, name: String) =
        if (title.withoutVideo) Pages.page("norlezo | پخش", null, "<h1>ویدیوی ${title.title} به زودی</h1>")
        else Pages(site.data, base).media(name, !title.withoutSubtitle)

    /**
     * Sends a media page's video (every one is the same small clip) or its WebVTT subtitle, which shows
     * what plays; false for a file the data does not hold.
     */
    fun file(exchange: HttpExchange, file: String): Boolean {
        val name = file.substringBeforeLast(".")
        val numbers = name.removePrefix("trailer-").split("-").map { it.toIntOrNull() ?: return false }
        val title = site.data.titles.firstOrNull { it.id == numbers[0] && !it.withoutVideo } ?: return false
        val caption = when {
            name.startsWith("trailer-") -> "پیش نمایش ${title.title}".takeIf { title.trailer && numbers.size == 1 }
            numbers.size == 3 -> title.seasons?.getOrNull(numbers[1] - 1)?.getOrNull(numbers[2] - 1)?.let { "${title.title}: $it" }
            else -> title.title.takeIf { numbers.size == 1 }
        } ?: return false
        val (type, bytes) = when (file.substringAfterLast(".")) {
            "mp4" -> "video/mp4" to File("stubs/site/clip.mp4").readBytes()
            "vtt" -> "text/vtt; charset=utf-8" to "WEBVTT\n\n00:00:00.000 --> 00:00:02.000\n$caption\n".toByteArray()
            else -> return false
        }
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
        return true
    }
}
