/*
 * The replacement site's pages, in the markup the app's parsers read (see Site.kt), rendered from the
 * site's data with absolute links under its own address.
 */
package site

class Pages(private val data: Site.Data, private val base: String) {
    fun poster(title: Site.Title) = "${base}img/title-${title.id}.png"

    fun link(title: Site.Title) = "${base}title/${title.id}"

    /** A card of a home row: its link, its id in the onclick call, its poster and title. */
    private fun slide(title: Site.Title) =
        """<div class="swiper-slide"><a href="${link(title)}" onclick="showDetails(this, '${title.id}')"><img src="${poster(title)}"><h5>${title.title}</h5></a></div>"""

    private fun row(heading: String, cards: List<String>, container: String = "swiper-container") =
        """<section class="movie-sections"><h3>$heading</h3><div class="$container"><div class="swiper-wrapper">
${cards.joinToString("\n")}
</div></div></section>"""

    fun home(token: String, watched: List<Int>): String {
        val rows = mutableListOf<String>()
        // The top slider shows the first row's titles.
        val slides = data.rows.first().titles.map(data::title).joinToString("") {
            """<div class="swiper-slide"><img src="${poster(it)}"><h4>${it.title}</h4><h5>${it.description}</h5><a class="more-detail-movie btn--ripple" href="${link(it)}">بیشتر</a></div>"""
        }
        rows += """<section class="slider d-none d-md-block">$slides</section>"""
        if (watched.isNotEmpty()) {
            // Recently watched titles link straight to their media page.
            rows += row("به تازگی مشاهده کرده اید", watched.map(data::title).map {
                """<div class="swiper-slide"><a href="${base}play/${it.id}"><img src="${poster(it)}"><h5>${it.title}</h5></a></div>"""
            })
        }
        data.rows.forEach { shelf ->
            rows += row("""${shelf.title}<a href="${base}list/${shelf.slug}">مشاهده همه</a>""", shelf.titles.map { slide(data.title(it)) })
        }
        rows += row("مجموعه ها", data.collections.map {
            """<div class="swiper-slide"><a href="${base}collection/${it.slug}"><img src="${base}img/collection-${it.slug}.png"><h2>${it.name}</h2></a></div>"""
        }, "swiper-container CollectionSlider")
        return page("norlezo | صفحه اصلی", token, rows.joinToString("\n"))
    }

    /**
     * A title's page: its cover block, actors and trailer, related titles and, for a series, its seasons;
     * the cover shows the user's mark (1 liked, 0 disliked) and whether the title is a favourite.
     */
    fun title(title: Site.Title, query: String?, mark: Int? = null, favourite: Boolean = false): String {
        val season = query?.split("&")?.firstOrNull { it.startsWith("season=") }?.removePrefix("season=")?.toIntOrNull() ?: 1
        val cover = """<section class="head-film-cover"><img src="${poster(title)}"><h1>${title.title}</h1>
<div class="movie-year">${title.year}</div><div class="IMDb_rank"><div>${title.imdb}</div></div>
<div class="movie-like">${title.liked}</div><div class="site-dubbing">${title.dubbing}</div>
<div class="movie-age_rank">${title.ageRate}</div>
<div class="publish-date mb-2"><span>تاریخ انتشار</span><span>${title.published}</span></div>
<div class="movie-description">${title.description}</div>
<div class="movie-stars">${title.actors.map(data::actor).joinToString("") { """<a href="${base}actor/${it.id}">${it.name}</a>""" }}</div>
<div class="list_like">
<a class="like-icon" href="#"><svg><clipPath id="__lottie_element_${if (mark == 1) 59 else 58}"></clipPath></svg></a>
<a class="dislike-icon" href="#"><svg><clipPath id="__lottie_element_${if (mark == 0) 21 else 20}"></clipPath></svg></a>
<a class="addMovie_list text-white ${if (favourite) "active" else ""}" href="#" onclick="addToFavorite(this, '${title.id}')">+</a>
<a href="${base}play/${title.id}">پخش</a>
</div></section>"""
        val actors = title.actors.map(data::actor).joinToString("\n") {
            """<div class="col-6 col-sm-4 col-lg-2 d-flex justify-content-center"><a href="${base}actor/${it.id}"><img src="${base}img/actor-${it.id}.png"><h4>${it.role}</h4><h5>${it.name}</h5></a></div>"""
        }
        val trailer = if (title.trailer) """<div class="col-6 col-lg-2 trailer-wrapper"><a href="${base}trailer/${title.id}">پیش نمایش</a></div>""" else ""
        val related = title.related.map(data::title).joinToString("\n") {
            """<div class="col-12 col-sm-6 col-lg-2"><a href="${link(it)}"><img src="${poster(it)}"><h5>${it.title}</h5></a></div>"""
        }
        val seasons = title.seasons?.let { seasons ->
            val tabs = seasons.indices.joinToString("") { """<li><a href="${link(title)}?season=${it + 1}">فصل ${it + 1}</a></li>""" }
            val episodes = seasons.getOrNull(season - 1).orEmpty().mapIndexed { index, name ->
                """<div class="col-12 col-md-4 col-lg-3 Season-movie-box"><a href="${base}play/${title.id}/$season/${index + 1}"><img src="${base}img/episode-${title.id}-$season-${index + 1}.png"><h3>$name</h3><h4>${title.title}</h4><h5>فصل $season</h5></a></div>"""
            }.joinToString("\n")
            """<section class="movie-Season mt-3"><ul>$tabs</ul>
$episodes
</section>"""
        }.orEmpty()
        return page(
            "norlezo | ${title.title}", null, """$cover
<section class="movie-trailer"><div class="container-fluid"><h2>بازیگران</h2>
$actors
$trailer
</div></section>
<section class="movie-related"><h1>عناوین مشابه</h1>
$related
</section>
$seasons"""
        )
    }

    /** A list page: a see-more row, a collection or a category, as a grid of titles. */
    fun list(name: String, titles: List<Int>) = page(
        "norlezo | $name", null,
        """<section class="movie-sections"><h2>$name</h2><div class="row">
${titles.map(data::title).joinToString("\n") { """<div class="col-6 col-md-2 mb-5"><a href="${link(it)}"><img src="${poster(it)}"><h5>${it.title}</h5></a></div>""" }}
</div></section>"""
    )

    /** A media page: the video and, unless the title has none, its Persian subtitle. */
    fun media(name: String, subtitle: Boolean = true) = page(
        "norlezo | پخش", null,
        """<section class=" position-relative"><video controls>
<source src="${base}media/$name.mp4" type="video/mp4">
${if (subtitle) """<track src="${base}media/$name.vtt" srclang="fa" kind="subtitles" default>""" else ""}
</video></section>"""
    )

    /** The detail JSON of a title, under the names the app's MovieDetailModel reads. */
    fun detailJson(title: Site.Title): Map<String, Any> = mapOf(
        "id" to title.id,
        "type" to title.type,
        "poster" to poster(title),
        "title" to title.title,
        "category" to title.categories,
        "desc" to title.description,
        "age_rate" to title.ageRate,
        "likedPercentage" to title.liked,
        "imdb" to title.imdb,
        "createYear" to title.year,
        "publishDate" to title.published,
        "dubbing" to title.dubbing,
        "play" to "${base}play/${title.id}"
    )

    companion object {
        fun page(title: String, token: String?, body: String) = """<!DOCTYPE html>
<html lang="fa" dir="rtl"><head><meta charset="utf-8"><title>$title</title>${
            if (token == null) "" else """<meta name="_token" content="$token">"""
        }</head>
<body>
$body
</body></html>"""

        fun login(error: String?) = page(
            "norlezo | ورود", null,
            """<form class="loginform" method="post" action="/login"><h1>${error.orEmpty()}</h1>
<input name="mobile"><input name="password" type="password"><button type="submit">ورود</button></form>"""
        )

        fun subscription() = page("norlezo | خرید اشتراک", null, "<h1>خرید اشتراک</h1>")
    }
}
