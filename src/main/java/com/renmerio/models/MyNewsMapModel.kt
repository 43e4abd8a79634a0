/*
 * Groups a mutable list of MyNewsSectionModel entries under one section id.
 */
package com.renmerio.models

data class MyNewsMapModel(
    var sectionId : String,
    var myNewsSectionModels : MutableList<MyNewsSectionModel>
)
