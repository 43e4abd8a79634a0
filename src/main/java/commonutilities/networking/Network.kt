/*
 * Runs a suspending Retrofit call after a connectivity check and turns the outcome into an
 * ApiResult. apiCallForDataAndException checks the connection, makes the call and classifies the
 * result. apiCallForData unwraps that result to the payload or null. Failures carry an offline
 * message, the response's error body or status message, or the exception text.
 */
package commonutilities.networking

import android.content.Context
import android.net.ConnectivityManager
import commonutilities.R
import commonutilities.utilities.LogHelper
import kotlinx.coroutines.CancellationException
import okhttp3.ResponseBody
import retrofit2.Response

internal object Network {

    /**
     * Returns the body on success and null on any error, logging only the error category, so the
     * code and message never reach the caller.
     */
    suspend fun <T : Any> apiCallForData(context: Context, call: suspend () -> Response<T>): T? {
        val result = apiCallForDataAndException(context, call)
        var data: T? = null

        when (result) {
            is ApiResult.Success -> data = result.data
            is ApiResult.Error -> LogHelper.d("ApiCall", "Exception - ${result.error.error}")
        }

        return data
    }

    suspend fun <T : Any> apiCallForDataAndException(context: Context, call: suspend () -> Response<T>): ApiResult<T> {
        try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = cm.activeNetworkInfo

            // The connection is checked before calling. Offline is reported as NETWORK_ERROR with
            // code 500 and a localized message.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                return getErrorForType(
                        ErrorType.NETWORK_ERROR,
                        500,
                        context.getString(R.string.network_connection_warning_message)
                )
            }

            // The call runs only when the device is online; anything it throws, except
            // cancellation, lands in the UNKNOWN_ERROR branch below.
            val response = call.invoke()
            if (response.isSuccessful) {
                // A successful response with a null body throws here and is reported as
                // UNKNOWN_ERROR with code 500.
                return ApiResult.Success(response.body()!!)
            }

            // Failed responses are mapped by code range; for example, 404 gives CLIENT_ERROR with
            // code 404. Codes outside 300..599 fall to RETROFIT_ERROR.
            return when (response.code()) {
                in 300..399 -> getErrorForType(ErrorType.REDIRECTION_ERROR, response.code(), getErrorMessage(response))
                in 400..499 -> getErrorForType(ErrorType.CLIENT_ERROR, response.code(), getErrorMessage(response))
                in 500..599 -> getErrorForType(ErrorType.SERVER_ERROR, response.code(), getErrorMessage(response))
                else -> getErrorForType(ErrorType.RETROFIT_ERROR, response.code(), getErrorMessage(response))
            }
        } catch (e: CancellationException) {
            // A cancelled caller stops here instead of getting an error result.
            throw e
        } catch (e: Exception) {
            LogHelper.d("ApiCall", "Exception - ${e.message}")
            return getErrorForType(ErrorType.UNKNOWN_ERROR, 500, e.message ?: "IO exception")
        }
    }

    private fun getErrorForType(errorType: ErrorType, errorCode: Int, errorResponse: Any): ApiResult.Error {
        return ApiResult.Error(ApiError(errorType, errorCode, errorResponse))
    }

    /**
     * Returns the error body itself as an unread ResponseBody when there is one, otherwise the
     * HTTP status message of the raw response.
     */
    private fun <T> getErrorMessage(response: Response<T>): Any {
        return if (response.errorBody() != null) {
            response.errorBody() as ResponseBody
        } else {
            response.raw().message
        }
    }
}
