/*
 * Entry that pairs an int type with optional items and an image URL.
 */
package com.renmerio.models

data class MyNewsSectionModel(
    var newsType : Int,
    var section: DataResponseItem? = null,
    var dataResponseItem: DataResponseItem? = null,
    var imageUrl : String? = null
)
