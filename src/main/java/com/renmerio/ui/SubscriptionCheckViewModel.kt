/*
 * Fetches the subscription from the API and stores whether a subscriber exists and the followed
 * section ids in shared preferences. When stored sections exist, it also triggers a WorkManager
 * subscription update. The LiveData gets true on success and on error alike, so observers learn
 * only that the fetch finished, not how.
 */
package com.renmerio.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.BaseViewModel
import com.renmerio.helpers.SectionsManager
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest
import com.renmerio.workmanager.WorkManagerUtils
import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SubscriptionCheckViewModel : BaseViewModel(), KoinComponent {

    private val apiInterface by inject<ApiInterface>()

    var mutableLiveData: MutableLiveData<Boolean> = MutableLiveData()

    fun getSubscription(context: Context) {
        scope.launch {
            when (val subscription = NetworkRequest.getSubscriptions(context, apiInterface)) {
                is ApiResult.Success -> {
                    val subscriptionModel = subscription.data
                    // The response's success flag is saved as whether a subscriber exists, and tid
                    // as the following section ids.
                    SharedPreferenceManager.setPreferences(context, PrefsKeys.SUBSCRIBER_EXISTS, subscriptionModel.success)
                    SharedPreferenceManager.setPreferences(context, PrefsKeys.FOLLOWING_SECTION_IDS, subscriptionModel.tid)

                    val sections = SectionsManager.getSections(context)
                    // The update is triggered only when sections are non-null and non-empty;
                    // otherwise only the preferences change.
                    if (!sections.isNullOrEmpty()) WorkManagerUtils.updateSubscription(context)
                    mutableLiveData.postValue(true)
                }
                is ApiResult.Error -> mutableLiveData.postValue(true)
            }
        }
    }
}
