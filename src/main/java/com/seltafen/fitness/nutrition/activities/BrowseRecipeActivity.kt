/*
 * Runs the recipe-browsing screen. It styles the header and search field, then, only when the
 * launching intent has extras, adds a FoodListFragment for the browse-recipe section and connects
 * the view model. The view model's loading LiveData drives the loading overlay, and dayWise is
 * observed for the selected date. Each emission of addedBrowsedRecipeLiveData saves the day-wise
 * record and logs a HubSpot event, but only when that record has changed. A search runs only on
 * the keyboard's search action. On RESULT_OK from a child screen, a toast names the added food. On
 * destroy, shared repository state is cleared.
 */
package com.seltafen.fitness.nutrition.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivityBrowseRecipeBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.nutrition.fragments.FoodListFragment
import com.seltafen.fitness.nutrition.vms.NutritionCategoryViewModel
import com.seltafen.fitness.nutrition.vms.SECTION
import com.seltafen.fitness.support.extension.hideKeyboard
import com.seltafen.fitness.support.extension.showShortToast
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.data.Food
import com.seltafen.repository.hubspot.HubSpotManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrowseRecipeActivity :
    BaseScopeActivity<NutritionCategoryViewModel, ActivityBrowseRecipeBinding>() {
    override val viewModel: NutritionCategoryViewModel by viewModel()

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.default
    }

    override fun getBindingView(inflater: LayoutInflater): ActivityBrowseRecipeBinding {
        return ActivityBrowseRecipeBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The overlay is shown before anything is connected, and only viewModel.loading changes it
        // again; that observer is registered only inside the extras block below.
        showLoading(true)
        get_binding()?.apply {
            root.setBackgroundColor(Colors.bg.primary)
            cvHeader.setBackgroundColor(Colors.bg.default)
            searchLayout.setBackgroundColor(Colors.bg.default)
            tabSeparator.setBackgroundColor(Colors.strokes.regular)
            setupHeader()
            etSearch.setBackgroundColor(Colors.bg.translucent)
            val searchIcon = ContextCompat.getDrawable(this@BrowseRecipeActivity, R.drawable.ic_search)
            searchIcon?.setTint(Colors.fg.light)
            etSearch.setCompoundDrawablesWithIntrinsicBounds(searchIcon, null, null, null)
            etSearch.setHintTextColor(Colors.fg.light)
            etSearch.setTextColor(Colors.fg.primary)
            etSearch.setContents(TextContent("", Appearance.form.label, Colors.fg.primary))
            // The fragment, the observers and the search listeners are all set up only when extras
            // is non-null; with no extras, none of them is attached.
            intent.extras?.also { bundle ->
                supportFragmentManager
                    .beginTransaction()
                    .add(
                        R.id.main_content,
                        FoodListFragment.instance(SECTION.BROWSE_RECIPE.ordinal)
                    )
                    .commit()
                // A missing "selectedDate" becomes an empty string and is passed to dayWise
                // unchanged.
                val selectedDate = bundle.getString("selectedDate", "")

                viewModel.loading.observe(this@BrowseRecipeActivity) {
                    showLoading(it)
                }

                // The callback is empty; observing keeps the returned LiveData active while this
                // activity is started.
                viewModel.dayWise(selectedDate, "").observe(this@BrowseRecipeActivity) {
                }
                viewModel.addedBrowsedRecipeLiveData.observe(this@BrowseRecipeActivity) {
                    // Guarding on isDayWiseChanged means an emission with no real change neither
                    // saves nor logs the event.
                    if (viewModel.isDayWiseChanged()) {
                        HubSpotManager.logHubSpotEvent("client_logged_meal")
                        viewModel.saveDayWise()
                    }
                }
                etSearch.addTextChangedListener(
                    object : TextWatcher {
                        override fun beforeTextChanged(
                            s: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }

                        override fun afterTextChanged(s: Editable?) {
                            // Runs after every edit, passing whether the field has text together
                            // with closeSearch to Visibility.
                            Visibility(s.isNullOrEmpty().not(), closeSearch)
                        }
                    }
                )
                // Only IME_ACTION_SEARCH is consumed and sent to the view model; any other action
                // returns false so default editor handling still runs, and typing alone never
                // searches.
                etSearch.setOnEditorActionListener { v, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        viewModel.requestRecipeSearch(v?.text.toString())
                        true
                    } else {
                        false
                    }
                }
                val activity = this@BrowseRecipeActivity
                // Hides the keyboard, then empties the field, which fires afterTextChanged with
                // empty text, then drops focus; no new search is requested.
                closeSearch.setOnClickListener {
                    activity.hideKeyboard()
                    etSearch.setText("")
                    etSearch.clearFocus()
                }
            }
        }
    }

    /**
     * The title falls back to R.string.browseRecipesTitle inside keyToString, and becomes "" if
     * that still yields null.
     */
    private fun setupHeader() {
        get_binding()?.apply {
            fdHeader.setHeaderModel(
                HeaderMediaModel.getHeaderModel(
                    keyToString(this@BrowseRecipeActivity, "browseRecipesTitle", R.string.browseRecipesTitle) ?: ""
                ),
                Colors.bg.default,
                Colors.bg.default,
                0,
                false
            )
            fdHeader.setLeftButton(R.drawable.ic_fd_back) {
                onBackPressed()
            }
        }
    }

    /**
     * Any request code is handled. Only RESULT_OK shows the toast, using the food name and the
     * category name looked up from "key_selected_category" (an empty key when absent). The
     * category is then reset to "".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            val categoryKey = data?.getStringExtra("key_selected_category") ?: ""
            val food = data?.getParcelableExtra<Food>("key_food_item")
            this.showShortToast("${food?.name} added in ${viewModel.getCategoryName(categoryKey)}")
            viewModel.setCategory("")
        }
    }

    /**
     * Clears the repository-held category mapping and day-wise local copy so this screen's state
     * is not carried into later screens.
     */
    override fun onDestroy() {
        super.onDestroy()
        FoodRecipeRepository.clearCategoryMapping()
        DayWiseRepository.setDayWiseLocalCopy(null)
    }
}
