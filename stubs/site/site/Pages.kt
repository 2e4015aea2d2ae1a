/*
 * The replacement site's pages, in the markup the app's parsers read (see Site.kt).
 */
package site

object Pages {
    private fun page(title: String, token: String?, body: String) = """<!DOCTYPE html>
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

    fun home(token: String) = page("norlezo | صفحه اصلی", token, "")
}
