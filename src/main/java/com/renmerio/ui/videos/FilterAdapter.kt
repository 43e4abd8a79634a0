/*
 * Shows a list of DataResponseItem filters as checkboxes labelled with each item's attribute name,
 * and reports every check change through onFilterSelectionChange. A SelectionTracker set from
 * outside decides the checked state when a row is bound. ViewHolder.getItemDetails, getKey and
 * getPosition hand the selection library items as keys and their list positions.
 */
package com.renmerio.ui.videos

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.databinding.FilterItemBinding
import com.renmerio.models.DataResponseItem

class FilterAdapter(
    val onFilterSelectionChange: (selectedFilter:DataResponseItem,isChecked:Boolean)->Unit
) :RecyclerView.Adapter<FilterAdapter.ViewHolder>() {
        /**
         * Inner, so each holder can read the adapter's tracker and getKey.
         */
        inner class ViewHolder(val binding:FilterItemBinding):RecyclerView.ViewHolder(binding.root){

            /**
             * The details read the holder's adapter position each time they are asked, and the key
             * is the item at that position.
             */
            fun getItemDetails():ItemDetailsLookup.ItemDetails<DataResponseItem>{
                return object : ItemDetailsLookup.ItemDetails<DataResponseItem>(){
                    override fun getPosition(): Int {
                        return adapterPosition
                    }

                    override fun getSelectionKey(): DataResponseItem? {
                        return getKey(adapterPosition)
                    }
                }
            }

            fun bind(item: DataResponseItem){
                binding.checkBox.text=item.attributes?.name
                // When tracker is null the checkbox's checked state is left as it is.
                tracker?.let {
                    binding.checkBox.isChecked=it.isSelected(item)
                }
            }
        }

    /**
     * Never changed in place: addItems and clear assign a new list.
     */
    private var items: List<DataResponseItem> = ArrayList()

    /**
     * Assigned from outside after construction; bind reads it on every row.
     */
    var tracker: SelectionTracker<DataResponseItem>? = null

    init {
        setHasStableIds(true)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FilterAdapter.ViewHolder {

        val inflater = LayoutInflater.from(parent.context)

        val binding: FilterItemBinding = FilterItemBinding.inflate(inflater, parent, false);
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: FilterAdapter.ViewHolder, position: Int) {
        // The previous item's listener goes first, so setting the checked state reports nothing.
        holder.binding.checkBox.setOnCheckedChangeListener(null)
        holder.bind(items[position])
        // The position captured here picks the item, which is passed with the new checked state to
        // onFilterSelectionChange.
        holder.binding.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
            onFilterSelectionChange(items[position],isChecked)
            return@setOnCheckedChangeListener
        }
    }

    fun getKey(position: Int):DataResponseItem{
        return items[position]
    }

    fun getPosition(key: DataResponseItem):Int{
        // Matches by equals; a key not in the list gives -1.
        return items.indexOf(key)
    }

    fun clear() {
        // Sends no change notification itself; the next non-empty addItems redraws the whole list.
        items = ArrayList()
    }

    /**
     * Null or empty input changes nothing. Otherwise the new items are appended, so 3 items plus 2
     * gives 5. If the list was empty, the passed list is used as it is.
     */
    fun addItems(items: List<DataResponseItem>?) {
        if(!items.isNullOrEmpty()){
            this.items = if(this.items.isEmpty())
                items
            else
                this.items + items
            notifyDataSetChanged()
        }
    }

    /**
     * The id is the position, so the item at index 2 has id 2.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }
}
