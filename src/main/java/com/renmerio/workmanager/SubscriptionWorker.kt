/*
 * Keeps this device's push subscription on the server in line with local settings, as a background
 * job. doWork reads the stored FCM token and decides whether the device is already a subscriber,
 * using cached data or, when that is missing, a server lookup. It then re-subscribes to the
 * followed sections, removes the subscriber, or registers a new one. Each private helper turns an
 * ApiResult into a Boolean, and a failed add or remove becomes Result.retry so the job runs again.
 * The SUBSCRIBER_EXISTS preference carries the subscriber state from one run to the next.
 */
package com.renmerio.workmanager

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.SectionsManager
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest

import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubscriptionWorker(
    private val context: Context,
    workerParameters: WorkerParameters
): CoroutineWorker(context, workerParameters), KoinComponent {
    /**
     * Resolved lazily from Koin on first use and passed to every NetworkRequest call.
     */
    private val apiInterface: ApiInterface by inject()

    /**
     * The body runs on Dispatchers.IO, and each return@withContext value becomes the worker's
     * Result.
     */
    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        try {
            val token = SharedPreferenceManager.getValue(
                context, PrefsKeys.FCM_TOKEN, String::class.java, "")
            // The "" default means a missing preference key also lands in this branch.
            if (token.isNullOrEmpty()) {
                // Token isn't available yet, retry
                return@withContext Result.retry()
            }

            // Fetch the subscriber from the subscription api service if and
            // only if cached value isn't available
            val isExistingSubscriber = if (AppHelper.hasSubscriptionData(context)) {
                // When there is no cache, getSubscriptionStatus both asks the server and writes
                // the cache.
                AppHelper.isExistingSubscriber(context)
            } else getSubscriptionStatus()
            val isSubscriptionEnabled = AppHelper.isSubscriptionEnabled(context)

            // The four cases are: existing and enabled clears then re-adds sections; existing and
            // disabled removes the subscriber and clears the flag; new and enabled registers then
            // subscribes; new and disabled does nothing and succeeds.
            if (isExistingSubscriber) {
                if (isSubscriptionEnabled) {
                    // Remove all existing subscriptions before re-subscribing
                    removeAllSubscription()
                    // Re-subscribe based on section.
                    val isSubscribe = addSubscription()
                    if (isSubscribe) {
                        return@withContext Result.success()
                    } else return@withContext Result.retry()
                } else {
                    // Remove subscriber if subscription bit is disabled
                    val isRemoved = removeSubscriber()
                    if (isRemoved) {
                        SharedPreferenceManager.setPreferences(
                            context, PrefsKeys.SUBSCRIBER_EXISTS, false)
                        return@withContext Result.success()
                    } else return@withContext Result.retry()
                }
            } else {
                if (isSubscriptionEnabled) {
                    val isAdded = addSubscriber(token)
                    if (isAdded) {
                        // The flag is stored before subscribing, so a retry after a failed
                        // addSubscription already finds the subscriber flag set to true.
                        SharedPreferenceManager.setPreferences(context, PrefsKeys.SUBSCRIBER_EXISTS, true)
                        val isSubscribe = addSubscription()
                        if (isSubscribe) {
                            return@withContext Result.success()
                        } else return@withContext Result.retry()
                    } else return@withContext Result.retry()
                } else return@withContext Result.success()
            }
        } catch (error: Throwable) {
            // Any exception, from preferences or the network, is retried, so this method never
            // returns Result.failure.
            return@withContext Result.retry()
        }
    }

    /**
     * An Error response is reported as "not a subscriber", so a failed lookup leads to
     * addSubscriber when subscriptions are enabled.
     */
    private suspend fun getSubscriptionStatus(): Boolean {
        val response = NetworkRequest.getSubscriptions(
            context, apiInterface)
        return when(response) {
            is ApiResult.Success -> {
                // Cache the subscription status and sections
                val result = response.data
                SharedPreferenceManager.setPreferences(
                    context, PrefsKeys.SUBSCRIBER_EXISTS, result.success)
                // The server's tid value is cached as the followed section ids.
                SharedPreferenceManager.setPreferences(
                    context, PrefsKeys.FOLLOWING_SECTION_IDS, result.tid)

                result.success
            }

            is ApiResult.Error -> false
        }
    }

    private suspend fun addSubscriber(fcmToken: String): Boolean {
        val response = NetworkRequest.addSubscriber(
            context, fcmToken, apiInterface)
        return when(response) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }

    private suspend fun addSubscription(): Boolean {
        // Sections whose attributes or termId are null are dropped.
        val termIds = SectionsManager.getFollowingSections(context)
            ?.mapNotNull { it.attributes?.termId }

        // With no followed sections, nothing is sent and the step counts as success.
        if (!termIds.isNullOrEmpty()) {
            // For example, term ids 12 and 34 are sent as "12+34".
            val sections = termIds.joinToString("+")
            val response = NetworkRequest.addSubscription(
                context, sections, apiInterface)
            return when(response) {
                is ApiResult.Success -> true
                is ApiResult.Error -> false
            }
        } else return true
    }

    /**
     * Reports true only on ApiResult.Success.
     */
    private suspend fun removeSubscriber(): Boolean {
        val response = NetworkRequest.removeSubscriber(
            context, apiInterface)
        return when(response) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }

    private suspend fun removeAllSubscription(): Boolean {
        val response = NetworkRequest.removeAllSubscription(
            context, apiInterface)
        return when(response) {
            is ApiResult.Success -> true
            is ApiResult.Error -> false
        }
    }
}
