/*
 * Supplies the program list to observers of progamsLiveData, preferring the list from
 * ProgramFilterManager and falling back to a network request. getPrograms posts that list at once
 * as SUCCESS when it has items. Otherwise getProgramsFromServer runs NetworkRequest.getPrograms
 * inside the base scope. It saves a successful result under PrefsKeys.PROGRAMS_DATA before posting
 * it, or posts AppHelper's default error wrapper on failure.
 */
package com.renmerio.ui.videos

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.BaseViewModel
import com.renmerio.helpers.ProgramFilterManager
import com.renmerio.models.DataResponseItem
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest
import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FilterViewModel constructor(val context: Context) : BaseViewModel(), KoinComponent {

    /**
     * Koin resolves this lazily on first access, which happens inside the server coroutine.
     */
    private val apiInterface: ApiInterface by inject()
    /**
     * postValue is used throughout, so results can be delivered from the coroutine; each wrapper
     * carries a status with the list.
     */
    var progamsLiveData = MutableLiveData<ResponseDataWrapper<List<DataResponseItem>>>()


    /**
     * A null or empty cached list both lead to a server request; no request is made when it has
     * items.
     */
    fun getPrograms(){
        //sending cached data
        val programList:List<DataResponseItem>? = ProgramFilterManager.getPrograms(context)

        if(!programList.isNullOrEmpty()){
            progamsLiveData.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS,programList))
        }else{
            getProgramsFromServer()
        }

    }

    private fun getProgramsFromServer(){

        //trying to fetch program list from server to cache it
        scope.launch {

            // The ApiResult branches are Success and Error, and each one posts exactly one value.
            when (val apiResult =NetworkRequest.getPrograms(context,apiInterface)){
                is ApiResult.Success->{

                    // The list is stored before it is posted.
                    SharedPreferenceManager.setPreferences(context, PrefsKeys.PROGRAMS_DATA,apiResult.data.data)
                    //handling success response
                    progamsLiveData.postValue(ResponseDataWrapper(AppConstants.DATA_OPERATION_STATUS.SUCCESS,apiResult.data.data))

                }
                is ApiResult.Error -> {
                    //handling error response
                    progamsLiveData.postValue(AppHelper.getDefaultErrorResponseWrapper(context))

                }
            }

        }

    }
}
