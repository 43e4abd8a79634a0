/*
 * Supplies a RecyclerView with live radio rows and an optional trailing loading row. Callers
 * append pages with addItems and toggle the loading row with isLoadingMore, and both calls redraw
 * the whole list. Each radio row shows a title, a publication time and a thumbnail. A tap on a
 * row's image passes the item's audio entry id and article URL to onItemClick.
 */
package com.renmerio.ui.broadcast

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.databinding.LiveRadioItemBinding
import com.renmerio.databinding.LoadMoreItemBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.KalturaConfig
import com.renmerio.helpers.loadImage
import com.renmerio.models.DataResponseItem

internal const val TYPE_AUDIO = 0
internal const val TYPE_LOADING_MORE = 1

class LiveRadioAdapter(val onItemClick: (String?, String?) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Empty until addItems runs. The first non-empty batch is stored as given, and later batches
     * are joined into a new list by +=.
     */
    private var items: List<DataResponseItem> = ArrayList()
    private var included: List<DataResponseItem> = ArrayList()
    private var isLoadingMore: Boolean = false

    init {
        // Ids come from getItemId, which returns the position itself.
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == TYPE_AUDIO) {
            val binding = LiveRadioItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = ViewHolder(binding)
        } else {
            val binding = LoadMoreItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            viewHolder = MoreViewHolder(binding)
        }
        return viewHolder
    }

    /**
     * With 5 items and loading on, the count is 6, and position 5 is the extra row that
     * getItemViewType marks as TYPE_LOADING_MORE.
     */
    override fun getItemCount() = if (isLoadingMore) items.size + 1 else items.size

    override fun getItemViewType(position: Int): Int {
        return if (isLoadingMore && position == items.size) TYPE_LOADING_MORE else TYPE_AUDIO
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only radio rows are bound, since the loading row needs no data.
        if (holder is ViewHolder) {
            holder.bind(items[position])
            holder.binding.image.setOnClickListener {
                onItemClick(items[position].attributes?.kalturaAudioEntryId, AppHelper.getArticleUrl(items[position]))
            }
        }
    }

    fun clear() {
        items = ArrayList()
        included = ArrayList()
    }

    fun addItems(items: List<DataResponseItem>?, included: List<DataResponseItem>?) {
        // Null or empty lists leave the stored lists unchanged, but the adapter is still notified.
        if (items.isNullOrEmpty().not()) {
            if (this.items.isEmpty())
                this.items = items!!
            else
                this.items += items!!
        }

        if (included.isNullOrEmpty().not()) {
            if (this.included.isEmpty())
                this.included = included!!
            else
                this.included += included!!
        }
        // Triggers a full refresh rather than range inserts, so every visible row rebinds.
        notifyDataSetChanged()
    }

    fun isLoadingMore(isLoading: Boolean) {
        this.isLoadingMore = isLoading
        notifyDataSetChanged()
    }

    inner class ViewHolder(val binding: LiveRadioItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
            /**
             * The thumbnail URL comes from KalturaConfig for the audio entry id with top cropping;
             * the id may be null.
             */
            fun bind(item: DataResponseItem) {
                binding.textTitle.text = item.attributes?.name
                binding.textTime.text =
                    AppHelper.getPublicationTimeForDisplay(item.attributes?.publicationTime)
                binding.image.loadImage(
                    KalturaConfig.getThumbnailImageUrl(
                        itemView.context,
                        item.attributes?.kalturaAudioEntryId,
                        KalturaConfig.CROP_TYPE_TOP_CROP
                    )
                )
            }
    }

    inner class MoreViewHolder(val binding: LoadMoreItemBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
