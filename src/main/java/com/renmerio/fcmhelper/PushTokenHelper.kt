/*
 * Wraps Firebase's asynchronous token lookup in a suspend call that returns the token or throws
 * the task's exception.
 */
package com.renmerio.fcmhelper

import com.google.firebase.messaging.FirebaseMessaging

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

object PushTokenHelper {

    suspend fun getFcmToken(): String {
        // suspendCoroutine ignores cancellation, so the caller waits until the listener fires.
        return suspendCoroutine {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    it.resume(task.result)
                } else {
                    it.resumeWithException(task.exception!!)
                }
            }
        }
    }
}
