/*
 * Base for screens that inflate a view binding in onCreateView, keep it only while the view
 * exists, and connect view-model signals to the screen. Once the view is created, loading and
 * toast LiveData are observed against the view lifecycle, and toast and close flows are collected
 * only while the view is started.
 */
package com.seltafen.fitness.ui.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.viewbinding.ViewBinding
import kotlinx.coroutines.launch

abstract class BaseFragment<VM : BaseViewModel, T : ViewBinding> :
    PlainFragment() {

    abstract val viewModel: VM
    /**
     * Null before onCreateView and after onDestroyView, so withBinding returns null outside the
     * view's lifetime.
     */
    var _binding: T? = null

    /** False for a screen that shares its view model with the forms it opens, which close on its flowClose. */
    protected open val closesOnFlowClose = true

    /**
     * The JvmName avoids a JVM signature clash with the property's generated getter, which is also
     * named get_binding.
     */
    @JvmName("bindingOrNull")
    fun get_binding() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getBindingView(inflater, container)
        return _binding?.root
    }

    abstract fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): T?

    fun <R> withBinding(block: T.() -> R): R? = _binding?.block()

    /** Observers that follow the view's lifecycle, such as a chronometer that stops with it. */
    fun addLifecycleObservers(vararg observers: LifecycleObserver) =
        observers.forEach { viewLifecycleOwner.lifecycle.addObserver(it) }

    fun removeLifecycleObservers(vararg observers: LifecycleObserver) =
        observers.forEach { viewLifecycleOwner.lifecycle.removeObserver(it) }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            flowsOnStarted()
        }
        viewModel.loadDataLD.observe(viewLifecycleOwner) {
            // Comparing with true maps a null value to hiding the loader.
            showLoading(it == true)
        }
        viewModel.showToast.observe(viewLifecycleOwner) {
            if (it.isNullOrBlank()) return@observe
            showToast(it)
            viewModel.resetToast()
        }
    }

    private suspend fun flowsOnStarted() {
        // Collectors are cancelled when the view falls below STARTED and relaunched when it starts
        // again.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            launch {
                viewModel.flowToast.collect {
                    it?.let { showToast(it) }
                }
            }

            launch {
                viewModel.flowClose.collect {
                    // A false emission, or a screen whose closesOnFlowClose is false, leaves the
                    // back stack unchanged.
                    if (!it || !closesOnFlowClose) return@collect
                    parentFragmentManager.popBackStack()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped to avoid holding a
        // destroyed view hierarchy.
        _binding = null
    }
}
