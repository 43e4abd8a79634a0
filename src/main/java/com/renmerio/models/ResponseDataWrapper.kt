/*
 * Pairs an operation status with an optional payload of any type and an optional error message.
 */
package com.renmerio.models

import com.renmerio.constants.AppConstants
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseDataWrapper<T>(
    var dataOperationStatus: AppConstants.DATA_OPERATION_STATUS,
    var data: T? = null,
    var error: String? = null,
)
