/*
 * Hosts the onboarding steps. onCreate wires the subclass's navigation, starts the questionnaire
 * load in the shared view model, and passes every successful list to onBoardingDetailsChanged;
 * error resources are not forwarded. A FirebaseAuth listener stays registered for the activity's
 * lifetime and calls the subclass's logout once no user is signed in.
 */
package com.seltafen.fitness.modules.profile.onboarding.view

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.seltafen.fitness.modules.profile.onboarding.viewmodel.OnBoardingViewModel
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.fitness.ui.core.FragmentListener
import com.google.firebase.auth.FirebaseAuth
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Base of the onboarding host: it loads the onboarding questions into the view model its steps
 * share, hands each loaded list to [onBoardingDetailsChanged], tells a [FragmentListener] host
 * each time a step shows, and logs out when the user is signed out.
 */
abstract class AbstractOnBoardingActivity<T : ViewBinding> : BaseScopeActivity<OnBoardingViewModel, T>() {

    override val viewModel: OnBoardingViewModel by viewModel()

    /**
     * FirebaseAuth also calls this right after registration, so a user who is already signed out
     * on entry is logged out at once.
     */
    private val authStateListener = FirebaseAuth.AuthStateListener {
        if (it.currentUser == null) logout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setBackAndForthListeners()
        // Each step opened or popped tells the host, which then shows that step's progress
        supportFragmentManager.addOnBackStackChangedListener { (this as? FragmentListener)?.onFragmentShowed() }
        viewModel.fetchBoardingList()
        viewModel.onBoardingList.observe(this) { response ->
            if (response.isSuccessful) {
                // A success without data still reaches the subclass, as an empty list starting at
                // 0.
                onBoardingDetailsChanged(response.data() ?: OnBoardingViewModel.OnBoardingDataList())
            }
        }
        FirebaseAuth.getInstance().addAuthStateListener(authStateListener)
    }

    override fun onDestroy() {
        // Unregistered here because otherwise FirebaseAuth keeps the listener, and with it this
        // activity.
        FirebaseAuth.getInstance().removeAuthStateListener(authStateListener)
        super.onDestroy()
    }

    abstract fun setBackAndForthListeners()

    abstract fun onBoardingDetailsChanged(typeList: OnBoardingViewModel.OnBoardingDataList)

    abstract fun logout()
}
