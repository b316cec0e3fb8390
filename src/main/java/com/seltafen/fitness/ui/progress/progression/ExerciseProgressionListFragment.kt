/*
 * Shows a searchable list of exercise progressions whose contents come from three view-model
 * streams: the progression event, search results and bookmarks. All three feed onExerciseValue,
 * which toggles the empty layout and hands the cells to the adapter. viewInitialization runs in a
 * fixed order: view and adapter setup first, then listeners, then observers. Each keystroke in the
 * search field is forwarded to the view model. The header's right button flips the view model's
 * bookmark flag and redraws its icon. Tile, add and search-cell taps push detail, log or search
 * screens over the current content.
 */
package com.seltafen.fitness.ui.progress.progression

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.FragmentExerciseProgressionBinding
import com.seltafen.fitness.explore.ExploreSearchActivity
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.progress.cell.ProgressionExerciseCell
import com.seltafen.fitness.modules.progress.cell.ProgressionSearchCell
import com.seltafen.fitness.modules.progress.view.AbstractExerciseProgressionListFragment
import com.seltafen.fitness.modules.progress.viewmodel.ExerciseLogViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.ui.progress.adapter.ExerciseProgressionAdapter
import com.seltafen.fitness.views.FDHeaderView
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.core.AggregateRepository
import com.seltafen.repository.data.ExploreTabType
import com.seltafen.repository.platform.data.domain.ExerciseTypeKeys
import live.hms.roomkit.hideKeyboard

class ExerciseProgressionListFragment :
    AbstractExerciseProgressionListFragment<FragmentExerciseProgressionBinding>(),
    FragmentNavigation,
    OnCellSelectListener {
    /**
     * Created in setupExerciseRecyclerView. Until then it is null, so any setData call made
     * through the safe call is skipped.
     */
    private var mExerciseAdapter: ExerciseProgressionAdapter? = null

    override fun statusBarParsedColor(): Int? =
        Colors.bg.default

    override fun navigationBarParsedColor(): Int? =
        Colors.bg.default

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentExerciseProgressionBinding {
        return FragmentExerciseProgressionBinding.inflate(inflater, container, false)
    }

    /**
     * Observers are attached last so the adapter already exists when LiveData delivers a value it
     * is holding; otherwise onExerciseValue would drop that first list.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
    }

    private fun setupViewModelObserver() {
        viewModel.observePlanLiveData()
        // Tied to viewLifecycleOwner, so this observer is removed when the view is destroyed. The
        // two observers below use the fragment itself as owner.
        viewModel.mExerciseProgressionLive.observe(viewLifecycleOwner, EventObserver {
            onExerciseValue(it.toMutableList())
        })

        viewModel.searchLiveData.observe(this) {
            onExerciseValue(it.toMutableList())
        }

        viewModel.bookmarkLiveData.observe(this) {
            // A null or empty bookmark list switches the error area to no-bookmark texts, shows
            // the subtitle and hides retry. The empty list passed below then makes layoutEmpty
            // visible.
            if (it.isNullOrEmpty()) {
                _binding?.ivError?.setImageResource(com.seltafen.fitness.ui.R.drawable.ic_no_workout_favorite)
                _binding?.tvErrorTitle?.setContent(
                    TextContent(
                        getContext()?.keyToString("noBookMarkedExerciseTitle"),
                        Font.title.h17,
                        Colors.fg.primary
                    )
                )
                _binding?.tvSubtitle?.setContent(
                    TextContent(
                        getContext()?.keyToString("noBookmarkedExerciseSubTitle"),
                        Font.body.regular,
                        Colors.fg.gray
                    )
                )
                Visibility(true, _binding?.tvSubtitle)
                Visibility(false, _binding?.btnRetry)
            }
            // orEmpty turns a null emission into an empty list, so the empty state is shown
            // instead of skipping the update.
            onExerciseValue(it.orEmpty().toMutableList())
        }
    }

    private fun setupListener() {
        _binding?.let { binding ->
            binding.etSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The whole current text is sent on every change. The close button is visible
                    // only while the field is non-empty.
                    viewModel.searchData(s.toString())
                    Visibility(!s.isNullOrEmpty(), binding.closeSearch)
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })

            // setText("") fires onTextChanged, which calls searchData("") and hides the close
            // button, so the list is reset without a separate call.
            binding.closeSearch.setOnClickListener {
                activity?.let { it1 ->
                    it1.hideKeyboard()
                }
                binding.etSearch.setText("")
                binding.etSearch.clearFocus()
            }
        }
    }

    /**
     * Clearing the text also fires onTextChanged, so the search is reset here as well; the
     * explicit Visibility call hides the close button either way.
     */
    private fun clearSearchField() {
        _binding?.let {
            it.etSearch.text?.clear()
            it.etSearch.clearFocus()
            Visibility(false, it.closeSearch)
        }
    }

    private fun setupView() {
        _binding?.apply {
            searchLayout.setBackgroundColor(Colors.bg.default)
            closeSearch.setColorFilter(Colors.fg.light)
            root.setBackgroundColor(Colors.bg.secondary)
        }
        setupHeader()
        setupExerciseRecyclerView()
    }

    private fun setupHeader() {
        _binding?.let { it ->
            it.fdHeader.apply {
                setTopLevelViewRef(it.rvProgression, requireActivity())

                val model = HeaderMediaModel.getHeaderModel(getString(com.seltafen.fitness.ui.R.string.exercisesTitle))
                val textColor = Colors.bg.default
                val backgroundColor = Colors.bg.default
                setHeaderModel(
                    model,
                    textColor,
                    backgroundColor,
                    0,
                    false,
                    0,
                    true
                )

                setLeftButton(R.drawable.ic_fd_back) {
                    KeyboardUtil.hideKeyboard(activity)
                    activity?.onBackPressed()
                }
                // Toggle first, then redraw: updateBookmarkIcon reads isBookmarkEnabled, so
                // reversing these two calls would show the previous state.
                setRightButton(R.drawable.ic_progress_add) {
                    viewModel.toggleBookmark()
                    updateBookmarkIcon(this@ExerciseProgressionListFragment, it.fdHeader)
                }
                // Sets the starting icon from the current flag, which onDestroyView resets to
                // false.
                updateBookmarkIcon(this@ExerciseProgressionListFragment, it.fdHeader)
            }
        }
    }

    /**
     * Checked icon when the view model's flag is true, unchecked otherwise. It only reads the flag
     * and never changes it.
     */
    private fun updateBookmarkIcon(fragment: ExerciseProgressionListFragment, mHeader: FDHeaderView) {
        if (fragment.viewModel.isBookmarkEnabled) {
            mHeader.updateRightButtonIcon(R.drawable.ic_fd_bookmark_checked)
        } else {
            mHeader.updateRightButtonIcon(R.drawable.ic_fd_bookmark_unchecked)
        }
    }

    private fun setupExerciseRecyclerView() {
        _binding?.rvProgression?.let {
            it.layoutManager = LinearLayoutManager(it.context)
            mExerciseAdapter = ExerciseProgressionAdapter(object :
                ExerciseProgressionAdapter.ExerciseInteractionListener {
                override fun onBookmarkClicked(exercise: ProgressionExerciseCell) {
                    // Writes the negation of the cell's current bookmark state for that id and
                    // type. Example: isBookmarked false sends true. The cell object itself is not
                    // modified here.
                    AggregateRepository.updateExerciseBookmark(
                        exercise.exercise.exId,
                        exercise.exercise.type,
                        !exercise.exercise.isBookmarked
                    )
                }

                override fun onTileClicked(exercise: ProgressionExerciseCell, selectedType: String?) {
                    openExerciseDetail(exercise, selectedType)
                }

                override fun onAddClicked(exercise: ProgressionExerciseCell) {
                    openExerciseLog(
                        exercise.exercise.exId,
                        exercise.exercise.type
                    )
                }
            }, this)
            it.adapter = mExerciseAdapter
        }
    }

    /**
     * The query defaults to empty. The exercises tab value and the query travel as the
     * "search_type" and "search_query" extras.
     */
    private fun openSearchFor(query: String = "") {
        startActivity(Intent(requireActivity(), ExploreSearchActivity::class.java).apply {
            putExtra("search_type", ExploreTabType.EXERCISES.value)
            putExtra("search_query", query)
        })
        activity?.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left)
    }

    /**
     * Either way the list is passed to the adapter, so an empty result also clears the rows that
     * were shown before.
     */
    private fun onExerciseValue(exercise: List<Cell>) {
        _binding?.apply {
            if (exercise.isEmpty()) {
                Visibility(true, layoutEmpty)
            } else {
                Visibility(false, layoutEmpty)
            }
            mExerciseAdapter?.setData(exercise)
        }
    }

    private fun openExerciseDetail(exercise: ProgressionExerciseCell, selectedType: String?) {
        KeyboardUtil.hideKeyboard(activity)
        // Only null is checked; the cast below requires the host to be a BaseActivity.
        if (activity != null) {
            val fragment = ExerciseProgressionDetailFragment.newInstance(exercise, selectedType)
            (activity as BaseActivity<*, *>).addFragments(
                fragment,
                R.id.fl_content_overlay,
                addToBackStack = true,
                needSlideInOut = true,
                animControllerRequired = true
            )
        }
    }

    private fun openExerciseLog(
        exId: String,
        selectedTracker: String
    ) {
        // Edit mode gets true as its second argument for every tracker except the weight key.
        // Example: a weight exercise passes false.
        val fragment =
            ExerciseLogFragment.instance(
                ExerciseLogViewModel.Mode.Edit(exId, selectedTracker != ExerciseTypeKeys.WEIGHT.value),
                selectedTracker
            )
        (activity as BaseActivity<*, *>).addFragments(
            fragment,
            R.id.fl_content_overlay,
            addToBackStack = true,
            needSlideInOut = true,
            animControllerRequired = true
        )
    }

    /**
     * Resetting the flag means the header icon starts unchecked the next time this view is
     * created.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.isBookmarkEnabled = false
        KeyboardUtil.hideKeyboard(activity)
    }

    /**
     * Only ProgressionSearchCell taps are handled; other cells are ignored.
     */
    override fun onCellSelected(cell: Cell) {
        if (cell is ProgressionSearchCell) {
            if (viewModel.isExerciseSearchEnabled()) {
                // Blank or whitespace-only text becomes "". The field is cleared only after the
                // search screen has been started with the current text.
                openSearchFor(_binding?.etSearch?.text?.toString()?.takeIf { it.isNotBlank() } ?: "")
                clearSearchField()
            } else {
                // With exercise search disabled, the search cell opens the log in add mode with no
                // tracker selected.
                val fragment = ExerciseLogFragment.instance(ExerciseLogViewModel.Mode.Add(true), null)
                (activity as BaseActivity<*, *>).addFragments(
                    fragment,
                    R.id.fl_content_overlay,
                    addToBackStack = true,
                    needSlideInOut = true,
                    animControllerRequired = true
                )
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the view model and the layout.
         */
        fun newInstance(): ExerciseProgressionListFragment {
            return ExerciseProgressionListFragment()
        }
    }
}
