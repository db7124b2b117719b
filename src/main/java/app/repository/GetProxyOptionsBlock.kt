/*
 * Fetches proxy options using the stored access token, converting any thrown exception into an
 * error response.
 */
package app.repository

import com.lanbevia.valueobjects.response.BaseResponse

class GetProxyOptionsBlock(
    val repository: UserRepository
) {
    suspend operator fun invoke(): BaseResponse {
        return try {
            repository.userApi.getProxyOptions(repository.storage.accessToken)
        } catch (e: Exception) {
            e.createErrorResponse()
        }
    }
}
