/*
 * onCreateView stores the binding that the subclass inflates in getBindingView, and onViewCreated
 * links the view model's loader and toast LiveData to the hosting activity before handing off to
 * viewInitialization.
 */
package com.seltafen.fitness.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.support.extension.showShortToast

/**
 * A bottom sheet with a view model and a view binding that lives only while its view exists;
 * the view model's loader and toasts show on the hosting activity.
 */
abstract class BaseBottomSheetDialogFragment<VM : BaseViewModel, T : ViewBinding> : BottomSheetDialogFragment() {

    abstract val viewModel: VM
    var _binding: T? = null

    abstract fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = getBindingView(inflater, container)
        return _binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loader shows only for true; null or false hides it, and nothing happens when the
        // host is not a BaseActivity.
        viewModel.loadDataLD.observe(viewLifecycleOwner) {
            (activity as? BaseActivity<*, *>)?.showLoading(it == true)
        }
        viewModel.showToast.observe(viewLifecycleOwner) {
            if (it.isNullOrBlank()) return@observe
            context?.showShortToast(it)
            // Resetting to an empty string fires this observer again, and the blank check ignores
            // it, so the toast is not shown again when the view is recreated.
            viewModel.resetToast()
        }
        viewInitialization(view)
    }

    open fun viewInitialization(view: View) {}

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
