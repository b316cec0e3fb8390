/*
 * Extension helpers for views: they toggle visibility, grey out disabled images, animate a
 * ViewPager2 page change or a view's height or width, run code once a view has a size, and split
 * one line's width between two labels. Each animation applies the current ValueAnimator value on
 * every frame, either to layout params or as a fake drag, so the view must already be attached and
 * laid out. The JvmName exposes these to Java as ViewUtilsKt.
 */
@file:JvmName("ViewUtilsKt")

package com.seltafen.fitness.support.utils

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

/**
 * Null entries are skipped. false maps to GONE, so hidden views also give up their layout space.
 */
fun Visibility(visible: Boolean, vararg views: View?) {
    for (view in views) {
        view?.let {
            view.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }
}

/**
 * Without a separate JVM name, this extension and the function above would share the static
 * signature (boolean, View[]) and clash.
 */
@JvmName("visibilityOf")
fun Boolean.Visibility(vararg views: View?) = Visibility(this, *views)

fun ImageView.enableView(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    if(isEnabled) {
        this.clearColorFilter()
    } else {
        // SRC_IN paints every non-transparent pixel gray, so the icon keeps its shape.
        setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN)
    }
}

fun ViewPager2.setCurrentItem(
    item: Int,
    duration: Long,
    interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
    pagePxWidth: Int = width
) {
    // Example: with width 1000, currentItem 1 and item 3, the distance is 2000 px. Going back
    // gives a negative distance.
    val pxToDrag: Int = pagePxWidth * (item - currentItem)
    val animator = ValueAnimator.ofInt(0, pxToDrag)
     var previousValue = 0
    animator.addUpdateListener { valueAnimator ->
        val currentValue = valueAnimator.animatedValue as Int
        // Only the change since the last frame is dragged, so the drags add up to pxToDrag. The
        // sign is flipped because dragging left moves the pager forward.
        val currentPxToDrag = (currentValue - previousValue).toFloat()
        fakeDragBy(-currentPxToDrag)
        previousValue = currentValue
    }
    animator.addListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            // fakeDragBy needs an active fake drag, so the drag starts here. endFakeDrag then lets
            // the pager settle on the nearest page.
            beginFakeDrag()
        }

        override fun onAnimationEnd(animation: Animator) {
            endFakeDrag()
        }

        override fun onAnimationCancel(animation: Animator) { /* Ignored */
        }

        override fun onAnimationRepeat(animation: Animator) { /* Ignored */
        }
    })
    animator.interpolator = interpolator
    animator.duration = duration
    animator.start()
}

fun View.animateToHeight(to: Int) = animateToHeight(this.height, to)

fun View.animateToHeight(from: Int, to: Int) {
    ValueAnimator.ofInt(from, to).apply {
        duration = 300
        addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            // Changing params in place does not trigger layout, so requestLayout follows on each
            // frame.
            with(layoutParams){
                height = animatedValue
            }
            requestLayout()
        }
        start()
    }

}

fun View.animateToWidth(to: Int) {
    ValueAnimator.ofInt(this.width, to).apply {
        duration = 300
        addUpdateListener { valueAnimator ->
            val animatedValue = valueAnimator.animatedValue as Int
            with(layoutParams){
                width = animatedValue
            }
            requestLayout()
        }
        start()
    }
}

inline fun View.afterMeasured(crossinline f: View.() -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Layout passes can run before the view has a size. The listener stays until both
            // dimensions are positive, then removes itself so f runs once.
            if (measuredWidth > 0 && measuredHeight > 0) {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                f()
            }
        }
    })
}

fun flexTextViews(tv1: TextView, tv2: TextView, availableWidth: Int) {
    // Leaves maxWidth untouched when either view is hidden or its text is blank.
    if (tv1.visibility != View.VISIBLE || tv2.visibility != View.VISIBLE) return
    val text1 = tv1.text.toString().takeIf { it.isNotBlank() } ?: return
    val text2 = tv2.text.toString().takeIf { it.isNotBlank() } ?: return

    val length1 = tv1.paint.measureText(text1).toInt()
    val length2 = tv1.paint.measureText(text2).toInt()

    // Example: availableWidth 300 and widths 100 and 250 sum to 350, so half is 150. The first
    // fits, so the second is capped at 200. If both widths exceed 150, each view gets 150.
    if (length1 + length2 < availableWidth) return
    val half = availableWidth / 2
    if (length1 < half) {
        tv2.maxWidth = availableWidth - length1
    } else if (length2 < half) {
        tv1.maxWidth = availableWidth - length2
    } else {
        tv1.maxWidth = half
        tv2.maxWidth = half
    }
}
