/*
 * Shows a recipe-browsing screen that hosts a food-list child fragment under a themed header and
 * search field, all sharing one nutrition category view model. Setup shows the loading state,
 * styles the views, adds the list once, and wires observers: loading emissions toggle the spinner,
 * the day-wise data for the selected date stays observed, and each added-recipe emission saves the
 * day when it has changed. A query reaches the view model only on the keyboard's search action. A
 * successful result from a launched activity shows a toast and clears the selected category.
 */
package com.seltafen.fitness.nutrition.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentBrowseRecipeBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.SECTION
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.data.Food
import com.seltafen.repository.hubspot.HubSpotManager
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class BrowseRecipeFragment : BaseFragment<NutritionCategoryViewModel, FragmentBrowseRecipeBinding>() {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so the child list and
     * sibling fragments read and write the same state.
     */
    override val viewModel: NutritionCategoryViewModel by sharedViewModel()

    override fun statusBarParsedColor(): Int? = Colors.bg.default
    override fun navigationBarParsedColor(): Int? = Colors.bg.default

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentBrowseRecipeBinding.inflate(inflater, container, false)

    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        // Loading stays visible until the view model's loading LiveData emits false.
        showLoading(true)
        _binding?.apply {
            root.setBackgroundColor(Colors.bg.primary)
            cvHeader.setBackgroundColor(Colors.bg.default)
            searchLayout.setBackgroundColor(Colors.bg.default)
            tabSeparator.setBackgroundColor(Colors.strokes.regular)
            // SETUP HEADER
            setupHeader()

            etSearch.setBackgroundColor(Colors.bg.translucent)

            val drawableStart = ContextCompat.getDrawable(requireContext(), R.drawable.ic_search)
            drawableStart?.setTint(Colors.fg.light)
            etSearch.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null)
            etSearch.setHintTextColor(Colors.fg.light)
            etSearch.setTextColor(Colors.fg.primary)
            etSearch.setContents(
                TextContent(
                    "", Appearance.form.label,
                    Colors.fg.primary
                )
            )

            // All list, observer and search wiring sits inside this block, so an instance made
            // without arguments gets none of it.
            arguments?.apply {
                // After recreation the restored child already occupies main_content, so this check
                // stops a second list being stacked on top.
                if (childFragmentManager.findFragmentById(R.id.main_content) == null) {
                    childFragmentManager.beginTransaction()
                        .add(R.id.main_content, FoodListFragment.instance(SECTION.BROWSE_RECIPE.ordinal))
                        .commit()
                }
                // A missing key yields an empty string, which is passed to dayWise unchanged.
                val selectedDate = getString("selectedDate", "")
                viewModel.loading.observe(this@BrowseRecipeFragment) { showLoading(it) }
                // No-op observer; keeps the day-wise LiveData active
                viewModel.dayWise(selectedDate, "").observe(this@BrowseRecipeFragment) {
                }
                viewModel.addedBrowsedRecipeLiveData.observe(this@BrowseRecipeFragment) {
                    // Both the analytics event and the save are gated on isDayWiseChanged, so an
                    // emission with no change in the day does neither.
                    if (viewModel.isDayWiseChanged()) {
                        HubSpotManager.logHubSpotEvent("client_logged_meal")
                        viewModel.saveDayWise()
                    }
                }
                // The close icon is shown only while the field holds text: typing "a" shows it,
                // and clearing the field hides it again.
                etSearch.addTextChangedListener(afterTextChanged = {
                    Visibility(!it.isNullOrEmpty(), closeSearch)
                })
                etSearch.setOnEditorActionListener { textView, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Returning true consumes the search action, while every other action
                        // returns false so the default editor handling still runs.
                        viewModel.requestRecipeSearch(textView?.text.toString())
                        return@setOnEditorActionListener true
                    }
                    return@setOnEditorActionListener false
                }
                closeSearch.setOnClickListener {
                    KeyboardUtil.hideKeyboard(requireActivity())
                    // Setting empty text fires the text watcher above, which hides the close icon.
                    etSearch.setText("")
                    etSearch.clearFocus()
                }
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-applies the bar colours each time the fragment is shown again after being hidden.
        if (!hidden) initStatusAndNavigationBar()
    }

    companion object {
        /**
         * Three arguments are stored, but only selectedDate is read in this class.
         */
        fun newInstance(weekDocReference: String, selectedDate: String, dayIndex: Int) =
            BrowseRecipeFragment().apply {
                arguments = Bundle().apply {
                    putString("weekDocReference", weekDocReference)
                    putString("selectedDate", selectedDate)
                    putInt("dayIndex", dayIndex)
                }
            }
    }

    private fun setupHeader() {
        _binding?.fdHeader?.apply {
            setHeaderModel(
                HeaderMediaModel.getHeaderModel(activity?.keyToString("browseRecipesTitle", R.string.browseRecipesTitle) ?: ""),
                Colors.bg.default,
                Colors.bg.default,
                0,
                false,
                onStatusBarColorChange = { setChangedStatusBarColor(it) }
            )
            setLeftButton(R.drawable.ic_fd_back) {
                activity?.onBackPressed()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so cancelled results change nothing.
        if (resultCode == Activity.RESULT_OK) {
            val category = data?.getStringExtra("key_selected_category") ?: ""
            val food: Food? = data?.getParcelableExtra("key_food_item")
            activity?.apply {
                showShortToast("${food?.name} added in ${viewModel.getCategoryName(category)}")
            }
            // The category is reset after every successful result, once the toast has read its
            // name.
            viewModel.setCategory("")
        }
    }
}
