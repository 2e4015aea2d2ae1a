/*
 * The replacement site's categories, collections and my-list pages, in the markup the app's parsers
 * read (see Site.kt); a category or collection links to its list page (Pages.list).
 */
package site

class ListPages(private val data: Site.Data, private val base: String) {
    private val pages = Pages(data, base)

    fun categories(token: String) = Pages.page(
        "norlezo | دسته بندی ها", token,
        """<section class="category">
${data.categories.joinToString("\n") { """<div class="category-box"><a href="${base}category/${it.slug}"><img src="${base}img/category-${it.slug}.png"><h3>${it.name}</h3></a></div>""" }}
</section>"""
    )

    fun collections(token: String) = Pages.page(
        "norlezo | مجموعه فیلم ها", token,
        """<section class="movie-sections"><h1>مجموعه فیلم ها</h1><div class="row">
${data.collections.joinToString("\n") { """<div class="col-6 col-md-3 mb-5"><a href="${base}collection/${it.slug}"><img src="${base}img/collection-${it.slug}.png"><h2>${it.name}</h2></a></div>""" }}
</div></section>"""
    )

    /** The user's favourite titles, in the order of the site's data. */
    fun favorites(ids: Set<Int>) = Pages.page(
        "norlezo | لیست من", null,
        """<section class="movie-sections"><h1>لیست من</h1><div class="row">
${data.titles.filter { it.id in ids }.joinToString("\n") { """<div class="col-6 col-md-2"><a href="${pages.link(it)}"><img src="${pages.poster(it)}"><h5>${it.title}</h5></a></div>""" }}
</div></section>"""
    )
}
