/*
 * Gives subclasses a coroutine scope on the main dispatcher, bound to a single job that ends with
 * the ViewModel.
 */
package com.renmerio.helpers

import androidx.lifecycle.ViewModel
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

open class BaseViewModel : ViewModel() {
    val job: CompletableJob = Job()
    val coroutineContext: CoroutineContext get() = job + Dispatchers.Main
    val scope = CoroutineScope(coroutineContext)

    override fun onCleared() {
        super.onCleared()
        // Cancelling the shared job stops all coroutines launched in scope.
        job.cancel()
    }
}
