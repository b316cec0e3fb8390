package com.seltafen.fitness.ui.home.cardView.adapter

/**
 * Home card actions that the screens showing the nutrition cards answer.
 */
class HomeCardAdapter {
    interface CellListener {
        fun onGroceryClick()
        fun openOnBoardingClick()
        fun exploreMealPlanClick()
    }
}
