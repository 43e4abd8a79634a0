/*
 * Adapts the fetched video records to RecyclerView rows, with an optional loading footer as the
 * last row. The fragment feeds it through clear and addItems and toggles the footer with
 * isLoadingMore. Both calls rebind everything. Each row uses the main records together with the
 * accumulated included records to resolve the duration, thumbnail and player entry ID through
 * AppHelper and KalturaConfig. Taps go back through onItemClick.
 */
package com.renmerio.ui.videos

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.databinding.LoadMoreItemBinding
import com.renmerio.databinding.VideoItemBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.KalturaConfig
import com.renmerio.helpers.loadImage
import com.renmerio.models.DataResponseItem

class VideosListAdapter(val onItemClick: (String?, String?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows shown in the list. Each position here maps to one video row.
     */
    private var items: List<DataResponseItem> = ArrayList()
    /**
     * Related records sent with each page. AppHelper searches them to resolve a row's duration and
     * entry ID, so they build up across pages.
     */
    private var included: List<DataResponseItem> = ArrayList()
    private var isLoadingMore = false
    init {
        // Together with getItemId these IDs are simply positions, so a row's ID changes whenever
        // the list is replaced.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_VIDEO) {
            val binding = VideoItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            ViewHolder(binding)
        } else {
            val binding = LoadMoreItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            MoreViewHolder(binding)
        }
    }

    override fun getItemCount(): Int {
        // The footer adds one extra row: ten videos give a count of 11.
        return if (isLoadingMore) items.size + 1 else items.size
    }

    override fun getItemViewType(position: Int): Int {
        // The footer sits just past the last video, at index items.size, for example index 10 with
        // ten items.
        return if (isLoadingMore && position == items.size) TYPE_LOADING_MORE else TYPE_VIDEO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The footer holder has nothing to bind.
        if (holder is ViewHolder) {
            holder.bind(items[position])
        }
    }

    /**
     * Does not notify by itself. The fragment calls addItems right after, and that redraws the
     * list.
     */
    fun clear() {
        items = ArrayList()
        included = ArrayList()
    }

    fun addItems(items: List<DataResponseItem>?, included: List<DataResponseItem>?) {
        if (!items.isNullOrEmpty()) {
            // The first non-empty batch is stored as given. Later batches are concatenated into a
            // new list, and null or empty batches leave the list unchanged.
            this.items = if (this.items.isEmpty()) items else this.items + items
        }
        if (!included.isNullOrEmpty()) {
            this.included = if (this.included.isEmpty()) included else this.included + included
        }
        notifyDataSetChanged()
    }

    fun isLoadingMore(loadingMore: Boolean) {
        isLoadingMore = loadingMore
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: VideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: DataResponseItem) {
            // A future publication time marks the row as coming soon: time and duration are
            // hidden, no thumbnail URL is loaded, and taps are ignored.
            val isComingSoon = AppHelper.isHavingFuturePublicationTime(item.attributes?.publicationTime)
            if (isComingSoon) {
                binding.textComingSoon.visibility = View.VISIBLE
                binding.textTime.visibility = View.GONE
                binding.textDuration.visibility = View.GONE
                binding.imageVideo.loadImage(null)
            } else {
                binding.textComingSoon.visibility = View.GONE
                binding.textTime.visibility = View.VISIBLE
                binding.textDuration.visibility = View.VISIBLE
                binding.textDuration.text = AppHelper.getVideoDurationTime(item, included)
                binding.textTime.text = AppHelper.getPublicationTimeForDisplay(item.attributes?.publicationTime)
                binding.imageVideo.loadImage(KalturaConfig.getThumbnailImageUrl(itemView.context,AppHelper.getKalturaVideoEntryId(item,included)))
            }
            binding.textTitle.text = item.attributes?.title
            binding.root.setOnClickListener {
                if(isComingSoon) return@setOnClickListener
                onItemClick(
                    AppHelper.getKalturaVideoEntryId(item,included),
                    AppHelper.getArticleUrl(item)
                )
            }

        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class MoreViewHolder(val binding: LoadMoreItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}

private const val TYPE_VIDEO = 0
private const val TYPE_LOADING_MORE = 1
