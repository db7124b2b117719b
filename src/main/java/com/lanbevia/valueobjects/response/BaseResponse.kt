/*
 * Callers branch on success and can show message. exception is a mutable var, so code that builds
 * a failed reply can attach its cause after construction.
 */
package com.lanbevia.valueobjects.response

/**
 * Common shape of every backend reply. exception keeps the cause of a locally built failure and is
 * never serialised.
 */
abstract class BaseResponse {
    abstract val success: Boolean
    abstract val message: String

    @Transient
    var exception: Exception? = null
}
