/*
 * Schedules two one-time background jobs, one for the subscription and one for the token update,
 * each under its own unique name. The public methods only forward to private start functions.
 * Those functions cancel any work found under that name, then enqueue a fresh request with no
 * constraints and linear backoff, replacing whatever is queued.
 */
package com.renmerio.workmanager

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit

object WorkManagerUtils {

    private const val TAG = "WorkManagerUtils"

    private const val SUBSCRIPTION_WORKER = "SUBSCRIPTION_WORKER"
    private const val TOKEN_UPDATE_WORKER = "TOKEN_UPDATE_WORKER"

    /**
     * Base delay in seconds for LINEAR backoff, which WorkManager grows by this base on each retry
     * after a worker returns retry.
     */
    private const val BACK_OFF_DELAY = 5L

    fun updateSubscription(context: Context) {
        startSubscriptionWork(context)
    }

    fun updateToken(context: Context) {
        startTokenUpdateWork(context)
    }

    private fun startSubscriptionWork(context: Context) {
        if (isWorkRunning(context, SUBSCRIPTION_WORKER)) {
            stopSubscriptionWork(context)
        }
        val request = OneTimeWorkRequest.Builder(SubscriptionWorker::class.java)
            .setConstraints(Constraints.NONE)
            .setBackoffCriteria(BackoffPolicy.LINEAR, BACK_OFF_DELAY, TimeUnit.SECONDS)
            .build()

        WorkManager.getInstance(context)
            .enqueueUniqueWork(SUBSCRIPTION_WORKER, ExistingWorkPolicy.REPLACE, request)
    }

    private fun stopSubscriptionWork(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(SUBSCRIPTION_WORKER)
    }

    private fun startTokenUpdateWork(context: Context) {
        if (isWorkRunning(context, TOKEN_UPDATE_WORKER)) {
            stopTokenUpdateWork(context)
        }
        val request = OneTimeWorkRequest.Builder(TokenUpdateWorker::class.java)
            .setConstraints(Constraints.NONE)
            .setBackoffCriteria(BackoffPolicy.LINEAR, BACK_OFF_DELAY, TimeUnit.SECONDS)
            .build()

        WorkManager.getInstance(context)
            .enqueueUniqueWork(TOKEN_UPDATE_WORKER, ExistingWorkPolicy.REPLACE, request)
    }

    private fun stopTokenUpdateWork(context: Context) {
        WorkManager.getInstance(context).cancelAllWorkByTag(TOKEN_UPDATE_WORKER)
    }

    private fun isWorkRunning(context: Context, tag: String): Boolean {
        val workers = WorkManager.getInstance(context)
        val workStatuses: LiveData<List<WorkInfo>> = workers.getWorkInfosByTagLiveData(tag)
        // Reads the LiveData's current value without observing it. A null value counts as not
        // running, and any listed WorkInfo, whatever its state, counts as running.
        return workStatuses.value != null && workStatuses.value?.isEmpty() == false
    }

}
