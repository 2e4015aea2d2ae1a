/*
 * Named integer status codes, kept in one place so results can be compared against them.
 */
package com.norlezo.live.core.network

object ErrorCodeApi {
    const val SUCCESS = 200
    const val INVALID_USER_AND_PASS = 400
    const val INVALID_TOKEN = 401
    const val TIMEOUT_CONNECTION = 598
}
