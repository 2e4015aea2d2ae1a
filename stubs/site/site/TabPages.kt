/*
 * The replacement site's movies, series and documentaries pages (see Site.kt), rendered from the
 * site's data in the markup their parsers read, each with the session's _token: the movies page as
 * rows of cards with see-more links, the series and documentaries pages as a slider section followed
 * by a grid section.
 */
package site

class TabPages(private val data: Site.Data, private val base: String) {
    private fun poster(title: Site.Title) = "${base}img/title-${title.id}.png"

    private fun link(title: Site.Title) = "${base}title/${title.id}"

    private fun of(kind: String) = data.titles.filter { it.kind == kind }

    /** A slider card: link, id in the onclick call, poster, title and the spans the tab's parser reads. */
    private fun slide(title: Site.Title, spans: List<String> = emptyList()) =
        """<div class="swiper-slide"><a href="${link(title)}" onclick="showDetails(this, '${title.id}')"><img src="${poster(title)}"><h5>${title.title}</h5>${spans.joinToString("") { "<span>$it</span>" }}</a></div>"""

    /** A grid card: link, poster and title, no id. */
    private fun grid(href: String, img: String, name: String) =
        """<div class="col-6 col-md-2 mb-5"><a href="$href"><img src="$img"><h5>$name</h5></a></div>"""

    private fun section(heading: String, cards: List<String>, slider: Boolean) =
        """<section class="movie-sections"><h3>$heading</h3>${if (slider) """<div class="swiper-container"><div class="swiper-wrapper">""" else """<div class="row">"""}
${cards.joinToString("\n")}
${if (slider) "</div></div>" else "</div>"}</section>"""

    /** The movies tab: spans are category, IMDb and liked percentage. */
    private fun movies(token: String): String {
        val films = of("film")
        val card = { it: Site.Title -> slide(it, listOf(it.categories.values.first(), it.imdb, it.liked)) }
        val rows = data.rows.filter { shelf -> shelf.titles.all { data.title(it).kind == "film" } }.map { shelf ->
            section("""${shelf.title}<a href="${base}list/${shelf.slug}">مشاهده همه</a>""", shelf.titles.map { card(data.title(it)) }, true)
        } + section("بالاترین امتیاز IMDb", films.sortedByDescending { it.imdb.toDouble() }.map(card), true)
        return Pages.page("norlezo | فیلم ها", token, rows.joinToString("\n"))
    }

    /** The series tab: the series, then every episode, each opening its series at its season. */
    private fun series(token: String): String {
        val series = of("series")
        val episodes = series.flatMap { title ->
            title.seasons.orEmpty().flatMapIndexed { season, names ->
                names.mapIndexed { episode, name ->
                    grid("${link(title)}?season=${season + 1}", "${base}img/episode-${title.id}-${season + 1}-${episode + 1}.png", "${title.title}: $name")
                }
            }
        }
        return Pages.page(
            "norlezo | سریال ها", token,
            section("سریال ها", series.map { slide(it) }, true) + "\n" + section("همه قسمت ها", episodes, false)
        )
    }

    /** The documentaries tab: the best liked first in the slider, then all of them in a grid. */
    private fun documentaries(token: String): String {
        val docs = of("documentary")
        return Pages.page(
            "norlezo | مستندها", token,
            section("مستندهای برگزیده", docs.sortedByDescending { it.liked.removeSuffix("%").toInt() }.map { slide(it) }, true) + "\n" +
                section("همه مستندها", docs.map { grid(link(it), poster(it), it.title) }, false)
        )
    }

    /** The page of a tab, by its name: movies, series or documentaries. */
    fun tab(name: String, token: String) = when (name) {
        "movies" -> movies(token)
        "series" -> series(token)
        else -> documentaries(token)
    }
}
