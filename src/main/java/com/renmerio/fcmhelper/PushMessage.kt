/*
 * Holds a push's title, body and an untyped data payload.
 */
package com.renmerio.fcmhelper

data class PushMessage(val title: String, val body: String, val data: Any)
