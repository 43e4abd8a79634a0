/*
 * Carries a success flag and an optional list of tid strings.
 */
package com.renmerio.models

data class SubscriptionModel(
    val success: Boolean,
    val tid: List<String>? = null
)
