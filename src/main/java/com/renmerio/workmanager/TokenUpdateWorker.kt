/*
 * Background job that pushes the stored FCM token to the backend for existing subscribers. doWork
 * takes the subscriber flag from cached preferences or from getSubscriptionStatus, which also
 * caches what it learns, then calls updateSubscriber. Each path that succeeds ends by enqueueing
 * the subscription job through WorkManagerUtils.
 */
package com.renmerio.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest
import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TokenUpdateWorker(private val context: Context, workerParameters: WorkerParameters) :
    CoroutineWorker(context, workerParameters), KoinComponent {

    private val apiInterface: ApiInterface by inject()

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                val token = SharedPreferenceManager.getValue(context, PrefsKeys.FCM_TOKEN, String::class.java, "")

                // With no token there is nothing to send, so retry lets WorkManager run this again
                // after its backoff instead of failing for good.
                if (token.isNullOrEmpty()) {
                    return@withContext Result.retry()
                }

                val isExisting = if (AppHelper.hasSubscriptionData(context)) {
                    AppHelper.isExistingSubscriber(context)
                } else {
                    // A failed lookup returns false, so an unreachable backend is handled like a
                    // non-subscriber.
                    getSubscriptionStatus()
                }

                // Non-subscribers have no token to update, so only the subscription job is queued
                // and the work counts as done.
                if (!isExisting) {
                    WorkManagerUtils.updateSubscription(context)
                    return@withContext Result.success()
                }

                if (updateSubscriber(token)) {
                    WorkManagerUtils.updateSubscription(context)
                    return@withContext Result.success()
                }

                return@withContext Result.retry()
            } catch (ex: Throwable) {
                return@withContext Result.retry()
            }
        }
    }

    private suspend fun updateSubscriber(token: String): Boolean {
        return when (NetworkRequest.updateSubscriber(context, token, apiInterface)) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }

    private suspend fun getSubscriptionStatus(): Boolean {
        return when (val response = NetworkRequest.getSubscriptions(context, apiInterface)) {
            is ApiResult.Success -> {
                val subscription = response.data
                // Both values are persisted even when success is false, so a non-subscriber result
                // is stored too.
                SharedPreferenceManager.setPreferences(context, PrefsKeys.SUBSCRIBER_EXISTS, subscription.success)
                SharedPreferenceManager.setPreferences(context, PrefsKeys.FOLLOWING_SECTION_IDS, subscription.tid)
                subscription.success
            }
            is ApiResult.Error -> false
        }
    }
}
