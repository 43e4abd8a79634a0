/*
 * Loads news articles through NetworkRequest and publishes them to the UI through two LiveData
 * streams. Section and latest-headline fetches post a ResponseDataWrapper into
 * headlinesMutableData. Per-section fetches post one MyNewsMapModel per section into
 * myNewsMapModelMutableData. Every successful response first passes through filterFutureArticles,
 * which removes items with a future publication time, before it is cached or posted. First-page
 * latest headlines are read from and written to shared preferences under HEADLINES_DATA, so later
 * first-page calls skip the network.
 */
package com.renmerio.ui.news

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.renmerio.constants.ApiConstants
import com.renmerio.constants.AppConstants
import com.renmerio.constants.PrefsKeys
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.BaseViewModel
import com.renmerio.helpers.SectionsManager
import com.renmerio.models.DataResponse
import com.renmerio.models.DataResponseItem
import com.renmerio.models.MyNewsMapModel
import com.renmerio.models.MyNewsSectionModel
import com.renmerio.models.ResponseDataWrapper
import com.renmerio.networking.ApiInterface
import com.renmerio.networking.NetworkRequest

import commonutilities.networking.ApiResult
import commonutilities.utilities.SharedPreferenceManager

import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The ApiInterface comes from Koin injection, and the held context is passed to preferences, error
 * wrappers and every network request.
 */
class ArticlesViewModel(var context: Context) : BaseViewModel(), KoinComponent {

    /**
     * Both failures and successes land here, so observers must tell them apart by the wrapper's
     * status.
     */
    var headlinesMutableData = MutableLiveData<ResponseDataWrapper<DataResponse>>()

    /**
     * Several coroutines set this in turn, so observers receive a series of separate section
     * results rather than one combined value.
     */
    var myNewsMapModelMutableData = MutableLiveData<ResponseDataWrapper<MyNewsMapModel>>()

    private val apiInterface: ApiInterface by inject()

    /**
     * Requests one page of 25 articles restricted to a single section, and passes the offset
     * through unchanged as a string.
     */
    fun getArticlesForSection(section: DataResponseItem, pageOffSet: Int = 0) {
        val queryMap = mapOf(
            Pair(ApiConstants.FILTER_SECTION_ID, section.id),
            Pair(ApiConstants.PAGE_LIMIT, "25"),
            Pair(ApiConstants.PAGE_OFFSET, pageOffSet.toString())
        )
        // postValue is used because the result may arrive off the main thread.
        scope.launch {
            when (val result = NetworkRequest.getArticles(context, queryMap, apiInterface)) {
                is ApiResult.Error -> {
                    headlinesMutableData.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
                }
                is ApiResult.Success -> {
                    // The filter rewrites result.data in place, so the value posted below already
                    // excludes future items.
                    filterFutureArticles(result)
                    headlinesMutableData.postValue(
                        ResponseDataWrapper(
                            AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                            result.data
                        )
                    )
                }
            }
        }
    }

    /**
     * With offset 0 and a cached value, the cache is posted and no request is made. With offset
     * 25, the network is always used and nothing is cached.
     */
    fun getLatestArticlesWithLimit(pageOffSet: Int = 0, pageLimit: Int = ApiConstants.DEFAULT_PAGE_LIMIT) {
        scope.launch {
            val headlinesData = SharedPreferenceManager.getPreferences(
                context,
                PrefsKeys.HEADLINES_DATA,
                DataResponse::class.java
            ) as DataResponse?
            if(headlinesData == null || pageOffSet != 0) {
                val queryMap = mapOf(
                    Pair(ApiConstants.PAGE_LIMIT, pageLimit.toString()),
                    Pair(ApiConstants.PAGE_OFFSET, pageOffSet.toString())
                )
                when (val result = NetworkRequest.getLatestArticles(context, queryMap, apiInterface)) {
                    is ApiResult.Error -> {
                        headlinesMutableData.postValue(AppHelper.getDefaultErrorResponseWrapper(context))
                    }
                    is ApiResult.Success -> {
                        filterFutureArticles(result)
                        // The value stored here is what the offset-0 cache branch above reads back
                        // on later calls.
                        if(pageOffSet == 0) {
                            // set only for first page
                            SharedPreferenceManager.setPreferences(
                                context,
                                PrefsKeys.HEADLINES_DATA,
                                result.data
                            )
                        }
                        headlinesMutableData.postValue(
                            ResponseDataWrapper(
                                AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                                result.data
                            )
                        )
                    }
                }
            }
            else{
                // Cached data is posted without filtering again, so it reflects the filtering done
                // when it was stored.
                headlinesMutableData.postValue(
                    ResponseDataWrapper(
                        AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                        headlinesData
                    )
                )
            }
        }
    }

    /**
     * Starts one coroutine per section id, each fetching up to 5 articles. Results arrive in
     * completion order, not list order, and an empty list starts nothing.
     */
    fun getArticlesBySections(sectionIds: List<String>) {
        for (section in sectionIds) {
            val queryMap = mapOf(
                Pair(ApiConstants.FILTER_SECTION_ID, section),
                Pair(ApiConstants.PAGE_LIMIT, "5")
            )
            scope.launch {
                when (val result = NetworkRequest.getArticles(context, queryMap, apiInterface)) {
                    is ApiResult.Error -> {
                        myNewsMapModelMutableData.value = AppHelper.getDefaultErrorResponseWrapper(context)
                    }
                    is ApiResult.Success -> {
                        // flag to update my section list
                        SharedPreferenceManager.setValue(
                            context,
                            PrefsKeys.SECTIONS_SELECTION_UPDATED,
                            false
                        )
                        // A section whose response has no articles posts nothing, so observers get
                        // no value for it.
                        if (result.data.data != null && result.data.data!!.isNotEmpty()) {
                            val sectionModel = SectionsManager.getSectionById(context, section)
                            val mySectionArticles =
                                arrayListOf<MyNewsSectionModel>()
                            // Filtering runs after the emptiness check, so a section whose
                            // articles are all in the future still posts, with an empty list.
                            filterFutureArticles(result)
                            for ((index, item) in result.data.data!!.withIndex()) {
                                run {
                                    // The first article gets the header type and the rest get the
                                    // normal type. Each image URL is resolved against the
                                    // response's included resources.
                                    mySectionArticles.add(
                                        mySectionArticles.size,
                                        MyNewsSectionModel(
                                            if (index == 0) AppConstants.NEWS_TYPE_HEADER else AppConstants.NEWS_TYPE_NORMAL,
                                            sectionModel, item,
                                            AppHelper.getImageUrlForArticle(
                                                item,
                                                result.data.included
                                            )
                                        )
                                    )
                                }
                            }
                            // The count is checked after filtering. If the constant equals the
                            // page limit of 5 and one of five articles is dropped as future, only
                            // four remain and no footer is added.
                            if (mySectionArticles.size == AppConstants.SECTION_WISE_MY_NEWS_COUNT) {
                                // add section model at index five to show see more option for this section
                                mySectionArticles.add(
                                    mySectionArticles.size,
                                    MyNewsSectionModel(AppConstants.NEWS_TYPE_FOOTER, sectionModel)
                                )
                            }
                            myNewsMapModelMutableData.value =
                                ResponseDataWrapper(
                                    AppConstants.DATA_OPERATION_STATUS.SUCCESS,
                                    MyNewsMapModel(
                                        section,
                                        mySectionArticles
                                    )
                                )
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the article list with a filtered copy, and requires the list to be non-null because
     * of the !! operator. Items with a null attributes object pass a null publication time to the
     * helper.
     */
    private fun filterFutureArticles(apiResult : ApiResult.Success<DataResponse>){
       apiResult.data.data = apiResult.data.data!!.filter {
            // drop items having a future publication time
            !AppHelper.isHavingFuturePublicationTime(it.attributes?.publicationTime)
        }
    }
}
