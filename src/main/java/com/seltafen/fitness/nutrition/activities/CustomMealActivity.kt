/*
 * Hosts the custom meal editor. It reads an edit-mode flag and an optional UserFoodItemWrap from
 * the intent and shows AddNewMealFragment with them in main_content. As the image preview
 * listener, it forwards the preview's close and send actions to the view model as reject and
 * accept. Finishing plays a slide-to-the-right exit animation.
 */
package com.seltafen.fitness.nutrition.activities

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import com.seltafen.fitness.R
import com.seltafen.fitness.common.fragments.ImagePreviewFragment
import com.seltafen.fitness.databinding.ActivityCustomMealBinding
import com.seltafen.fitness.nutrition.fragments.AddNewMealFragment
import com.seltafen.fitness.nutrition.vms.CustomMealViewModel
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.fitness.ui.core.BaseScopeActivity
import com.seltafen.repository.components.UserFoodItemWrap
import org.koin.androidx.viewmodel.ext.android.viewModel

class CustomMealActivity :
    BaseScopeActivity<CustomMealViewModel, ActivityCustomMealBinding>(),
    FragmentNavigation,
    ImagePreviewFragment.ImagePreviewListener {
    override val viewModel: CustomMealViewModel by viewModel()

    override fun getBindingView(inflater: LayoutInflater): ActivityCustomMealBinding {
        return ActivityCustomMealBinding.inflate(inflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        get_binding()?.root?.setBackgroundColor(Colors.bg.primary)
        // A missing extra gives false, so the fragment opens in its non-edit mode.
        val isEditMode = intent.getBooleanExtra("is_edit_mode", false)
        // The safe cast turns an absent extra, or a Parcelable of another type, into null, which
        // is passed on to the fragment.
        val userFoodItemWrap = intent.getParcelableExtra<Parcelable>("user_meal_wrap") as? UserFoodItemWrap
        addFragments(
            this,
            AddNewMealFragment.newInstance(isEditMode, userFoodItemWrap),
            R.id.main_content,
            false,
            false,
            true
        )
    }

    /**
     * Only delegates to super, so results reach the default handling unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun finish() {
        super.finish()
        // Called after super.finish so the slide animation applies to this activity's exit.
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }

    override fun onImagePreviewClose() {
        viewModel.onImageReject()
    }

    override fun onImagePreviewSend() {
        viewModel.onImageAccept()
    }
}
