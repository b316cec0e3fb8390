/*
 * Shows one onboarding question as a vertical list of selectable tiles and saves the chosen
 * answers. viewInitialization loads the question by the index passed to newInstance, builds the
 * cell list in setData and hands it to TileAdapter, which reports taps, additions, edits and
 * deletions back through the callback methods here. Each callback changes list and
 * tileData.optionsList together, because a tile's position in list is also the index of its text
 * in optionsList, and saveDataToFirestore reads the answers through that pairing. Typed-in entries
 * are kept per question title through saveArray and getArray. The host activity must implement
 * OnDataSelected and OnDataUpdated, which receive the selection state and the move to the next
 * step.
 */
package com.seltafen.fitness.ui.onboarding.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.TileFragmentBinding
import com.seltafen.fitness.modules.profile.onboarding.cell.TileAddCell
import com.seltafen.fitness.modules.profile.onboarding.cell.TileCell
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataSelected
import com.seltafen.fitness.modules.profile.onboarding.interfaces.OnDataUpdated
import com.seltafen.fitness.modules.profile.onboarding.model.layoutModels.TileAddModel
import com.seltafen.fitness.modules.profile.onboarding.view.stepAbstractfragments.AbstractTileFragment
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.support.helper.KeyboardUtil
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.helper.KeyboardVisibilityDetector
import com.seltafen.fitness.ui.helper.KeyboardVisibilityListener
import com.seltafen.fitness.ui.onboarding.adapter.TileAdapter
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.QuestionType
import com.seltafen.repository.data.SUBTYPES
import com.seltafen.repository.data.User

class TileFragment : AbstractTileFragment<TileFragmentBinding>(), TileAdapter.ItemButtonClick,
    TileAdapter.OnTileItemEdited,
    KeyboardVisibilityListener {

    /**
     * Last position passed to onCurrentTileSelected; only that method reads it.
     */
    private var currentTilePos: Int = 0
    /**
     * True while the list is dragging or settling; set from the scroll listener.
     */
    private var isScrolling: Boolean = false
    lateinit var rvAdapter: TileAdapter
    lateinit var tileData: OnBoardingViewModel.OnBoardingDataModel
    /**
     * User-typed entries added on this screen, merged with the stored ones before each save in
     * onItemAdd.
     */
    private var addOtherArray = ArrayList<String>()
    /**
     * Entries last loaded with getArray for this question's title; setData, onItemDelete and
     * onItemEdited reload it before changing and saving it.
     */
    private var getAddOtherArr = arrayListOf<String>()
    private var currentFragmentIndex: Int? = 0
    /**
     * Cells bound to the adapter. It is a field, so it survives view recreation, and setData only
     * rebuilds it when it is empty. When user text is enabled, the add cell is expected as its
     * last element.
     */
    val list: MutableList<Cell> = mutableListOf()
    /**
     * Scratch list of selected answer texts, cleared and refilled on each save.
     */
    private var value: ArrayList<String>? = arrayListOf()
    /**
     * Text typed into the add cell but not yet turned into a tile; the scroll listener or
     * saveDataToFirestore commits it.
     */
    private var addedText = ""

    companion object {
        /**
         * The argument keys must match the reads in viewInitialization ("currentFragmentIndex")
         * and finalizeKeyboardState ("is_skipping").
         */
        fun newInstance(currentFragmentIndex: Int, isSkippingAnimation: Boolean = false): TileFragment {
            val fragment = TileFragment()
            val bundle = Bundle()
            bundle.putInt("currentFragmentIndex", currentFragmentIndex)
            bundle.putBoolean("is_skipping", isSkippingAnimation)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun statusBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun navigationBarParsedColor(): Int? {
        return Colors.bg.secondary
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): TileFragmentBinding {
        return TileFragmentBinding.inflate(inflater, container, false)
    }

    /**
     * Order matters: tileData must be loaded before the gender options and setData use it. The
     * activity is first told nothing is selected, so setData and checkIsDataSelected can raise
     * that to true when a saved answer exists.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)

        getActivity()?.let { KeyboardVisibilityDetector.setKeyboardVisibilityListener(it, this) }

        currentFragmentIndex = arguments?.getInt("currentFragmentIndex", 0)

        currentFragmentIndex?.let {
            tileData = getData(it)
        }

        // For the gender question the options are replaced by localized labels, so saved English
        // values are mapped to labels in setData and back in saveDataToFirestore.
        if (tileData.subType == SUBTYPES.GENDER.value) {
            tileData.optionsList =
                mutableListOf(
                    getString(R.string.genderMale),
                    getString(R.string.genderFemale)
                )
            val trainer = TrainerRepository.getTrainer()
            // Only an explicit false hides the third option; a missing trainer, features object or
            // flag leaves it shown.
            val disallowsOtherGender =
                trainer?.trainer?.features?.allowsOtherGender == false
            if (!disallowsOtherGender) {
                tileData.optionsList?.add(getString(R.string.genderOther))
            }
        }

        requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        (activity as OnDataSelected).onDataSelected(false)
        setData()
        checkIsDataSelected()
        finalizeKeyboardState()
    }

    private fun finalizeKeyboardState() {
        // The flag is consumed once: after it is removed, a later call on the same arguments, such
        // as after the view is recreated, hides the keyboard again.
        val isSkipping = arguments?.getBoolean("is_skipping", false) ?: false
        arguments?.remove("is_skipping")
        if (!isSkipping) {
            KeyboardUtil.alwaysHideKeyboard(activity)
        }
    }

    /**
     * Builds cells only when list is empty, then always rebinds the adapter, header and scroll
     * listener to the current view.
     */
    private fun setData() {
        // Copy of the options taken before any stored or answered entries are appended, used to
        // tell built-in options from user-added ones.
        val optionsList = tileData.optionsList?.toList() ?: emptyList()

        // Same mutable list as tileData.optionsList, so the appends below grow the options too.
        val array = tileData.optionsList

        getAddOtherArr = ArrayList(getArray(tileData.title.toString()))

        // When any stored entry is missing from the options, the whole stored list is appended
        // after them.
        if (getAddOtherArr.isNotEmpty()) {
            for (i in 0 until getAddOtherArr.size) {
                if (!array!!.contains(getAddOtherArr[i])) {
                    array.addAll(array.size, getAddOtherArr)
                }
            }
        }

        if (list.isEmpty()) {
            val answers = tileData.valueList

            array?.let {
                for (i in 0 until array.size) {
                    val item = array[i]
                    // A tile counts as user-added only if it came from storage and is not a
                    // built-in option.
                    val isUserAdded = (getAddOtherArr.contains(item) && !optionsList.contains(item))
                    // Saved answers start selected, and the activity is told at once that the step
                    // has a selection.
                    if (!answers.isNullOrEmpty() && answers.contains(item)
                    ) {
                        list.add(
                            TileCell(
                                TileAddModel(item, true, type = tileData.type,
                                    isUserAdded = isUserAdded
                                ),
                                true
                            )
                        )
                        (activity as OnDataSelected).onDataSelected(true)
                    } else {
                        list.add(
                            TileCell(
                                TileAddModel(item, type = tileData.type,
                                    isUserAdded = isUserAdded,
                                    isUserText = false
                                ),
                                false,
                                true
                            )
                        )
                    }
                }
                // Custom entry from the user
                val answerValues = tileData.valueList ?: arrayListOf<String>()
                // Second pass over the saved answers: answers already shown as tiles are marked
                // selected, and the rest become new selected tiles at the end.
                answerValues.forEach { answer ->
                    var text = answer
                    if (tileData.subType == SUBTYPES.GENDER.value) {
                        // Stored gender values are English words. Both "Prefer not to say" and
                        // "Other" map to the same label, and unknown values fall back to the
                        // localized male label.
                        text = when (text) {
                            "Male" -> getString(R.string.genderMale)
                            "Female" -> getString(R.string.genderFemale)
                            "Prefer not to say" -> getString(R.string.genderOther)
                            "Other" -> getString(R.string.genderOther)
                            else -> getString(R.string.genderMale)
                        }
                    }
                    // Answers that match a tile are marked selected on that tile.
                    // Only free-text answers get an extra cell here.
                    if (array.contains(text)) {
                        (list[array.indexOf(text)] as? TileCell)?.let { cell ->
                            cell.buttonClicked = true
                            // The cell is found by the option's index, which works because the
                            // first pass added one cell per option in the same order.
                            cell.tileAddData.selected = true
                        }
                        (activity as OnDataSelected).onDataSelected(true)
                        return@forEach
                    }

                    // isUserAdded is always true here, since the contains check above failed.
                    list.add(
                        TileCell(
                            TileAddModel(
                                text,
                                true,
                                type = tileData.type,
                                isUserAdded = array.contains(text).not()
                            ),
                            true
                        )
                    )
                    // Appending the text keeps optionsList aligned with list, so the index-based
                    // reads in saveDataToFirestore and onItemDelete find it.
                    array.add(text)
                    (activity as OnDataSelected).onDataSelected(true)
                }

                // The add cell goes last. Single-select offers it only while no user-added tile
                // exists, which allows one custom entry; multi-select always offers it.
                when (tileData.enableUserText) {
                    true -> when (tileData.type) {
                        QuestionType.SINGLE_SELECT.value -> {
                            if (!list.any { it is TileCell && it.tileAddData.isUserAdded }) {
                                list.add(TileAddCell())
                            }
                        }
                        QuestionType.MULTI_SELECT.value -> {
                            list.add(TileAddCell())
                        }

                        else -> {}
                    }
                    else -> {}
                }
            }
        }

        // If the view binding is already gone, nothing is bound, but list still keeps the cells
        // built above.
        val binding = _binding ?: return
        // The adapter gets the same list instance, so later changes to list show after a notify
        // call.
        rvAdapter = TileAdapter(list, this, this)
        binding.rvTile.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        binding.rvTile.adapter = rvAdapter
        binding.tvHeader.setContent(TextContent(tileData.title ,
            Font.body.large, Colors.fg.primary))

        // Passes the answers the view model holds for this title to the adapter.
        rvAdapter.updateArray(viewModel.getAnswers(tileData.title))

        binding.rvTile.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so any drag or settle counts as scrolling.
                isScrolling = newState != 0

                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val currentVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                val adapter = recyclerView.adapter as TileAdapter

                // Once the add cell is no longer the last visible item, pending typed text is
                // committed as a tile, so scrolling away does not lose it.
                if (adapter.items[currentVisibleItemPosition] !is TileAddCell) {
                    if ((tileData.type == QuestionType.SINGLE_SELECT.value || tileData.type == QuestionType.MULTI_SELECT.value) && addedText.isNotEmpty()) {
                        onItemAdd(addedText)
                        addedText = ""
                    }
                }
                checkIsDataSelected()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    /**
     * Reports true to the activity as soon as one clicked tile is found, then returns. Each
     * unclicked element before that sends false, so the last call wins, and an empty list sends
     * nothing.
     */
    private fun checkIsDataSelected() {
        when (tileData.type) {
            QuestionType.PROFILE.value, QuestionType.SINGLE_SELECT.value -> {
                for (i in 0 until list.size) {
                    if (list[i] is TileCell) {
                        if ((list[i] as TileCell).buttonClicked) {
                            (activity as OnDataSelected).onDataSelected(true)
                            return
                        }
                    }
                    (activity as OnDataSelected).onDataSelected(false)
                }
            }
            QuestionType.MULTI_SELECT.value -> {
                val itemCount = when (tileData.enableUserText) {
                    // With user text enabled, the last element is the add cell and is skipped; for
                    // example, a list of four cells checks indexes 0 to 2.
                    true -> list.size - 1
                    else -> list.size
                }
                for (i in 0 until itemCount) {
                    if (list[i] is TileCell) {
                        if ((list[i] as TileCell).buttonClicked) {
                            (activity as OnDataSelected).onDataSelected(true)
                            return
                        }
                    }
                    (activity as OnDataSelected).onDataSelected(false)
                }
            }
        }
    }

    /**
     * Single and profile questions keep exactly one clicked tile: the tapped one is set and all
     * others are cleared. Multi-select toggles only the tapped tile and redraws that row.
     */
    override fun onItemClick(position: Int, isUserAdded: Boolean) {
        when (tileData.type) {
            QuestionType.PROFILE.value, QuestionType.SINGLE_SELECT.value -> {
                for (i in 0 until list.size) {
                    if (list[i] is TileCell) {
                        val target = when (i) {
                            position -> true
                            else -> false
                        }
                        (list[i] as TileCell).buttonClicked = target
                    }
                }
                rvAdapter.updateArray(viewModel.getAnswers(tileData.title))
            }
            QuestionType.MULTI_SELECT.value -> {
                (list[position] as TileCell).buttonClicked = (list[position] as TileCell).buttonClicked.not()
                rvAdapter.notifyItemChanged(position)
            }
        }
        checkIsDataSelected()
    }

    override fun onItemAdd(value: String) {
        // Size before insertion. With user text enabled, the new tile goes to size minus one, so
        // [A, B, Add] becomes [A, B, New, Add].
        val tileAddIndex = list.size
        val userTextCount = when (tileData.enableUserText) {
            true -> 1
            else -> 0
        }

        when (tileData.type) {
            QuestionType.PROFILE.value, QuestionType.SINGLE_SELECT.value -> {
                for (i in 0 until list.size) {
                    if (list[i] is TileCell) {
                        (list[i] as TileCell).buttonClicked = false
                    }
                }
                if (getAddOtherArr.isNotEmpty()) {
                    // Stored entries are merged in without duplicates before the new value, so
                    // saving keeps entries from earlier visits.
                    addOtherArray.addAll(getAddOtherArr.filterNot { addOtherArray.contains(it) })
                    addOtherArray.add(value)
                } else {
                    addOtherArray.add(value)
                }
                saveArray(addOtherArray, tileData.title)

                list.add(
                    tileAddIndex - userTextCount,
                    TileCell(
                        TileAddModel(
                            value,
                            true,
                            "",
                            "",
                            isUserAdded = true,
                            isUserText = true
                        ), true, false
                    ),
                )

                // Single-select removes the trailing add cell, so no second custom entry can be
                // typed; onItemDelete brings it back.
                if (tileData.type == QuestionType.SINGLE_SELECT.value) {
                    list.removeLast()
                }

                // Appending to the options matches the new tile's index in list, because the tile
                // sits right after the existing option tiles.
                tileData.optionsList?.add(value)

                for (i in 0 until list.size - userTextCount) {
                    if (list[i] is TileAddCell) {
                        (list[tileAddIndex] as TileAddCell).selected = false
                    }
                }
                rvAdapter.updateArray(viewModel.getAnswers(tileData.title))
            }
            QuestionType.MULTI_SELECT.value -> {
                if (getAddOtherArr.isNotEmpty()) {
                    addOtherArray.addAll(getAddOtherArr.filterNot { addOtherArray.contains(it) })
                    addOtherArray.add(value)
                } else {
                    addOtherArray.add(value)
                }

                saveArray(addOtherArray, tileData.title)

                list.add(
                    tileAddIndex - userTextCount,
                    TileCell(
                        TileAddModel(
                            value,
                            true,
                            "",
                            "",
                            isUserAdded = true
                        ), true
                    ),
                )

                // The options grow with the tile, and the add cell moves from tileAddIndex - 1 to
                // tileAddIndex: [A, Add] becomes [A, New, Add] with the add cell at index 2, which
                // the next line deselects.
                tileData.optionsList?.add(value)

                (list[tileAddIndex] as TileAddCell).selected = false
                rvAdapter.updateArray(viewModel.getAnswers(tileData.title))
                rvAdapter.notifyItemChanged(list.size)
            }
        }
        checkIsDataSelected()
    }

    /**
     * The option text at pos is read before list and optionsList are shortened, so these reads
     * must stay ahead of both removeAt calls.
     */
    override fun onItemDelete(pos: Int) {
        // Reloads the stored entries, so the deletion is saved against the latest stored list.
        getAddOtherArr = ArrayList(getArray(tileData.title))
        if (addOtherArray.isNotEmpty()) {
            if (addOtherArray.contains(tileData.optionsList?.get(pos))) {
                addOtherArray.remove(tileData.optionsList?.get(pos))
            }
        }
        if (getAddOtherArr.contains(tileData.optionsList?.get(pos))) {
            getAddOtherArr.remove(tileData.optionsList?.get(pos))
        }
        saveArray(getAddOtherArr, tileData.title)

        list.removeAt(pos)

        // For single-select, deleting the only user-added tile restores the add cell that
        // onItemAdd removed.
        when (tileData.enableUserText) {
            true -> when (tileData.type) {
                QuestionType.SINGLE_SELECT.value -> {
                    if (list.any { it is TileCell && it.tileAddData.isUserAdded } == false) {
                        list.add( TileAddCell())
                    }
                }
            }
            else -> {}
        }

        // Removing the option at the same index keeps optionsList aligned with list.
        tileData.optionsList?.removeAt(pos)
        rvAdapter.notifyItemRemoved(pos)
        rvAdapter.updateArray(viewModel.getAnswers(tileData.title))
        checkIsDataSelected()
    }

    /**
     * A pos of -1 leaves list and the options unchanged but still refreshes the adapter and the
     * selection state.
     */
    override fun onItemEdited(value: String, pos: Int, oldData: String) {
        if (pos != -1) {
            getAddOtherArr = ArrayList(getArray(tileData.title))

            // The edited tile is replaced by a clicked, user-added tile, and the option at the
            // same index is renamed.
            list[pos] = TileCell(
                TileAddModel(
                    value,
                    true,
                    "",
                    "",
                    isUserAdded = true
                ), true
            )
            tileData.optionsList?.set(pos, value)

            if (addOtherArray.contains(oldData)) {
                val index = addOtherArray.indexOf(oldData)
                addOtherArray[index] = value
            }
            // The stored list is saved only when it held the old text, so renaming an entry that
            // was never stored is not persisted here.
            if (getAddOtherArr.contains(oldData)) {
                val index = getAddOtherArr.indexOf(oldData)
                getAddOtherArr[index] = value
                saveArray(getAddOtherArr, tileData.title)
            }
        }
        // Unlike the other callbacks, this passes the adapter the stored user entries rather than
        // the view model's answers.
        rvAdapter.updateArray(getAddOtherArr)
        checkIsDataSelected()
    }

    /**
     * Single and profile questions mark the chosen tile clicked and user-added and unclick the
     * rest, while every tile's model is flagged selected. Multi-select toggles the chosen tile.
     * Both branches redraw the whole list.
     */
    override fun onCurrentTileSelected(pos: Int) {
        currentTilePos = pos

        when (tileData.type) {
            QuestionType.PROFILE.value, QuestionType.SINGLE_SELECT.value -> {
                for (i in 0 until list.size) {
                    if (list[i] is TileCell) {
                        when (i == currentTilePos) {
                            true -> {
                                (list[i] as TileCell).buttonClicked = true
                                (list[i] as TileCell).tileAddData.selected = true
                                (list[i] as TileCell).tileAddData.isUserAdded = true
                            }
                            else -> {
                                (list[i] as TileCell).buttonClicked = false
                                (list[i] as TileCell).tileAddData.selected = true
                            }
                        }
                    }

                }
                rvAdapter.notifyDataSetChanged()
            }
            QuestionType.MULTI_SELECT.value -> {
                (list[currentTilePos] as TileCell).buttonClicked = (list[currentTilePos] as TileCell).buttonClicked.not()
                rvAdapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Only records the text; it becomes a tile when scrolled away or on save.
     */
    override fun onAddTextChanged(value: String) {
        addedText = value
        checkIsDataSelected()
    }

    /**
     * When the keyboard hides, the trailing add cell leaves its selected state and only that row
     * is redrawn.
     */
    override fun onKeyboardVisibilityChanged(keyboardVisible: Boolean) {
        if (!keyboardVisible &&
            list.isNotEmpty() &&
            list.last() is TileAddCell
        ) {
            (list.last() as TileAddCell).selected = false
            rvAdapter.notifyItemChanged(list.size - 1)
        }
    }

    fun saveDataToFirestore() {
        // Commits any pending typed text first, so it is included in the saved answers.
        if ((tileData.type == QuestionType.SINGLE_SELECT.value || tileData.type == QuestionType.MULTI_SELECT.value) && addedText.isNotEmpty()) {
            onItemAdd(addedText)
            addedText = ""
        }

        value?.clear()
        // Answer texts come from optionsList at each clicked tile's index in list, which relies on
        // the two staying aligned.
        for (i in 0 until list.size) {
            if (list[i] is TileCell) {
                if ((list[i] as TileCell).buttonClicked) {
                    tileData.optionsList?.get(i)?.let { value?.add(it) }
                }
            }
        }

        // With nothing selected, a toast is shown and the step does not advance.
        if (value.isNullOrEmpty()) {
            showToast(getString(com.seltafen.fitness.ui.R.string.please_enter_something))
            return
        }

        value?.let {
            // Only the first answer is mapped back to its English value, and unknown labels are
            // saved as "Male".
            if (tileData.subType == SUBTYPES.GENDER.value) {
                it[0] = when (it.first()) {
                    getString(R.string.genderMale) -> "Male"
                    getString(R.string.genderFemale) -> "Female"
                    getString(R.string.genderOther) -> "Other"
                    else -> "Male"
                }
            }
            viewModel.saveOnboardingValuesToFirestore(tileData.id, value = it)
            // Gender answers are also written to the profile and to the in-memory user profile, so
            // both match the onboarding answer.
            if (tileData.subType == SUBTYPES.GENDER.value) {
                viewModel.saveProfileValuesInFirestore(
                    SUBTYPES.GENDER.value,
                    it[0]
                )
                (viewModel.userData.data() as User?)?.profile?.gender = it[0]
            }
            startNext()
        }
    }

    /**
     * The host activity must implement OnDataUpdated; this tells it that the step's data was
     * saved.
     */
    private fun startNext() {
        (activity as OnDataUpdated).setOnDataUpdated()
    }
}
