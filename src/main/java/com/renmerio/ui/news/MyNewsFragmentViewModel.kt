/*
 * Holds a LiveData flag that posts each my-news load result so observers receive it on the main
 * thread.
 */
package com.renmerio.ui.news

import androidx.lifecycle.MutableLiveData

import com.renmerio.helpers.BaseViewModel

class MyNewsFragmentViewModel: BaseViewModel() {
    var myNewsDataStatus = MutableLiveData<Boolean>()
    fun notifyMyNewsDataChange(apiStatus: Boolean) {
        myNewsDataStatus.postValue(apiStatus)
    }
}
