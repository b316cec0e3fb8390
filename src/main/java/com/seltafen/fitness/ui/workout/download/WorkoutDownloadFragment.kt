/*
 * Shows a list of workout cells from a view model shared with the host activity, and opens a
 * workout's detail screen when a cell is tapped. viewInitialization builds the RecyclerView and
 * its adapter first, then registers the observers, then asks the view model to start observing
 * downloads. Each list emission replaces the adapter's items and switches between the list and an
 * empty-state placeholder. A tap packs the cell's workout, today's date and challenge metadata
 * into a bundle and starts WorkoutDetailActivity with a slide transition.
 */
package com.seltafen.fitness.ui.workout.download

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.databinding.FragmentWorkoutDownloadBinding
import com.seltafen.fitness.modules.home.cell.homeActivity.getChallengeMetaList
import com.seltafen.fitness.modules.workout.DownloadWorkoutCell
import com.seltafen.fitness.modules.workout.viewmodel.WorkoutDownloadViewModel
import com.seltafen.fitness.support.common.EventObserver
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.workout.WorkoutDetailActivity
import com.seltafen.fitness.views.FBError
import com.seltafen.repository.data.WorkoutPassableBundle
import com.seltafen.repository.platform.data.domain.WorkoutSource
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class WorkoutDownloadFragment :
    BaseFragment<WorkoutDownloadViewModel, FragmentWorkoutDownloadBinding>(),
    FragmentNavigation, DownloadWorkoutAdapter.DownloadCellClickListener {

    /**
     * Koin's sharedViewModel scopes this instance to the host activity, so other fragments in the
     * same activity get the same view model.
     */
    override val viewModel: WorkoutDownloadViewModel by sharedViewModel()

    /**
     * Stays null until setupRecyclerView runs; the list observer uses a safe call, so any items
     * delivered before then would be dropped.
     */
    var mAdapter: DownloadWorkoutAdapter? = null
    /**
     * The lambda ignores every value it receives.
     */
    val downloadObserver = Observer<List<Cell>> {

    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWorkoutDownloadBinding {
        return FragmentWorkoutDownloadBinding.inflate(inflater, container, false)
    }

    /**
     * The order matters: setupView creates mAdapter before the observers are registered, so the
     * first delivered list has an adapter to land in.
     */
    override fun viewInitialization(view: View) {
        super.viewInitialization(view)
        setupView()
        setupListener()
        setupViewModelObserver()
        viewModel.observeWorkoutDownloads()
    }

    private fun setupViewModelObserver() {
        // If the binding is already gone, no observers are registered at all.
        val binding = _binding ?: return
        // viewLifecycleOwner ties the subscription to the view, so it is removed when the view is
        // destroyed rather than when the fragment is.
        viewModel.mWorkoutDownloadListLive.observe(viewLifecycleOwner, EventObserver<List<Cell>> {
            mAdapter?.updateItems(it)
            // An empty list hides the RecyclerView and fills the placeholder with the NO_EXERCISES
            // image, tint, title and subtitle.
            if (it.isEmpty()) {
                Visibility(false, binding.rvDownload)
                Visibility(true, binding.includeEmpty.root)
                binding.includeEmpty.ivError.setImageResource(FBError.image(FBError.PlaceHolderImage.NO_EXERCISES))
                // A null tint color gives a null tint list, which leaves the image untinted.
                binding.includeEmpty.ivError.imageTintList =
                    FBError.tintColor(FBError.PlaceHolderImage.NO_EXERCISES)?.let { ColorStateList.valueOf(it.toInt()) }
                binding.includeEmpty.tvTitle.setContent(
                    TextContent(
                        getString(R.string.downloadSettingsNoDataTitle),
                        Font.title.h17, Colors.fg.primary
                    )
                )
                binding.includeEmpty.tvSubtitle.setContent(
                    TextContent(
                        getString(R.string.downloadSettingsNoDataDesc),
                        Font.body.regular, Colors.fg.gray
                    )
                )
            } else {
                // A non-empty list restores the RecyclerView and hides the placeholder.
                Visibility(true, binding.rvDownload)
                Visibility(false, binding.includeEmpty.root)
            }
        })
        // Observed only to keep the mediator active.
        viewModel.mDownloadMediator.observe(viewLifecycleOwner, downloadObserver)
    }

    private fun setupView() {
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        val binding = _binding ?: return
        binding.rvDownload.layoutManager = LinearLayoutManager(binding.rvDownload.context)

        binding.rvDownload.addItemDecoration(
            DividerItemDecoration(
                binding.rvDownload.context,
                DividerItemDecoration.VERTICAL
            )
        )
        // The fragment is passed as the click listener, so taps on a row reach onItemClick.
        mAdapter = DownloadWorkoutAdapter(this)
        binding.rvDownload.adapter = mAdapter
    }

    private fun setupListener() {

    }

    override fun onItemClick(cell: DownloadWorkoutCell) {
        val intent =
            Intent(requireActivity(), WorkoutDetailActivity::class.java)
        // The date is an eight-digit year-month-day string, and it is reused below as the bundle's
        // selectedDate.
        val date = DateHelper.getCurrentDate("yyyyMMdd")
        val challengeMetaList = getChallengeMetaList(
            date,
            cell.workout.programSlot,
            WorkoutSource.EXPLORE.value
        )
        // A workout with a null id is passed on with an empty id string.
        val passableData =
            WorkoutPassableBundle(cell.workout.id ?: "", "")
        passableData.baseWorkout = cell.workout
        passableData.woType = cell.workout.type
        passableData.selectedDate = date
        passableData.challengeMetaList = challengeMetaList

        // The extra goes under a literal key, so anything that reads it must use the same string.
        intent.putExtra(
            "workoutPassable",
            passableData
        )
        startActivity(intent)
        // This call comes right after startActivity so the transition applies to that launch; it
        // is skipped if the fragment is no longer attached.
        activity?.overridePendingTransition(
            com.seltafen.fitness.R.anim.slide_in_from_right,
            com.seltafen.fitness.R.anim.slide_out_to_left
        )
    }


    companion object {

        /**
         * Attaches an empty Bundle as the fragment's arguments.
         */
        fun newInstance(): WorkoutDownloadFragment {
            val fragment = WorkoutDownloadFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
