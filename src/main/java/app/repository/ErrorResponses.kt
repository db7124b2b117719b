/*
 * Lets any Exception build its BaseResponse by delegating to RuntimeUtils.toErrorResponse.
 */
package app.repository

import com.lanbevia.valueobjects.response.BaseResponse
import transport.runtime.RuntimeUtils

fun Exception.createErrorResponse(): BaseResponse = RuntimeUtils.toErrorResponse(this)
