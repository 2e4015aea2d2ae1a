/*
 * The replacement site's search answer (ajax/search), in the markup SearchViewmodel reads (see Site.kt):
 * the cards of the titles whose names contain the key word.
 */
package site

class SearchPages(private val data: Site.Data, private val base: String) {
    private val pages = Pages(data, base)

    fun results(key: String) = data.titles.filter { it.title.contains(key.trim(), ignoreCase = true) }.joinToString("") {
        """<div class="col-6 col-md-3 col-lg-2"><a href="${pages.link(it)}"><img src="${pages.poster(it)}"><h5>${it.title}</h5></a></div>"""
    }
}
