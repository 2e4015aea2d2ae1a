package com.norlezo.live.core.utils

/**
 * Holds commonly used Strings to provide a central "strings.xml" style
 * location for all strings.
 */
object Strings {
    const val logout_message = "Do you want to log out of your account?"
    const val logout_title = "Logout"
    const val no_signal = "No signal"
    const val nothing_found = "Nothing found!!"
    const val INVALID_USER_PASS = "نام کاربری یا رمز عبور او نامعتبر است"
    /**
     * Used as the message of the 598 response built in AppModule for timeouts and refused
     * connections.
     */
    const val TIMEOUT_ERROR = "خطا در اتصال!\n  نمیتوانید به سرور متصل شوید. لطفاً بعداً دوباره امتحان کنید."
    const val username_must_not_be_empty = "The Username field must not be empty."
    const val password_must_not_be_empty = "The Password field must not be empty."
}
