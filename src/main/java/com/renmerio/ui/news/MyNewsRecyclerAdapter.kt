/*
 * Shows the user's followed news sections as one flat RecyclerView list. Each MyNewsSectionModel
 * uses its newsType to choose whether it is drawn as a section header, a normal article row or a
 * section footer. updateNews refills the list passed to the constructor in place and then redraws.
 * Taps go to the listener: article rows report the title and URL, while the header's unfollow icon
 * and the footer text report the section id.
 */
package com.renmerio.ui.news

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.renmerio.constants.AppConstants
import com.renmerio.databinding.MyNewsFooterNewsItemBinding
import com.renmerio.databinding.MyNewsHeaderNewsItemBinding
import com.renmerio.databinding.MyNewsNormalNewsItemBinding
import com.renmerio.helpers.AppHelper
import com.renmerio.helpers.loadImage
import com.renmerio.models.MyNewsSectionModel

/**
 * The list is shared with the caller, because updateNews mutates that same instance; a null list
 * keeps the adapter permanently empty.
 */
class MyNewsRecyclerAdapter(
    private var myNewsSectionModels: MutableList<MyNewsSectionModel>?,
    var recyclerViewItemClickListener: RecyclerViewItemClickListener
) : RecyclerView.Adapter<MyNewsRecyclerAdapter.ViewHolder>() {

    /**
     * Section-level callbacks receive the section id, which may be null when the model has no
     * section.
     */
    interface RecyclerViewItemClickListener {
        fun onNewsItemClick(title: String?, url: String?)
        fun onMoreClick(sectionId: String?)
        fun onUnFollowMenuClick(sectionId: String?)
    }

    // View types: 0 = header, 1 = normal item, anything else = footer
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val viewHolder: ViewHolder = when (viewType) {
            AppConstants.NEWS_TYPE_HEADER -> ViewHolder(
                MyNewsHeaderNewsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            AppConstants.NEWS_TYPE_NORMAL -> ViewHolder(
                MyNewsNormalNewsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
            else -> ViewHolder(
                MyNewsFooterNewsItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent, false
                )
            )
        }
        return viewHolder
    }

    /**
     * A null list counts as zero rows.
     */
    override fun getItemCount(): Int {
        return myNewsSectionModels?.size ?: 0
    }

    /**
     * Any view type other than header or normal is bound as a footer, matching the fallback in
     * onCreateViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            AppConstants.NEWS_TYPE_HEADER -> bindDataToHeaderItem(holder, position)
            AppConstants.NEWS_TYPE_NORMAL -> bindDataToNormalItem(holder, position)
            else -> bindDataToFooterItem(holder, position)
        }
    }

    /**
     * Falls back to the normal row type when the list or the model's newsType is null.
     */
    override fun getItemViewType(position: Int): Int {
        return myNewsSectionModels?.get(position)?.newsType ?: AppConstants.NEWS_TYPE_NORMAL
    }

    /**
     * Clears the constructor's list and copies data into it, so a null or empty argument leaves
     * zero rows. If that list is null, nothing is stored and only the redraw happens.
     */
    fun updateNews(data: List<MyNewsSectionModel>?) {
        myNewsSectionModels?.clear()
        if (!data.isNullOrEmpty()) {
            myNewsSectionModels?.addAll(data)
        }
        notifyDataSetChanged()
    }

    /**
     * Header rows add the section name and an unfollow icon to the article image, title and time.
     */
    private fun bindDataToHeaderItem(holder: ViewHolder, position: Int) {
        val binding = (holder.binding as? MyNewsHeaderNewsItemBinding) ?: return

        myNewsSectionModels?.let {
            val item = it[position] ?: return
            // The image comes from the model's own imageUrl rather than being resolved from the
            // article.
            binding.imageMyNewsHeaderNews.loadImage(item.imageUrl)
            binding.textSection.text = item.section?.attributes?.name
            binding.textMyNewsHeaderNewsTitle.text = item.dataResponseItem?.attributes?.title
            binding.textMyNewsHeaderNewsTime.text = AppHelper.getPublicationTimeForDisplay(
                item.dataResponseItem?.attributes?.publicationTime
            )

            // The title is read straight from the article attributes, while the URL is resolved
            // through AppHelper.
            binding.rootMyNewsHeaderNews.setOnClickListener {
                recyclerViewItemClickListener.onNewsItemClick(
                    item.dataResponseItem?.attributes?.title,
                    AppHelper.getArticleUrl(item.dataResponseItem)
                )
            }

            // Unfollow reports the section the row belongs to, not the article.
            binding.imageUnfollow.setOnClickListener {
                recyclerViewItemClickListener.onUnFollowMenuClick(
                    item.section?.id
                )
            }
        }
    }

    /**
     * Same as the header binding, but without the section name and the unfollow action.
     */
    private fun bindDataToNormalItem(holder: ViewHolder, position: Int) {
        val binding = (holder.binding as? MyNewsNormalNewsItemBinding) ?: return

        myNewsSectionModels?.let {
            val item = it[position] ?: return
            binding.imageMyNewsNormalNews.loadImage(item.imageUrl)
            binding.textMyNewsNormalNewsTitle.text = item.dataResponseItem?.attributes?.title
            binding.textMyNewsNormalNewsTime.text = AppHelper.getPublicationTimeForDisplay(
                item.dataResponseItem?.attributes?.publicationTime
            )

            binding.rootMyNewsNormalNews.setOnClickListener {
                recyclerViewItemClickListener.onNewsItemClick(
                    item.dataResponseItem?.attributes?.title,
                    AppHelper.getArticleUrl(item.dataResponseItem)
                )
            }
        }
    }

    /**
     * Footer rows only wire up the more action; no data from the model is displayed.
     */
    private fun bindDataToFooterItem(holder: ViewHolder, position: Int) {
        val binding = (holder.binding as? MyNewsFooterNewsItemBinding) ?: return

        myNewsSectionModels?.let {
            val item = it[position] ?: return
            // Passes the row's section id to onMoreClick.
            binding.textFooter.setOnClickListener {
                recyclerViewItemClickListener.onMoreClick(
                    item.section?.id
                )
            }
        }
    }


    /**
     * Holds any generated binding; the bind methods cast it back and skip rows whose layout does
     * not match.
     */
    inner class ViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)
}
