/*
 * Keeps the binding a row was built with and fills it for each item through the subclass's compose
 * extension, which runs on every bind.
 */
package com.seltafen.fitness.common.recycler

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A list row held through its view binding: [bind] shows a cell by running [compose] on the
 * binding.
 */
abstract class AppHolder<B : ViewBinding, C>(private val viewBinding: B) : RecyclerView.ViewHolder(viewBinding.root) {

    abstract fun B.compose(item: C)

    fun bind(item: C) {
        viewBinding.compose(item)
    }
}
