/*
 * Adapter for search results that shows one row per article plus an optional loading row at the
 * end. addItems appends each page and also gathers the response's included media items, which the
 * rows use to find their images. clear resets both lists. Stable ids are enabled, and each id
 * equals the row's position.
 */
package com.renmerio.ui.browse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.databinding.LoadMoreItemBinding
import com.renmerio.databinding.SearchItemBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.loadImage
import com.renmerio.models.DataResponse
import com.renmerio.models.DataResponseItem

private const val TYPE_NEWS_ITEM = 0
private const val TYPE_LOADING_MORE = 1

class SearchAdapter(val onItemClick: (DataResponseItem) -> Unit):
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<DataResponseItem> = ArrayList()
    private var mediaItems: List<DataResponseItem> = ArrayList()
    private var isLoadingMore = false

    init {
        setHasStableIds(true)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == TYPE_NEWS_ITEM) {
            val binding = SearchItemBinding.inflate(
                LayoutInflater.from(parent.context),parent, false)
            ViewHolder(binding)
        } else {
            val binding = LoadMoreItemBinding.inflate(
                LayoutInflater.from(parent.context),parent, false)
            MoreViewHolder(binding)
        }
    }

    /**
     * The loading row adds one to the count. For example, with 25 articles and isLoadingMore true
     * there are 26 rows, and the loading row is at position 25.
     */
    override fun getItemCount() = if(isLoadingMore) items.size.plus(1) else items.size

    override fun getItemViewType(position: Int): Int {
        return if (isLoadingMore && position == items.size) TYPE_LOADING_MORE else TYPE_NEWS_ITEM
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The loading row has nothing to bind.
        if(holder is ViewHolder) holder.bind(items[position])
    }

    inner class ViewHolder(val binding: SearchItemBinding): RecyclerView.ViewHolder(binding.root) {

        fun bind(item: DataResponseItem) {
            // UI Updates
            binding.imageMyNewsNormalNews.loadImage(AppHelper.getImageUrlForArticle(item, mediaItems))
            binding.textMyNewsNormalNewsTitle.text = item.attributes?.title
            binding.textMyNewsNormalNewsTime.text =
                AppHelper.getPublicationTimeForDisplay(item.attributes?.publicationTime)
            // OnClick
            binding.rootMyNewsNormalNews.setOnClickListener { onItemClick(item) }
        }
    }

    inner class MoreViewHolder(val binding: LoadMoreItemBinding): RecyclerView.ViewHolder(binding.root)

    /**
     * Does not notify the RecyclerView. Callers refresh it afterwards through addItems,
     * isLoadingMore or notifyDataSetChanged.
     */
    fun clear() {
        items = ArrayList()
        mediaItems = ArrayList()
    }

    fun addItems(dataResponse: DataResponse) {
        dataResponse.data?.let {
            if(it.isNullOrEmpty().not()) {
                // The first page's list is used as it is; later pages build a new combined list
                // each time.
                if(items.isEmpty()) items = it else items = items + it
            }
        }
        dataResponse.included?.let {
            if(it.isNullOrEmpty().not()) {
                if(mediaItems.isEmpty()) mediaItems = it else mediaItems = mediaItems + it
            }
        }
        notifyDataSetChanged()
    }

    fun isLoadingMore(isLoadingMore: Boolean) {
        this.isLoadingMore = isLoadingMore
        this.notifyDataSetChanged()
    }

    /**
     * Because ids are positions, an id names a row slot rather than a particular article.
     */
    override fun getItemId(position: Int) = position.toLong()
}
