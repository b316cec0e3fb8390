/*
 * Inflates a subclass's view binding in onCreateView and returns its root as the sheet's content.
 * It clears the binding in onDestroyView so the views are not held after they are gone.
 */
package com.seltafen.fitness.common.framents

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet whose view binding lives only while its view exists.
 */
abstract class BaseBottomSheetFragment<T : ViewBinding> : BottomSheetDialogFragment() {

    /**
     * Null before onCreateView and after onDestroyView, so read it with a null check.
     */
    var _binding: T? = null

    abstract fun getBindingView(inflater: LayoutInflater, container: ViewGroup?): T

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = getBindingView(inflater, container)
        return _binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
