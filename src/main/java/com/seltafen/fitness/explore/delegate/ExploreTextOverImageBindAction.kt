/*
 * Binds one explore card that shows text over an image, as a function object invoked with the
 * adapter's payload list. Each call re-applies the list geometry, image, title, subtitle and lock
 * icon from the holder's current item. It then works out the schedule tag in layers: the item's
 * own tag text first, then an active or scheduled label for schedule and meal schedule items. The
 * labels are looked up in the plan repository's active plan. Later steps overwrite the tag text
 * set by earlier ones.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemExploreTextOverImageBinding
import com.seltafen.fitness.explore.adapter.ExploreAdapter
import com.seltafen.fitness.home.configureBBTag
import com.seltafen.fitness.modules.explore.ExploreTextOverImageCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.PageStyle
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.getNumberStringTextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.extension.PlaceHolderVariant
import com.seltafen.fitness.ui.extension.loadImage
import com.seltafen.repository.core.PlanRepository
import com.seltafen.repository.data.ExploreEntryType
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The item count arrives as a mutable IntRef rather than an Int, so each bind reads the count
 * current at that moment and not the value at construction.
 */
class ExploreTextOverImageBindAction(private val binding: ItemExploreTextOverImageBinding,
                                     private val holder: AdapterDelegateLayoutContainerViewHolder<ExploreTextOverImageCell>,
                                     private val edgeGap: Int,
                                     private val itemGap: Int,
                                     private val isVerticalList: Boolean,
                                     private val itemCount: Ref.IntRef,
                                     private val screenWidth: Int,
                                     private val listener: ExploreAdapter.ExploreCellClickListener?) :
        (List<Any>) -> Unit {
    /**
     * Payloads are ignored, so every bind, partial or full, redraws the whole card.
     */
    override fun invoke(payloads: List<Any>) {
        // The geometry is applied before any content is set, using this action's fixed edge gap,
        // item gap, orientation and screen width.
        adjustView(binding, holder, edgeGap, itemGap, isVerticalList, itemCount, screenWidth, listener)
        // The value returned while configuring the tag card is reused as the third TextContent
        // argument of every tag label below, so all tag variants share it.
        val tagBgColor = binding.cardLayoutScheduleTag.configureBBTag()
        binding.ivImage.loadImage(holder.item.imageUrl, PlaceHolderVariant.BIG, PlaceHolderVariant.BIG)
        // Items flagged with a small title get the medium title font; all others get the regular
        // text-over-image title font.
        binding.tvTitle.setContent(TextContent(holder.item.textTitle, if(holder.item.smallTitle) PageStyle.textOverImageTitleMediumFont else PageStyle.homeItemTextOverImageTitleFont,
                PageStyle.current.homeItemTextOverImageTitleColor))
        Visibility(holder.item.textSubTitle != null, binding.tvSubTitle)
        // The helper returns a list of text pieces styled with the two fonts given, and the list
        // is spread into setContents as varargs.
        binding.tvSubTitle.setContents(*getNumberStringTextContent(holder.item.textSubTitle ?: "", PageStyle.current.homeItemTextOverImageDescColor, PageStyle.current.homeItemTextOverImageDescColor, PageStyle.homeItemDescFontSemiBold, PageStyle.homeItemTextOverImageDescFont).toTypedArray())
        // The tag is hidden first, so a recycled view never keeps a tag from its previous item.
        Visibility(false, binding.cardLayoutScheduleTag)
        if(!holder.item.schTag.isNullOrEmpty()){
            Visibility(true, binding.cardLayoutScheduleTag)
            binding.tvScheduleTag.setContent(
                TextContent(
                    holder.item.schTag,
                    Appearance.explore.tag,
                    tagBgColor
                )
            )
        }else{
            // The tag stays hidden here unless the schedule or meal schedule checks below reveal
            // it.
            Visibility(false, binding.cardLayoutScheduleTag)
        }
        // The lock icon shows only when the item is both lockable and locked.
        if(holder.item.isLockable){
            Visibility(holder.item.isLocked, binding.ivLock)
        }else{
            Visibility(false, binding.ivLock)
        }

        // Tag the schedule as active when it is a current master, otherwise as scheduled when it is queued next
        if(holder.item.type == ExploreEntryType.SCHEDULES.value){

            // A null active plan or null master list skips the schedule tags, leaving the tag
            // state from the item's own tag text.
            PlanRepository.activePlan?.getActiveMasters(ExploreEntryType.SCHEDULES)?.let {
                // Any active master whose current entries include this item's id marks it active;
                // the scheduled check runs only when none match.
                if(it.any { t -> t.current?.any { it.master.id == holder.item.exploreId} == true}){
                    Visibility(true, binding.cardLayoutScheduleTag)
                    binding.tvScheduleTag.setContent(
                        TextContent(
                            holder.getString(R.string.activeTag),
                            Appearance.explore.tag,
                            tagBgColor
                        )
                    )
                }else{
                    // The first master whose next entries include this item's id marks it
                    // scheduled; with no match the tag is left as before.
                    it.firstOrNull { it.next?.any { it.master.id == holder.item.exploreId} == true }?.apply {
                        Visibility(true, binding.cardLayoutScheduleTag)
                        binding.tvScheduleTag.setContent(
                            TextContent(
                                holder.getString(R.string.scheduledTag),
                                Appearance.explore.tag,
                                tagBgColor
                            )
                        )
                    }
                }
            }
        }

        // Meal schedules only look at the first active master
        if(holder.item.type == ExploreEntryType.MEAL_SCHEDULE.value.lowercase(Locale.getDefault())){
            // Here the type is compared with the lower-cased enum value, while the schedules check
            // above compares with the value as it is.
            PlanRepository.activePlan?.getActiveMasters(ExploreEntryType.MEAL_SCHEDULE)?.let {
                it.firstOrNull()?.apply {
                    // Only the first current entry of the first active master can mark the item
                    // active, so a match deeper in either list is not tagged active.
                    if(holder.item.exploreId == this.current?.firstOrNull()?.master?.id) {
                        Visibility(true, binding.cardLayoutScheduleTag)
                        binding.tvScheduleTag.setContent(
                            TextContent(
                                holder.getString(R.string.activeTag),
                                Appearance.explore.tag,
                                tagBgColor
                            )
                        )
                    }else{
                        // Any next entry of that first master can mark the item scheduled.
                        next?.firstOrNull { it.master.id == holder.item.exploreId }?.apply {
                            Visibility(true, binding.cardLayoutScheduleTag)
                            binding.tvScheduleTag.setContent(
                                TextContent(
                                    holder.getString(R.string.scheduledTag),
                                    Appearance.explore.tag,
                                    tagBgColor
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
