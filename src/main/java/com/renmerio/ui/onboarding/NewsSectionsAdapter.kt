/*
 * Shows section items two per row as square cells, each with a name, a tap action and a selection
 * tick. The init block measures the screen width once, and onCreateViewHolder gives every cell
 * that size. Outside code assigns the tracker. Binding reads the tracker to show or hide each
 * tick, while getKey and getPosition convert between list positions and DataResponseItem keys.
 * Taps on a cell's selector go straight to the listener, whatever the tracker holds.
 */
package com.renmerio.ui.onboarding

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.databinding.NewsSectionsItemBinding
import com.renmerio.models.DataResponseItem

/**
 * Adapter Responsible to populate News Sections List data on {@link RecyclerView}
 */
class NewsSectionsAdapter(
        context: Context,
        private var dataResponseItems: List<DataResponseItem>?,
        private val listener: RecyclerViewItemClickListener)

    : RecyclerView.Adapter<NewsSectionsAdapter.ViewHolder>() {
    private var itemWidth = 0
    /**
     * Assigned from outside after construction. While it is null, binding leaves the selector and
     * tick as the recycled view last showed them.
     */
    var tracker: SelectionTracker<DataResponseItem>? = null

    interface RecyclerViewItemClickListener {
        fun onItemSelected(dataResponseItem: DataResponseItem)
    }

    // Two items per row, square, filling the screen width minus the side margins
    private fun initializeDimensions(context: Context) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val display = wm.defaultDisplay

        val metrics = DisplayMetrics()
        display.getMetrics(metrics)
        // TOTAL_MARGINS is in dp and is converted with the current density, so 48 dp at density
        // 2.0 gives 96 px.
        val margins = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                TOTAL_MARGINS.toFloat(),
                context.resources.displayMetrics).toInt()
        // For example, a 1080 px screen minus 96 px of margins, split over 2, gives 492 px;
        // integer division drops any leftover pixel.
        itemWidth = (metrics.widthPixels - margins) / ITEM_PER_SPAN
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = NewsSectionsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        val root = binding.root
        val layoutParams = root.layoutParams

        // The width is reused as the height so cells stay square. The init block has already
        // computed itemWidth before any holder is created.
        layoutParams.width = itemWidth
        layoutParams.height = itemWidth
        root.layoutParams = layoutParams
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: NewsSectionsItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * One flag drives both the selector's activated state and the tick's visibility, so the
         * two always agree.
         */
        fun bind(activated: Boolean = false) {
            binding.selector.isActivated = activated
            if (activated)
                binding.imageTick.visibility = View.VISIBLE
            else
                binding.imageTick.visibility = View.GONE
        }

        /**
         * A new details object is built on each read, and both position and key use
         * adapterPosition at call time.
         */
        val itemDetails: ItemDetailsLookup.ItemDetails<DataResponseItem>
            get() = object : ItemDetailsLookup.ItemDetails<DataResponseItem>() {
                override fun getPosition(): Int {
                    return adapterPosition
                }

                override fun getSelectionKey(): DataResponseItem? {
                    return getKey(adapterPosition)
                }
            }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows appear until data is given.
        return if (dataResponseItems != null) dataResponseItems!!.size else 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        dataResponseItems?.let { bindDataToUi(holder, position) }

    }

    /**
     * The key is the item at that index in the current list. It is null only when there is no
     * list.
     */
    fun getKey(position: Int): DataResponseItem? {
        return if (dataResponseItems != null) dataResponseItems!![position] else null
    }

    fun getPosition(key: DataResponseItem): Int {
        // indexOf relies on DataResponseItem equality and returns -1 when the key is not in the
        // list.
        return dataResponseItems!!.indexOf(key)
    }

    private fun bindDataToUi(holder: ViewHolder, position: Int) {
        if (dataResponseItems != null) {
            val item = dataResponseItems!![position]
            if (item != null) {
                holder.binding.text.text = item.attributes?.name
                // The tapped item is passed directly to the listener, separate from the tracker's
                // selection.
                holder.binding.selector.setOnClickListener { listener.onItemSelected(item) }

                if (tracker != null)
                    holder.bind(tracker!!.isSelected(item))

            }
        }
    }

    init {
        initializeDimensions(context)
        // Together with getItemId, each row's stable id is simply its position, so position 3 gets
        // id 3.
        setHasStableIds(true)
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    companion object {
        private const val TOTAL_MARGINS = 48
        private const val ITEM_PER_SPAN = 2
    }
}
