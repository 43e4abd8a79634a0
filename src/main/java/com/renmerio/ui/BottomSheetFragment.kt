/*
 * Shows a bottom sheet that lets the user follow or unfollow one news section, identified by an ID
 * passed in the fragment arguments. onCreate resolves the section through SectionsManager.
 * onViewCreated shows either Follow or Unfollow, depending on whether the section is already
 * followed. Each of those buttons updates SectionsManager, notifies the host through
 * OnFragmentInteractionListener and dismisses the sheet, while Cancel only dismisses it. The host
 * context must implement the listener, or onAttach throws.
 */
package com.renmerio.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renmerio.R
import com.renmerio.databinding.SectionsBottomSheetBinding
import com.renmerio.helpers.SectionsManager
import com.renmerio.models.DataResponseItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val ARG_SECTION_ID = "section_id"

class BottomSheetFragment : BottomSheetDialogFragment() {
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Stays null when the fragment has no arguments, and is then passed as null to every
     * SectionsManager call.
     */
    private var section: DataResponseItem? = null

    private var _binding: SectionsBottomSheetBinding? = null
    /**
     * Valid only from onCreateView until _binding is cleared in onDestroy; reading it outside that
     * span throws a NullPointerException.
     */
    val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.TransparentDialog)
        arguments?.let {
            section = SectionsManager.getSectionById(requireActivity(), it.getString(ARG_SECTION_ID))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = SectionsBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the binding so the fragment no longer holds its views after destruction.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Exactly one of the two buttons is visible, chosen from the current following state of
        // the section.
        if (SectionsManager.isFollowingSection(requireActivity(), section)) {
            binding.buttonFollow.visibility = View.GONE
            binding.buttonUnfollow.visibility = View.VISIBLE

        } else {
            binding.buttonFollow.visibility = View.VISIBLE
            binding.buttonUnfollow.visibility = View.GONE

        }

        binding.buttonFollow.setOnClickListener {
            SectionsManager.followNewsSections(requireActivity(), section)
            // The listener is called after SectionsManager has saved the change, so the host sees
            // the updated following state.
            listener?.onSectionFollowingChange()
            dismiss()
        }

        binding.buttonUnfollow.setOnClickListener {
            SectionsManager.unFollowSections(requireActivity(), section)
            listener?.onSectionFollowingChange()
            dismiss()
        }
        binding.buttonCancel.setOnClickListener { dismiss() }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // Fails at attach time instead of silently losing follow-change callbacks later.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment stops referencing the host once detached.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onSectionFollowingChange()
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param sectionId id of the section shown in the sheet.
         * @return A new instance of fragment BottomSheetFragment.
         */
        @JvmStatic
        fun newInstance(sectionId: String?): BottomSheetFragment =
            BottomSheetFragment().apply {
                // Arguments are kept across fragment recreation, so onCreate can resolve the same
                // section again after a configuration change.
                arguments = Bundle().apply {
                    putString(ARG_SECTION_ID, sectionId)
                }
            }
    }
}
