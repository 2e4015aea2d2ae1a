/*
 * The replacement site's account page, in the markup AccountViewModel reads (see Site.kt).
 */
package site

object AccountPages {
    fun account(user: Site.User, paid: Boolean) = Pages.page(
        "norlezo | حساب کاربری", null,
        """<div class="fName_lName">نام و نام خانوادگی: ${user.name}</div>
<div class="user-account-phone">شماره تلفن همراه: ${user.mobile}</div>
<div class="sharing-status">وضعیت اشتراک: <span>${if (paid) "فعال" else "غیرفعال"}</span></div>"""
    )
}
