/*
 * Shows a list of video items in a RecyclerView, each row holding a title, a publication time and
 * a thumbnail built from the item's video entry id, with an optional loading row after the last
 * item. The owner adds pages with addItems, empties the data with clear and shows or hides the
 * loading row with isLoadingMore. addItems and isLoadingMore both trigger a full rebind. Tapping a
 * row's play image passes that item's entry id and article URL to onItemClick.
 */
package com.renmerio.ui.broadcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.databinding.LiveTvItemBinding
import com.renmerio.databinding.LoadMoreItemBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.KalturaConfig
import com.renmerio.helpers.loadImage
import com.renmerio.models.DataResponseItem

private const val TYPE_VIDEO = 0

/**
 * onItemClick gets the tapped item's video entry id and the URL from AppHelper.getArticleUrl, and
 * either may be null.
 */
class LiveTvAdapter(val onItemClick: (String?, String?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * When true, getItemCount reports one extra position past the data list, and that position
     * holds the loading row.
     */
    private var isLoadingMore = false
    private var items: List<DataResponseItem> = ArrayList()
    private var included: List<DataResponseItem> = ArrayList()

    init {
        // The ids come from getItemId, which returns the position itself, so an id follows the
        // slot rather than the item.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_VIDEO) {
            val binding = LiveTvItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            ViewHolder(binding)
        } else {
            val binding = LoadMoreItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            MoreViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        return if (isLoadingMore) {
            // Example: with 10 items and loading on, the count is 11; positions 0 to 9 are videos
            // and position 10 is the loading row.
            items.size + 1
        } else {
            items.size
        }
    }

    override fun getItemViewType(position: Int) = when {
        isLoadingMore -> {
            // Only the slot just past the data list is the loading row; its MoreViewHolder is left
            // unbound by onBindViewHolder.
            if (position == items.size) {
                TYPE_LOADING_MORE
            } else {
                TYPE_VIDEO
            }
        }
        else -> TYPE_VIDEO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ViewHolder) {
            holder.bind(items[position])
            // The listener reads items[position] when tapped, not when bound, so it looks at the
            // list as it stands at click time.
            holder.binding.imagePlay.setOnClickListener {
                onItemClick(
                    items[position].attributes?.kalturaVideoEntryId,
                    AppHelper.getArticleUrl(items[position]),
                )
            }
        }
    }

    /**
     * No notify call here; the fragment calls addItems straight after clearing, and that call
     * refreshes the view.
     */
    fun clear() {
        items = ArrayList()
        included = ArrayList()
    }

    fun addItems(items: List<DataResponseItem>?, included: List<DataResponseItem>?) {
        // A null or empty page leaves the list as it is, but notifyDataSetChanged below still
        // runs.
        if (!items.isNullOrEmpty()) {
            if (this.items.isEmpty()) {
                this.items = items
            } else {
                // plus builds a new list, so the caller's list is never modified by later appends.
                this.items = this.items.plus(items)
            }
        }
        if (!included.isNullOrEmpty()) {
            if (this.included.isEmpty()) {
                this.included = included
            } else {
                this.included = this.included.plus(included)
            }
        }
        notifyDataSetChanged()
    }

    fun isLoadingMore(isLoading: Boolean) {
        isLoadingMore = isLoading
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(val binding: LiveTvItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DataResponseItem) {
            binding.textTitle.text = item.attributes?.name
            // The time text comes from AppHelper, which is handed a possibly null publication
            // time.
            binding.textTime.text = AppHelper.getPublicationTimeForDisplay(item.attributes?.publicationTime)
            binding.image.loadImage(
                KalturaConfig.getThumbnailImageUrl(
                    itemView.context,
                    item.attributes?.kalturaVideoEntryId
                )
            )
        }
    }

    inner class MoreViewHolder(val binding: LoadMoreItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
