/*
 * Holds either a successful payload or an ApiError, for exhaustive when checks.
 */
package commonutilities.networking

sealed class ApiResult<out T : Any> {
    data class Success<out T : Any>(val data: T) : ApiResult<T>()
    data class Error(val error: ApiError) : ApiResult<Nothing>()
}
