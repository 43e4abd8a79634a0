/*
 * Checks how Network wraps a suspend Retrofit call into an ApiResult. A body becomes Success, and
 * an unsuccessful response becomes an Error whose type follows the status class. A missing
 * connection or a throwing call each become an Error with code 500. call runs the wrapper under
 * runBlocking, so each case is checked synchronously.
 */
package commonutilities.networking

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.renmerio.AppTest
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.Response

class NetworkTest : AppTest() {

    private fun call(block: suspend () -> Response<String>) = runBlocking { Network.apiCallForDataAndException(app, block) }

    /**
     * Builds a minimal raw OkHttp response with the given code. Retrofit's Response.error rejects
     * raw responses in the 200–299 range, so only other codes are used.
     */
    private fun raw(code: Int) = okhttp3.Response.Builder().code(code).message("raw $code").protocol(Protocol.HTTP_1_1)
        .request(Request.Builder().url("http://localhost/").build()).build()

    @Test
    fun successGivesTheBody() {
        assertEquals(ApiResult.Success("news"), call { Response.success("news") })
        assertEquals("news", runBlocking { Network.apiCallForData(app) { Response.success("news") } })
    }

    @Test
    fun unsuccessfulCodesMapToErrorTypeByStatusClass() {
        // 3xx, 4xx and 5xx map to their own types, while 101 and 600 fall outside those classes
        // and give RETROFIT_ERROR. Each case keeps the code and the untouched error body.
        mapOf(302 to ErrorType.REDIRECTION_ERROR, 404 to ErrorType.CLIENT_ERROR, 503 to ErrorType.SERVER_ERROR,
            101 to ErrorType.RETROFIT_ERROR, 600 to ErrorType.RETROFIT_ERROR).forEach { (code, type) ->
            val error = (call { Response.error("body $code".toResponseBody(), raw(code)) } as ApiResult.Error).error
            assertEquals(type, error.error)
            assertEquals(code, error.errorCode)
            assertEquals("body $code", (error.errorResponse as ResponseBody).string())
        }
        // apiCallForData drops the error and returns null.
        assertNull(runBlocking { Network.apiCallForData(app) { Response.error<String>(500, "x".toResponseBody()) } })
    }

    @Test
    fun offlineGivesNetworkErrorAndThrownCallsUnknownError500() {
        val cm = shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager)
        val warning = app.getString(commonutilities.R.string.network_connection_warning_message)
        var called = false
        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        // Both a disconnected network and no network at all return the warning text with code 500
        // without running the block, since called stays false.
        assertEquals(ApiResult.Error(ApiError(ErrorType.NETWORK_ERROR, 500, warning)), call { called = true; Response.success("x") })
        cm.setActiveNetworkInfo(null)
        assertEquals(ApiResult.Error(ApiError(ErrorType.NETWORK_ERROR, 500, warning)), call { called = true; Response.success("x") })
        assertEquals(false, called)

        cm.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // A thrown exception gives UNKNOWN_ERROR with code 500 and the exception's message.
        assertEquals(ApiResult.Error(ApiError(ErrorType.UNKNOWN_ERROR, 500, "boom")), call { throw IOException("boom") })
        // A success without a body ends in the same catch.
        assertEquals(ErrorType.UNKNOWN_ERROR, (call { Response.success(null) } as ApiResult.Error).error.error)
    }
}
