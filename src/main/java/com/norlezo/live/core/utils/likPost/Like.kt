/*
 * Declares a singleton object with no members.
 */
package com.norlezo.live.core.utils.likPost

object Like
