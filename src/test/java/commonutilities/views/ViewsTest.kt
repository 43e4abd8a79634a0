/*
 * Tests two view helpers under Robolectric: the LoadingIndicator dialog with its generated view
 * binding, and EmptyViewRecyclerView's empty view. The first test builds an indicator from a
 * LoadingIndicatorConfig and checks text, tint, cancelability, live message updates and hiding. It
 * then shows that a default indicator replaces the earlier dialog, and checks the binding's
 * inflate and bind behaviour. The second test drives an adapter through each change notification
 * and checks that the empty view's visibility follows the item count. It also checks that the
 * empty view stops following an adapter once that adapter is replaced.
 */
package commonutilities.views

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.renmerio.AppTest
import commonutilities.R
import commonutilities.databinding.LoadingIndicatorViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class ViewsTest : AppTest() {

    @Test
    fun loadingIndicatorShowsMessageWithTintAndHides() {
        val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val indicator = LoadingIndicator.getInstance(act, LoadingIndicatorConfig("Fetching", Color.RED, true))
        val binding = indicator.binding
        assertEquals("Fetching", binding.text.text.toString())
        // The tint is read from the current layer of the indeterminate drawable and compared by
        // value with an SRC_ATOP filter.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), binding.progress.indeterminateDrawable.current.colorFilter)
        indicator.show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertTrue(shadowOf(dialog).isCancelable)
        // assertSame shows that the dialog displays the binding's own views rather than a second
        // inflation.
        assertSame(binding.progress, dialog.findViewById(R.id.progress))
        indicator.setMessage("Almost there")
        assertEquals("Almost there", dialog.findViewById<TextView>(R.id.text)!!.text.toString())
        indicator.hide()
        assertFalse(dialog.isShowing)

        indicator.show()
        // Showing a new indicator, here built without a config, is expected to close the dialog
        // still on screen.
        LoadingIndicator.getInstance(act).show()
        assertFalse("the replaced dialog closes", dialog.isShowing)
        val plain = ShadowDialog.getLatestDialog()
        assertFalse(shadowOf(plain).isCancelable)
        // Without a config, the test expects the text "Loading...", a green tint and a dialog that
        // cannot be cancelled.
        assertEquals("Loading...", LoadingIndicator.binding.text.text.toString())
        assertEquals(PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), LoadingIndicator.binding.progress.indeterminateDrawable.current.colorFilter)
        LoadingIndicator.hide()
        assertFalse(plain.isShowing)
        assertTrue(dialog !== plain)

        val parent = FrameLayout(act)
        // With attachToParent set to true, inflate adds the root to the given parent.
        assertSame(parent, LoadingIndicatorViewBinding.inflate(act.layoutInflater, parent, true).root.parent)
        // bind on a layout that lacks the progress view fails with a NullPointerException naming
        // that id.
        val missing = assertThrows(NullPointerException::class.java) { LoadingIndicatorViewBinding.bind(LinearLayout(act)) }
        assertEquals("Missing required view with ID: com.renmerio:id/progress", missing.message)
    }

    /**
     * The item count reads the backing list, so each test mutates the list before notifying. Rows
     * are bare TextViews because only the count matters here.
     */
    private class Items(val list: MutableList<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(TextView(parent.context)) {}
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
        override fun getItemCount() = list.size
    }

    @Test
    fun emptyViewFollowsTheAdapterOnEveryChangeNotification() {
        // A null AttributeSet is enough here, since no XML attributes are needed.
        val list = EmptyViewRecyclerView(app, null)
        val empty = View(app)
        list.setEmptyView(empty)
        val items = mutableListOf<String>()
        val adapter = Items(items)
        list.adapter = adapter
        // Attaching an adapter with zero items shows the empty view at once, before any
        // notification.
        assertEquals(View.VISIBLE, empty.visibility)
        // The list grows before the notification fires, so the count read during the notification
        // is already 1.
        items += "a"; adapter.notifyItemInserted(0)
        assertEquals(View.GONE, empty.visibility)
        items.clear(); adapter.notifyItemRemoved(0)
        assertEquals(View.VISIBLE, empty.visibility)
        items += listOf("a", "b"); adapter.notifyDataSetChanged()
        assertEquals(View.GONE, empty.visibility)
        // Each remaining kind of notification puts a wrongly shown empty view right.
        listOf<() -> Unit>({ adapter.notifyItemMoved(0, 1) }, { adapter.notifyItemChanged(0) },
            { adapter.notifyItemChanged(0, "payload") }, { adapter.notifyItemRangeInserted(2, 0) }).forEach {
            // Forcing VISIBLE first means only the notification can produce GONE.
            // notifyItemRangeInserted(2, 0) inserts nothing but must still trigger the check.
            empty.visibility = View.VISIBLE
            it()
            assertEquals(View.GONE, empty.visibility)
        }
        // A replaced adapter no longer drives the empty view.
        list.adapter = Items(mutableListOf())
        assertEquals(View.VISIBLE, empty.visibility)
        // The old adapter now holds two items, yet its notification leaves the empty view visible.
        // This shows its observer was removed when the adapter was replaced.
        adapter.notifyDataSetChanged()
        assertEquals(View.VISIBLE, empty.visibility)
        // A null adapter is treated like an empty one.
        list.adapter = null
        assertEquals(View.VISIBLE, empty.visibility)
    }
}
