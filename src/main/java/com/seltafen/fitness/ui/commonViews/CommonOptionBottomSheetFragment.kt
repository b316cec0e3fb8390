/*
 * Shows a bottom sheet listing the option cells passed to newInstance, and forwards a tapped cell
 * to a listener on the hosting activity or parent fragment. The list is stored in the arguments as
 * a parcelable array under "data". setupViewData reads it back and hands it to
 * CommonOptionAdapter, which reports taps through onItemClick. The listener is found in onAttach.
 * If no host implements CommonOptionClick, a tap only dismisses the sheet, and the cancel row
 * always just dismisses.
 */
package com.seltafen.fitness.ui.commonViews

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.LayoutCommonOptionDialogBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseBottomSheetDialogFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommonOptionBottomSheetFragment : BaseBottomSheetDialogFragment<BaseViewModel, LayoutCommonOptionDialogBinding>(),
    CommonOptionAdapter.CommonOptionItemClick, FragmentNavigation {

    /**
     * Stays null until setupViewData runs, and also stays null if the arguments are missing; the
     * adapter then receives null.
     */
    private var itemList: List<CommonOptionCell>? = null
    private var optionCellItemClick: CommonOptionClick? = null
    override val viewModel: BaseViewModel by viewModel()
    lateinit var rvAdapter: CommonOptionAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting activity takes precedence over the parent fragment as click receiver
        when {
            activity is CommonOptionClick -> optionCellItemClick = activity as CommonOptionClick
            parentFragment is CommonOptionClick -> optionCellItemClick =
                parentFragment as CommonOptionClick
        }
    }

    companion object {
        /**
         * Keeping the list in the arguments Bundle, not in a field, means it survives the system
         * recreating the fragment.
         */
        fun newInstance(itemList: List<CommonOptionCell>) =
            CommonOptionBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArray("data", itemList.toTypedArray())
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)

    }

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setCancelable(true)
        setupViewData()
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): LayoutCommonOptionDialogBinding {
        return LayoutCommonOptionDialogBinding.inflate(inflater, container, false)
    }

    private fun setupViewData() {
        // The typed getParcelableArray overload exists only from API 33, so older releases use the
        // untyped call and a cast.
        itemList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelableArray("data", CommonOptionCell::class.java)?.toList()
        } else {
            // toList always yields a List, so this cast gives null only for missing arguments, and
            // element types go unchecked.
            arguments?.getParcelableArray("data")?.toList() as? List<CommonOptionCell>
        }

        // While the binding is null nothing is populated, so the sheet stays empty.
        _binding?.let {
            it.root.setBackgroundColor(Color.TRANSPARENT)
            it.cardView.setCardBackgroundColor(Color.TRANSPARENT)

            it.rvOptions.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
            it.layoutCancel.backgroundTintList = ColorStateList.valueOf(Colors.bg.card)
            it.tvCancel.setContent(
                TextContent(
                    requireContext().keyToString("sendCancel", com.seltafen.fitness.ui.R.string.sendCancel),
                    Font.title.h17.font,
                    Colors.fg.primary
                )
            )

            // Passing this as the receiver routes row taps to onItemClick.
            rvAdapter = CommonOptionAdapter(itemList, this)
            it.rvOptions.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            it.rvOptions.adapter = rvAdapter
            it.tvCancel.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onItemClick(itemCell: CommonOptionCell) {
        // Dismissal is requested first. The listener is then called with the tapped cell, or
        // skipped if onAttach found no host.
        dismiss()
        optionCellItemClick?.commonOptionItemClick(itemCell)
    }

    /**
     * Each constant carries a snake_case string in type.
     */
    enum class CommonOptionType(val type: String) {
        CONTACT_US("contact_us"),
        APPEARANCE("appearance"),
        CHAT_LONG_PRESS("chat_long_press")
    }

    /**
     * Implemented by the host activity or parent fragment to receive the tapped cell.
     */
    interface CommonOptionClick {
        fun commonOptionItemClick(cell: CommonOptionCell)
    }
}
