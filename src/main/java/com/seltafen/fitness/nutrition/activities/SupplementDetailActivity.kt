/*
 * Opens with a plain header and an empty list. It then asks the view model for the recipe at the
 * extra's path and rebuilds the whole list each time that live data emits a non-null recipe. The
 * assigned quantity is stored in the view model before the lookup starts, so showSupplement can
 * read it when the data arrives. The list always runs in this order: header offset, name,
 * quantity, macros, description, ingredients, steps and a trailing spacer. Any section with
 * nothing to show is left out entirely.
 */
package com.seltafen.fitness.nutrition.activities

import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ActivitySupplementDetailBinding
import com.seltafen.fitness.modules.grocery.EmptyCell
import com.seltafen.fitness.modules.nutrition.FoodDetailHeaderCell
import com.seltafen.fitness.nutrition.BulletTextCell
import com.seltafen.fitness.nutrition.IngredientsContentCell
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.fitness.nutrition.SectionHeaderCell
import com.seltafen.fitness.nutrition.UnorderedPointDetailsCell
import com.seltafen.fitness.nutrition.adapters.SupplementDetailsAdapter
import com.seltafen.fitness.nutrition.vms.SupplementDetailsViewModel
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseActivity
import com.seltafen.fitness.views.HeaderMediaModel
import com.seltafen.repository.components.FoodRecipeWrap
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The details of a supplement of the meal plan: the recipe at the "supplement_id" path, its macros
 * for the "supplement_qty" the plan assigns (one when none), its description, ingredients and steps.
 */
class SupplementDetailActivity : BaseActivity<SupplementDetailsViewModel, ActivitySupplementDetailBinding>() {

    private val supplementViewModel: SupplementDetailsViewModel by viewModel()
    /**
     * Created in onCreate before anything is observed; each result replaces all of its rows
     * through update.
     */
    private var adapter: SupplementDetailsAdapter? = null

    override fun getViewModel(): SupplementDetailsViewModel = supplementViewModel

    override fun getBindingView(inflater: LayoutInflater): ActivitySupplementDetailBinding =
        ActivitySupplementDetailBinding.inflate(inflater)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a binding there are no views to fill, so setup stops here and nothing is
        // observed.
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.primary)
        binding.fdHeader.setTopLevelViewRef(binding.rvSupplementDetails, this)
        // An untitled header shows until the recipe loads; showSupplement replaces this model.
        binding.fdHeader.setHeaderModel(HeaderMediaModel.getHeaderModel(""))
        binding.fdHeader.setLeftButton(R.drawable.ic_fd_back) { onBackPressed() }
        adapter = SupplementDetailsAdapter(emptyList(), this)
        binding.rvSupplementDetails.layoutManager = LinearLayoutManager(this)
        binding.rvSupplementDetails.adapter = adapter

        // A missing extra reads as 0.0, which showSupplement treats as one serving. The quantity
        // is stored before the lookup so it is in place when the first result arrives.
        supplementViewModel.setSupplementData(intent.getDoubleExtra("supplement_qty", 0.0))
        // A missing id becomes an empty path. Null emissions are ignored, so the list from the
        // last recipe stays on screen.
        supplementViewModel.getSupplementDetails(intent.getStringExtra("supplement_id").orEmpty()).observe(this) { supplement ->
            supplement?.let { showSupplement(it) }
        }
    }

    private fun showSupplement(supplement: FoodRecipeWrap) {
        val binding = _binding ?: return
        // An image header is used only when the recipe has a picture URL; otherwise the header is
        // text only, with the name.
        binding.fdHeader.setHeaderModel(
            if (supplement.picUrl.isEmpty()) HeaderMediaModel.getHeaderModel(supplement.name)
            else HeaderMediaModel.getImageHeaderMediaModel(supplement.name, supplement.picUrl)
        )
        // A null, zero or negative quantity falls back to 1.0. For example, an extra of 0.0 shows
        // one serving and 2.5 shows 2.5.
        val qty = supplementViewModel.assignedQuantity?.takeIf { it > 0.0 } ?: 1.0
        val base = supplement.getBaseServing("")
        // The macros are asked for on a copy of the base serving whose qty is the assigned
        // quantity, not on the base serving as it is.
        val macros = supplement.getMacros(base.copy(qty = qty))
        val cells = arrayListOf<Cell>(binding.fdHeader.getHeaderOffsetCell(), FoodDetailHeaderCell(supplement.name))
        // Trimmed so that an empty label leaves no trailing space. For example, a quantity with no
        // label shows only the formatted number.
        cells.add(UnorderedPointDetailsCell(getString(R.string.supplementQuantity), "${format(qty)} ${base.label.orEmpty()}".trim()))
        // A supplement whose macros give no calories gets no nutrition block at all.
        if (macros.calories > 0.0) {
            cells.add(NutritionInfoCell(macros, servingQty = qty, servingQtyUnit = base.label.orEmpty(),
                servingSize = (base.servingSize ?: 0.0) * qty, servingUnit = supplement.servingUnit))
        }
        // The description is split into lines and blank lines are dropped. The section header
        // appears only if at least one line remains, and each remaining line becomes its own
        // trimmed bullet.
        supplement.description?.lines()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.let { lines ->
            cells.add(SectionHeaderCell(getString(R.string.description)))
            lines.forEach { cells.add(BulletTextCell(it.trim())) }
        }
        supplement.ingredients().takeIf { it.isNotEmpty() }?.let { ingredients ->
            cells.add(SectionHeaderCell(getString(R.string.supplementIngredients)))
            ingredients.forEach { cells.add(IngredientsContentCell(it)) }
        }
        // Blank steps are dropped and the section is left out if none remain. Unlike description
        // lines, the steps are not trimmed.
        supplement.stepsToPrepare()?.filter { it.isNotBlank() }?.takeIf { it.isNotEmpty() }?.let { steps ->
            cells.add(SectionHeaderCell(getString(R.string.steps)))
            steps.forEach { cells.add(BulletTextCell(it)) }
        }
        // The trailing EmptyCell leaves blank space after the last section.
        cells.add(EmptyCell())
        // The full list is replaced on every emission, so repeated results never add duplicate
        // rows.
        adapter?.update(cells)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right)
    }
}
