/*
 * Frame layout that inflates the network status layout as its single child and hides itself when
 * the close image in that layout is tapped.
 */
package com.renmerio.helpers

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.renmerio.R

class NetworkStatusView: FrameLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)
    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(context, attributeSet, defStyle) {
        val inflater = LayoutInflater.from(context)
        // With no parent given, the root's XML layout attributes are ignored and addView supplies
        // FrameLayout's default parameters.
        val view: View = inflater.inflate(R.layout.network_status_layout, null, false)
        val closeImageButton = view.findViewById<AppCompatImageView>(R.id.image_close)
        closeImageButton?.setOnClickListener {
            visibility = View.GONE
        }
        addView(view)
    }
}
