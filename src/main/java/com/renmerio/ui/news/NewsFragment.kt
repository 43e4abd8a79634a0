/*
 * Hosts the News tab's two pages in a ViewPager2, with tab labels set by TabLayoutMediator. The
 * view binding exists only from onCreateView to onDestroyView and is cleared there, so the
 * fragment keeps no destroyed view.
 */
package com.renmerio.ui.news

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renmerio.R
import com.renmerio.constants.AppConstants
import com.renmerio.databinding.FragmentNewsBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The News tab: the Headlines and My News pages.
 */
class NewsFragment : Fragment() {
    private var _binding: FragmentNewsBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentNewsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FragmentStateAdapter(this) ties the pages to this fragment's lifecycle and child
        // fragment manager.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = AppConstants.NEWS_TAB_COUNT

            // Any position other than 0 gives My News here and in the tab labels, so both branches
            // must stay in step with NEWS_TAB_COUNT.
            override fun createFragment(position: Int): Fragment =
                if (position == 0) HeadlinesFragment.newInstance() else MyNewsFragment.newInstance()
        }
        // The adapter is set first because attach() throws if the pager has no adapter.
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = getString(if (position == 0) R.string.headlines else R.string.my_news)
        }.attach()
    }
}
