/*
 * Base screen that shows a header bar above a list whose row types come from the subclass's
 * adapter delegates. onViewCreated launches the subclass's flow collection in the view lifecycle
 * scope, then builds the recycler and its adapter, then calls the subclass's setup. Subclasses
 * pass loaded cells to onCellsLoaded, which switches between the no-data view and the list and
 * updates the adapter. setupHeader uses the binding and the optional toolbar icon hooks, and
 * returns without effect once the binding is null.
 */
package com.seltafen.fitness.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.common.adapter.FDRecyclerListAdapter
import com.seltafen.fitness.databinding.FragmentAppHeaderBinding
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseFragment
import com.seltafen.fitness.ui.core.BaseViewModel
import com.seltafen.fitness.views.HeaderMediaModel
import com.hannesdorfmann.adapterdelegates4.AdapterDelegate
import kotlinx.coroutines.launch

abstract class FDAppHeaderFragment<VM : BaseViewModel> : BaseFragment<VM, FragmentAppHeaderBinding>() {

    /**
     * Null until setupRecycler runs, and onCellsLoaded skips the adapter update while it is null.
     */
    protected var adapter: FDRecyclerListAdapter? = null

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): FragmentAppHeaderBinding =
        FragmentAppHeaderBinding.inflate(inflater, container, false)

    /**
     * The back button is added only when canGoBack is true, and each toolbar hook that returns
     * non-null adds a right button with its icon resource and click action.
     */
    fun setupHeader(title: String, canGoBack: Boolean) {
        val binding = _binding ?: return
        binding.fdHeader.run {
            setTopLevelViewRef(binding.recyclerView, requireActivity())
            setHeaderModel(
                HeaderMediaModel.getHeaderModel(title),
                backgroundColor = Colors.bg.secondary,
                separatorColor = android.graphics.Color.TRANSPARENT,
            )
            if (canGoBack) {
                setLeftButton(R.drawable.ic_fd_back) {
                    activity?.onBackPressed()
                }
            }
            toolbarIcon1()?.let {
                setRightButton(it.first, it.second)
            }
            toolbarIcon2()?.let {
                setSecondRightButton(it.first, it.second)
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle scope, so the collection is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            _binding?.let { it.flowsOnStarted() }
        }

        _binding?.let {
            it.setupRecycler()
        }

        _binding?.let {
            it.setup()
        }
    }

    open fun toolbarIcon1(): Pair<Int, () -> Unit>? = null
    open fun toolbarIcon2(): Pair<Int, () -> Unit>? = null

    abstract fun FragmentAppHeaderBinding.setup()

    protected abstract suspend fun FragmentAppHeaderBinding.flowsOnStarted()

    protected open fun FragmentAppHeaderBinding.setupRecycler() {
        // With no item animator, adapter updates redraw without change animations.
        recyclerView.itemAnimator = null
        recyclerView.layoutManager = LinearLayoutManager(context)
        // A new adapter is built on each call, using the subclass's delegates spread as varargs.
        adapter = FDRecyclerListAdapter(delegates = *adapterDelegates().toTypedArray())
        recyclerView.adapter = adapter
    }

    /**
     * Null cells leave the screen unchanged. Otherwise clNoData gets the emptiness flag and the
     * recycler gets the opposite: zero cells flag the no-data view, and three cells flag the list,
     * which the adapter then fills with those three.
     */
    open fun FragmentAppHeaderBinding.onCellsLoaded(cells: List<Cell>?) {
        cells?.let {
            Visibility(it.isEmpty(), clNoData)
            Visibility(!it.isEmpty(), recyclerView)
            adapter?.update(it)
        } ?: Unit
    }

    abstract fun adapterDelegates(): List<AdapterDelegate<List<Cell>>>
}
