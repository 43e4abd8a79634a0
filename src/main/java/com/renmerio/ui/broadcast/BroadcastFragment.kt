/*
 * Hosts a two-page ViewPager2 with tabs for live TV and live radio. The view binding exists only
 * while the view does: it is set in onCreateView and cleared in onDestroyView. onViewCreated
 * installs a FragmentStateAdapter tied to the host activity and links it to the tab strip through
 * TabLayoutMediator. It then enlarges the pager's touch slop by reflection, so a swipe must travel
 * further before the page changes.
 */
package com.renmerio.ui.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.renmerio.R
import com.renmerio.databinding.FragmentBroadcastBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Multiplier applied to the pager's touch slop; for example, a slop of 10 pixels becomes 80.
 */
internal const val TOUCH_OFFSET = 8

class BroadcastFragment : Fragment() {
    private var _binding: FragmentBroadcastBinding? = null
    /**
     * Usable only between onCreateView and onDestroyView. Reading it outside that window throws.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentBroadcastBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter is built from requireActivity(), so the pager and tabs are set up only when
        // an activity is attached; the slop change below runs either way.
        if (activity != null) {
            binding.viewPager.adapter =
                object : FragmentStateAdapter(requireActivity()) {
                    override fun getItemCount(): Int {
                        return 2
                    }

                    override fun createFragment(position: Int): Fragment {
                        return if (position == 0) LiveTvFragment.newInstance()
                        else LiveRadioFragment.newInstance()
                    }
                }

            // Titles follow the same index rule as createFragment, so tab 0 is live TV and tab 1
            // is live radio.
            TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
                tab.text =
                    if (position == 0) getString(R.string.live_tv) else getString(R.string.live_radio)
            }.attach()
        }
        binding.viewPager.reduceDragSensitivity()
    }

    // Raises the inner RecyclerView's touch slop so horizontal swipes need a longer drag
    fun ViewPager2.reduceDragSensitivity() {
        // Reads private fields by name through reflection; getDeclaredField throws
        // NoSuchFieldException if no field with that name exists.
        val recyclerViewField = ViewPager2::class.java.getDeclaredField("mRecyclerView")
        recyclerViewField.isAccessible = true
        val recyclerView = recyclerViewField.get(this) as RecyclerView

        val touchSlopField = RecyclerView::class.java.getDeclaredField("mTouchSlop")
        touchSlopField.isAccessible = true
        val touchSlop = touchSlopField.get(recyclerView) as Int
        touchSlopField.set(recyclerView, touchSlop * TOUCH_OFFSET)
    }
    companion object {
        @JvmStatic
        fun newInstance(): BroadcastFragment {
            return BroadcastFragment()
        }
    }
}
