/*
 * Checks whether a reachability URL answers as expected and publishes the outcome as a Boolean
 * through LiveData. checkNetworkService first asks ConnectivityManager for an active network. If
 * one is connected, it launches a request on the IO-backed scope and posts the check result;
 * otherwise it posts true at once without sending anything. The scope's job is cancelled in
 * onCleared, which stops any request still in flight.
 */
package com.renmerio.ui

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renmerio.constants.ApiConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.isVoltronResponse
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.coroutines.CoroutineContext

class VoltronReachabilityCheckViewModel : ViewModel() {
    val mutableLiveData: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Parent of every coroutine launched from scope, so cancelling it in onCleared cancels them
     * all.
     */
    val job: CompletableJob = Job()
    val coroutineContext: CoroutineContext
        get() = job + Dispatchers.IO
    val scope = CoroutineScope(coroutineContext)

    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    fun checkNetworkService(context: Context) {
        val cm: ConnectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork: NetworkInfo? = cm.activeNetworkInfo
        val isConnected: Boolean = activeNetwork?.isConnected == true
        if (isConnected) {
            scope.launch {
                try {
                    val response =
                        OkHttpClient.Builder().build().newCall(
                            Request.Builder()
                                .url(SharedPreferenceManager.getValue(context, PrefsKeys.REACHABILITY_CHECK_URL,
                                    String::class.java, "https://staging.broadcaster.example/robots.txt"))
                                .addHeader(ApiConstants.COOKIE_KEY, ApiConstants.VOLTRON_COOKIE).build()).execute()
                    // Uses postValue, not setValue, because this runs on an IO thread; a null body
                    // reaches isVoltronResponse as null.
                    mutableLiveData.postValue(response.body?.string().isVoltronResponse())
                } catch (e: Exception) {
                    // Any failure of the request, such as an invalid URL or a failed connection,
                    // is reported as false.
                    mutableLiveData.postValue(false)
                }
            }
        } else {
            mutableLiveData.postValue(true)
        }
    }
}
