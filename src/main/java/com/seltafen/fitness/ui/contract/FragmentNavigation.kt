/*
 * Runs fragment transactions on a container of an activity: replacing a fragment, adding one, or
 * emptying the back stack first. Each helper drops the call once the manager has saved its state,
 * unless the add helper is told to accept state loss. Fragments are tagged, and named on the back
 * stack, by their class name, which is the tag isFragmentVisible looks up.
 */
package com.seltafen.fitness.ui.contract

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.seltafen.fitness.R

/**
 * Screens that open fragments into a container of their activity.
 */
interface FragmentNavigation {

    /**
     * Replaces the container's content with [fragment]; explicit animator ids win over [animate].
     */
    fun startFragment(
        activity: FragmentActivity,
        containerId: Int,
        fragment: Fragment,
        addToBackStack: Boolean = true,
        sharedTransition: Boolean = false,
        animate: Boolean = false,
        isAnim: Boolean = false,
        enterAnim: Int = 0,
        exitAnim: Int = 0,
        popEnterAnim: Int = 0,
        popExitAnim: Int = 0,
    ) {
        val manager = activity.supportFragmentManager
        // After onSaveInstanceState a plain commit would throw, so the call is dropped silently
        // instead.
        if (manager.isStateSaved) return
        val transaction = manager.beginTransaction()
        // Any non-zero id selects the explicit set, and the zeros pass through as they are; e.g.
        // with only enterAnim set, the fragment animates on entry and the other three transitions
        // get no animation.
        if (enterAnim != 0 || exitAnim != 0 || popEnterAnim != 0 || popExitAnim != 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim, popEnterAnim, popExitAnim)
        } else if (animate || isAnim) {
            transaction.setCustomAnimations(
                R.animator.slide_in_left, R.animator.slide_out_left,
                R.animator.slide_out_right, R.animator.slide_in_right
            )
        }
        // Tagging by class name means two fragments of one class share a tag.
        transaction.replace(containerId, fragment, fragment.javaClass.name)
        if (addToBackStack) transaction.addToBackStack(fragment.javaClass.name)
        transaction.commit()
    }

    fun startWithClearBackStack(activity: FragmentActivity, containerId: Int, fragment: Fragment) {
        val manager = activity.supportFragmentManager
        if (manager.isStateSaved) return
        // Pops every entry, including the first, right away, so the replace below runs on an empty
        // stack and leaves nothing to pop back to.
        manager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        startFragment(activity, containerId, fragment, addToBackStack = false)
    }

    /** The same, for a screen that is itself the activity. */
    fun startWithClearBackStack(containerId: Int, fragment: Fragment) =
        startWithClearBackStack(this as FragmentActivity, containerId, fragment)

    /**
     * False both when no fragment has the tag and when one is found but is not visible.
     */
    fun isFragmentVisible(activity: FragmentActivity, tag: String): Boolean =
        activity.supportFragmentManager.findFragmentByTag(tag)?.isVisible == true

    /**
     * Any of the six animation flags turns on the slide, and any of the five stack flags adds a
     * back-stack entry; since addToBackStack defaults to true, an entry is added unless it is
     * passed false.
     */
    fun addFragments(
        activity: FragmentActivity,
        fragment: Fragment,
        containerId: Int,
        animate: Boolean = false,
        isBack: Boolean = false,
        addToBackStack: Boolean = true,
        replaceCurrent: Boolean = false,
        isAnimated: Boolean = false,
        shouldAddAnimation: Boolean = false,
        addSlideAnim: Boolean = false,
        needAnimation: Boolean = false,
        animateFragment: Boolean = false,
        isAddToBackStack: Boolean = false,
        addToStack: Boolean = false,
        withStack: Boolean = false,
        addWithPopbackStack: Boolean = false,
        addToRoot: Boolean = false,
        initialLoad: Boolean = false,
        removePreviousFragment: Boolean = false,
        clearStack: Boolean = false,
        allowStateLoss: Boolean = false,
        allowBackPress: Boolean = true,
        cache: Boolean = false,
    ) = activity.addFragments(
        fragment, containerId,
        animate || isAnimated || shouldAddAnimation || addSlideAnim || needAnimation || animateFragment,
        isBack,
        addToBackStack || isAddToBackStack || addToStack || withStack || addWithPopbackStack,
        replaceCurrent || removePreviousFragment,
        clearStack = clearStack,
        allowStateLoss = allowStateLoss
    )
}

/**
 * Puts [fragment] over the container's content (or in its place with [replaceCurrent]); [isBack]
 * slides it in from the other side.
 */
fun FragmentActivity.addFragments(
    fragment: Fragment,
    containerId: Int,
    animate: Boolean = false,
    isBack: Boolean = false,
    addToBackStack: Boolean = true,
    replaceCurrent: Boolean = false,
    needSlideInOut: Boolean = false,
    animControllerRequired: Boolean = false,
    addToStack: Boolean = false,
    replace: Boolean = false,
    clearStack: Boolean = false,
    allowStateLoss: Boolean = false,
) {
    val manager = supportFragmentManager
    if (manager.isStateSaved && !allowStateLoss) return
    // The stack is cleared before the transaction begins, so the new fragment lands on an emptied
    // stack.
    if (clearStack) manager.popBackStackImmediate(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
    val transaction = manager.beginTransaction()
    if (animate || needSlideInOut || animControllerRequired) {
        // Back swaps the pairs: the forward set's pop animators become the enter and exit ones,
        // and its enter and exit animators become the pop ones.
        if (isBack) transaction.setCustomAnimations(
            R.animator.slide_out_right, R.animator.slide_in_right,
            R.animator.slide_in_left, R.animator.slide_out_left
        ) else transaction.setCustomAnimations(
            R.animator.slide_in_left, R.animator.slide_out_left,
            R.animator.slide_out_right, R.animator.slide_in_right
        )
    }
    // add keeps the current fragment under the new one in the container; replace removes it.
    if (replaceCurrent || replace) transaction.replace(containerId, fragment, fragment.javaClass.name)
    else transaction.add(containerId, fragment, fragment.javaClass.name)
    if (addToBackStack || addToStack) transaction.addToBackStack(fragment.javaClass.name)
    // Only with allowStateLoss does a commit go ahead after state was saved, and its result may
    // then be lost if the activity is restored.
    if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
}
