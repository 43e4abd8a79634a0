/*
 * Feeds a paged list of headline articles into a RecyclerView. The first article is drawn as a
 * large header row and the rest as normal rows. While a further page is being fetched, one extra
 * load-more row is added at the end. Pages arrive through addItems, which appends articles
 * together with their related included records, and those records are used to resolve each
 * article's image. Row taps go to the supplied listener with the article title and URL.
 */
package com.renmerio.ui.news

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.renmerio.databinding.HeadlinesHeaderNewsItemBinding
import com.renmerio.databinding.HeadlinesNormalNewsItemBinding
import com.renmerio.databinding.LoadMoreItemBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.loadImage
import com.renmerio.models.DataResponseItem

class HeadlinesNewsRecyclerAdapter(
    private var recyclerViewItemClickListener: RecyclerViewItemClickListener
) : RecyclerView.Adapter<HeadlinesNewsRecyclerAdapter.ViewHolder>() {

    /**
     * Articles shown in order; index 0 is always rendered with the header layout.
     */
    private var items: List<DataResponseItem> = mutableListOf()
    /**
     * Related records accumulated beside the articles; read only when resolving image URLs for
     * rows.
     */
    private var included: List<DataResponseItem> = mutableListOf()
    /**
     * When true, one extra row is counted after the last article; it is toggled through
     * isLoadingMore(Boolean).
     */
    private var isLoadingMore = false

    interface RecyclerViewItemClickListener {
        fun onNewsItemClick(title: String?, url: String?)
    }

    // View types: 0 = header, 1 = normal item, 2 = load-more row
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder = when (viewType) {
            0 -> ViewHolder(
                HeadlinesHeaderNewsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            1 -> ViewHolder(
                HeadlinesNormalNewsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            else -> ViewHolder(
                LoadMoreItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }
        return viewHolder
    }

    /**
     * Example: 10 articles while loading gives 11 rows, the eleventh being the load-more row.
     */
    override fun getItemCount(): Int {
        return if (isLoadingMore) {
            items.size + 1
        } else {
            items.size
        }
    }

    /**
     * The load-more type has no case here, so that row shows its inflated layout without any
     * binding.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> bindDataToHeaderItem(holder, position)
            1 -> bindDataToNormalItem(holder, position)
        }
    }

    /**
     * Example: with 10 articles and loading on, position 0 is the header, positions 1 to 9 are
     * normal rows and position 10 is the load-more row; with loading off, position 10 does not
     * exist.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            0
        } else if (isLoadingMore && position == items.size) {
            2
        } else {
            1
        }
    }

    /**
     * Resets both lists without notifying the adapter, so the screen changes only on the next
     * addItems or isLoadingMore call.
     */
    fun clear() {
        items = mutableListOf()
        included = mutableListOf()
    }

    /**
     * A null or empty argument leaves its list untouched. The first non-empty page is stored as
     * given, and later pages are joined with + into a new list, so earlier pages stay ahead of
     * newer ones.
     */
    fun addItems(items: List<DataResponseItem>?, included: List<DataResponseItem>?) {
        if (items.isNullOrEmpty().not()) {
            if (this.items.isEmpty())
                this.items = items!!
            else
                this.items = this.items + items!!
        }

        if (included.isNullOrEmpty().not()) {
            if (this.included.isEmpty())
                this.included = included!!
            else
                this.included = this.included + included!!
        }

        // Redraws every row, so the header and the load-more row are refreshed along with the new
        // articles.
        notifyDataSetChanged()
    }

    /**
     * Shows or removes the trailing load-more row, then redraws the whole list.
     */
    fun isLoadingMore(isLoading: Boolean) {
        isLoadingMore = isLoading
        notifyDataSetChanged()
    }

    /**
     * Returns early if the holder was inflated for another layout, so only normal-row bindings are
     * written here.
     */
    private fun bindDataToNormalItem(holder: ViewHolder, position: Int) {
        val binding = (holder.binding as? HeadlinesNormalNewsItemBinding) ?: return

        items?.let {
            val item = it[position] ?: return
            binding.textNormalNewsTitle.text = item.attributes?.title
            binding.textNormalNewsTime.text = AppHelper.getPublicationTimeForDisplay(
                item.attributes?.publicationTime
            )

            // The included records are passed along with the article so that the helper can
            // resolve its image URL.
            binding.imageNormalNews.loadImage(AppHelper.getImageUrlForArticle(item, included))

            // The click listener is replaced on every bind, so a recycled row always reports the
            // article that is currently bound to it.
            binding.rootNormalNews.setOnClickListener {
                recyclerViewItemClickListener.onNewsItemClick(
                    AppHelper.getArticleTitle(item),
                    AppHelper.getArticleUrl(item)
                )
            }
        }
    }

    /**
     * Fills the header row the same way as a normal row, but writes into the header layout's
     * views.
     */
    private fun bindDataToHeaderItem(holder: ViewHolder, position: Int) {
        val binding = (holder.binding as? HeadlinesHeaderNewsItemBinding) ?: return

        items?.let {
            val item = it[position] ?: return
            binding.textHeaderNewsTitle.text = item.attributes?.title
            binding.textHeaderNewsTime.text = AppHelper.getPublicationTimeForDisplay(
                item.attributes?.publicationTime
            )

            binding.imageHeaderNews.loadImage(AppHelper.getImageUrlForArticle(item, included))

            binding.rootHeaderNews.setOnClickListener {
                recyclerViewItemClickListener.onNewsItemClick(
                    AppHelper.getArticleTitle(item),
                    AppHelper.getArticleUrl(item)
                )
            }
        }
    }

    /**
     * Wraps any generated binding; the bind methods cast it back to the concrete layout type they
     * expect.
     */
    inner class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
