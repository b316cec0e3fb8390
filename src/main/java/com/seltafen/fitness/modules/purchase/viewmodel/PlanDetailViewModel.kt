/*
 * Turns a pack loaded from PackRepository into an ordered list of display cells for a plan detail
 * screen, and publishes it through packDetailsCell as a DataState. getPackDetails attaches the
 * repository's LiveData as a source of that mediator. packObserver then either posts a failure or
 * hands the pack to createPackCellList. That method builds every section in a fixed order and
 * posts the result, drawing on trainer, user and access-config state from several repositories.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer
import com.seltafen.fitness.modules.groupClasses.getServiceCells
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.purchase.cell.PlanBulletInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanGroupClassCell
import com.seltafen.fitness.modules.purchase.cell.PlanGroupClassItemCell
import com.seltafen.fitness.modules.purchase.cell.PlanHeaderImageCell
import com.seltafen.fitness.modules.purchase.cell.PlanHeaderInfoCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.cell.PlanServiceItemCell
import com.seltafen.fitness.modules.purchase.cell.PlanVideoCallItemCell
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.enums.MediaEnums
import com.seltafen.fitness.ui.enums.toMediaEnum
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.core.GCDetailRepository
import com.seltafen.repository.core.PackRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.PackFilter
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.ServiceType
import com.seltafen.repository.prefs.AppPreference

/**
 * Holds the last successfully loaded pack and the deep-link flag; both are read again each time
 * the cell list is rebuilt.
 */
class PlanDetailViewModel constructor(
    val app: Application,
    private val appPreference: AppPreference
) : BaseScopeViewModel(app) {

    /**
     * Set only by createPackCellList, so it stays null until a load succeeds with non-null data.
     */
    var packWrap: PackWrap? = null
    /**
     * Set by getPackDetails before loading; when true it forces the NON_IAP price filter and skips
     * narrowing to in-app options.
     */
    var isFromDeepLink = false

    val packDetails: PackWrap?
        get() = packWrap

    /**
     * Receives either Success with the full cell list or Failure with code -1; nothing is posted
     * for a successful result whose data is null.
     */
    val packDetailsCell: MediatorLiveData<DataState<List<Cell>>> by lazy { MediatorLiveData<DataState<List<Cell>>>() }

    /**
     * A failed resource posts a Failure carrying the localized plan-not-available title and an
     * empty map.
     */
    private val packObserver = Observer<Resource<PackWrap>> {

        if (it.isSuccessful) {
            createPackCellList(it.data())
        } else {

            packDetailsCell.postValue(
                DataState.Failure(
                    -1,
                    app.keyToString("planNotAvailableTitle", R.string.planNotAvailableTitle),
                    emptyMap()
                )
            )

        }
    }

    /**
     * The flag is stored before the source is added, so the build triggered by that source sees
     * the new value. If getPackLive returns null, nothing is observed and nothing is posted.
     */
    fun getPackDetails(packPath: String, isFromDeepLink: Boolean = false) {
        this.isFromDeepLink = isFromDeepLink
        val live = PackRepository.getPackLive(packPath)
        live?.let { packDetailsCell.addSource(it, packObserver) }
    }

    /**
     * Section order is header image, header info, then services and group classes or the video
     * call, then includes, how it works, and the purchase cell last.
     */
    private fun createPackCellList(data: PackWrap?) {

        data?.let {

            packWrap = data

            val list: ArrayList<Cell> = ArrayList()

            // With no image, the header gets an empty URL and never shows the play option.
            if (data.pack.image.isNullOrEmpty()) {
                list.add(PlanHeaderImageCell(imageUrl = "", canGoBack = true, showPlayOption = false))
            } else {
                // True only when the first media item maps to YouTube, video or Vimeo; a null or
                // empty media list gives false.
                val mediaType =
                    listOf(
                        MediaEnums.YOUTUBE,
                        MediaEnums.VIDEO,
                        MediaEnums.VIMEO
                    ).contains(it.pack.media?.getOrNull(0)?.type?.toMediaEnum())
                list.add(
                    PlanHeaderImageCell(
                        imageUrl = data.pack.image ?: "",
                        canGoBack = true,
                        showPlayOption = mediaType
                    )
                )
            }

            list.add(
                PlanHeaderInfoCell(
                    title = data.pack.titleLocalized ?: "",
                    subTitle = data.pack.descriptionLocalized ?: ""
                )
            )

            // May be null, in which case every allowed/excluded id list below becomes empty.
            val accessConfig =
                Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(appPreference.getTrainerId())
            val trainerWrap = TrainerRepository.trainer
            // A missing trainer counts as group classes disabled, which leads to the video-call
            // branch.
            val isGcEnabled = trainerWrap?.isGroupClassEnabled() ?: false
            if (isGcEnabled) {
                // The two lists come from the same call and differ only in the last argument; the
                // "all" case below filters gcMeta, while an explicit id list filters cells.
                val cells = getServiceCells(app, appPreference.getTrainerId(), DesignType.TextBelowImage, false)
                val gcMeta = getServiceCells(app, appPreference.getTrainerId(), DesignType.TextBelowImage, true)

                val validGcIds =
                    accessConfig?.getConfigDataList(data.id, ServiceType.Services)
                        ?: emptyList()
                val invalidGcIds =
                    accessConfig?.getExceptConfigDataList(data.id, ServiceType.Services)
                        ?: emptyList()

                // Example: valid ["all"] and excluded ["a"] keep every gcMeta entry except id "a";
                // valid ["b"] keeps only the cells entry with id "b".
                val displayCells = when {
                    validGcIds.contains("all") -> {
                        gcMeta.filter { !invalidGcIds.contains(it.id) }
                    }
                    else -> {
                        cells.filter { validGcIds.contains(it.id) }
                    }
                }

                val incGroupClassModelsList =
                    displayCells.map { PlanServiceItemCell(duration = it.duration, title = it.name) }
                        .toMutableList()

                // The services section appears only when at least one service survives filtering,
                // sorted by ascending duration.
                if (incGroupClassModelsList.isNotEmpty()) {

                    if (incGroupClassModelsList.size > 1) {
                        incGroupClassModelsList.sortBy { it.duration }
                    }

                    list.add(
                        PlanGroupClassCell(
                            title = app.keyToString(
                                "gymServicesTitle",
                                R.string.gymServicesTitle
                            ),
                            serviceConfig = if (!data.pack.isSessionPack()) accessConfig?.state?.packs?.get(
                                data.id
                            )?.serviceConfig?.get("all") else null,
                            serviceList = incGroupClassModelsList
                        )
                    )
                }

                // Group Class
                val allGcList = GCDetailRepository.cachedGroupClasses ?: emptyList()
                // Group classes follow the same "all"-minus-exceptions or explicit-list rule,
                // applied to the cached classes, which default to an empty list.
                val validIds =
                    accessConfig?.getConfigDataList(data.id, ServiceType.GroupClasses)
                        ?: emptyList()
                val invalidIds =
                    accessConfig?.getExceptConfigDataList(data.id, ServiceType.GroupClasses)
                        ?: emptyList()
                val incGroupClassList = when {
                    validIds.contains("all") -> {
                        allGcList.filter { !invalidIds.contains(it.id) }
                    }
                    else -> {
                        allGcList.filter { validIds.contains(it.id) }
                    }
                }
                val incGroupClassModels = incGroupClassList.map {
                    PlanGroupClassItemCell(
                        title = it.groupClass.title ?: ""
                    )
                }

                if (incGroupClassModels.isNotEmpty()) {
                    list.add(
                        PlanGroupClassCell(
                            title = app.keyToString("gcHeaderTitle", R.string.gcHeaderTitle),
                            groupClassList = incGroupClassModels
                        )
                    )
                }
            }
            // Add-On Service: Video Call
            else {
                // Reached only when group classes are disabled; the cell is added only when
                // includesCalls is exactly true.
                data.pack.videoCall?.let {
                    if (it.includesCalls == true) {
                        list.add(
                            PlanGroupClassCell(
                                title = app.keyToString(
                                    "videoCallTitle",
                                    R.string.videoCallTitle
                                ),
                                videoCallCell = PlanVideoCallItemCell(
                                    duration = it.duration,
                                    frequency = it.frequency,
                                    numSession = it.numSessions
                                )
                            )
                        )
                    }
                }
            }

            // Includes
            if (!data.pack.planIncludesLocalized.isNullOrEmpty()) {
                val header = app.keyToString("planIncludesTitle", R.string.planIncludesTitle)
                list.add(
                    PlanBulletInfoCell(
                        title = header,
                        info = data.pack.planIncludesLocalized ?: emptyList(),
                        isOutsideArea = false
                    )
                )
            }

            // How it works
            if (!data.pack.howItWorksLocalized.isNullOrEmpty()) {
                // Same bullet layout as the includes section, but numbered.
                val header = app.keyToString("howItWorksTitle", R.string.howItWorksTitle)
                list.add(
                    PlanBulletInfoCell(
                        title = header,
                        info = data.pack.howItWorksLocalized ?: emptyList(),
                        isNumbered = true
                    )
                )
            }

            // A missing trainer or plan type gives an empty string, which falls through to the
            // in-app-only branch of the filter.
            var planTypeForFilter =
                TrainerRepository.trainer?.trainer?.enablePlanType ?: ""

            if (isFromDeepLink) {
                planTypeForFilter = PackFilter.NON_IAP.filter
            }

            // Example: under IAP_WITH_FALLBACK only in-app-enabled options pass, while ALL keeps
            // every enabled option.
            val availableOptions = data.pack.price_opts.filter {
                when {
                    planTypeForFilter == PackFilter.IAP_WITH_FALLBACK.filter -> it.isInAppPurchaseEnabled()
                    planTypeForFilter == PackFilter.ALL.filter -> it.isEnabled()
                    planTypeForFilter == PackFilter.VID_ONLY.filter -> {
                        // Under VID_ONLY an active option passes when the pack includes calls;
                        // otherwise it must be in-app enabled.
                        if (it.active() && data.pack.videoCall?.includesCalls == true) {
                            true
                        } else {
                            it.isInAppPurchaseEnabled()
                        }
                    }
                    planTypeForFilter == PackFilter.NON_IAP.filter -> {
                        // NON_IAP keeps enabled options that have no Play product id.
                        it.isEnabled() && it.playProductId().isEmpty()
                    }
                    else -> {
                        it.isInAppPurchaseEnabled()
                    }
                }
            }
                .filter { priceOption ->

                    val zeroCostEnabled =
                        UserRepository.currentUser?.user?.noZeroCostBuy == true

                    // Checks the effective price. With a discount enabled, discountedPrice 0.0 and
                    // price 10.0, the option is dropped; with no discount, only price is checked.
                    if (zeroCostEnabled) {
                        //hide free plans
                        (priceOption.isDiscountEnabled() && priceOption.discountedPrice() != 0.0) || (!priceOption.isDiscountEnabled() && priceOption.price() != 0.0)
                    } else {
                        //show all plans
                        true
                    }
                }
                .toMutableList()

            // Outside deep links, options with in-app purchase enabled win when any exist.
            // Example: [iap, web] becomes [iap], while [web, web] is kept whole.
            val filteredPriceOptionsList = if (isFromDeepLink) {
                availableOptions
            } else {
                if (availableOptions.any { it.isInAppPurchaseEnabled() }) {
                    availableOptions.filter { it.isInAppPurchaseEnabled() }.toMutableList()
                } else {
                    availableOptions
                }
            }

            val appFeatures = TrainerRepository.trainer?.trainer?.features

            // PNR counts as enabled only when the trainer, its features and pnr == true are all
            // present.
            val isPnrEnabled =
                if ((appFeatures == null || TrainerRepository.trainer?.trainer == null)) false else appFeatures.pnr == true

            val inferBestValue = data.shouldInferBestValue()
            // Sorting happens only when best value is inferred and PNR is off. Add-on packs sort
            // by classPrice, other packs by dayPrice, both ascending.
            if (inferBestValue && !isPnrEnabled) {
                if (data.pack.isSupportedAddonType()) {
                    if (filteredPriceOptionsList.size > 1) {
                        filteredPriceOptionsList.sortBy { it.classPrice() }
                    }
                } else {
                    if (filteredPriceOptionsList.size > 1) {
                        filteredPriceOptionsList.sortBy { it.dayPrice() }
                    }
                }
            }

            // Computed whether or not the list was sorted; a missing price counts as
            // Double.MAX_VALUE, so such options lose to any priced one.
            val cheapestObject = if (data.pack.isSupportedAddonType()) {
                filteredPriceOptionsList.minByOrNull { it.classPrice() ?: Double.MAX_VALUE }
            } else {
                filteredPriceOptionsList.minByOrNull { it.dayPrice() ?: Double.MAX_VALUE }
            }

            val returnOptions = filteredPriceOptionsList.map {
                // Example: day prices 2.0, 1.5 and none flag only the 1.5 option, provided
                // inference is on. A single option is never flagged, and this check does not look
                // at PNR.
                val inferFlag = (cheapestObject == it) && inferBestValue && (filteredPriceOptionsList.size > 1)
                PlanOptionsCell(
                    packWrap = data,
                    planOption = it,
                    isBestValue = inferFlag
                )
            }

            // Always added, even when no price options remain.
            list.add(
                PlanPurchaseCell(
                    packWrap = data,
                    planOptions = returnOptions
                )
            )

            // postValue allows the build to run off the main thread; observers receive only the
            // latest list if posts overlap.
            packDetailsCell.postValue(DataState.Success(list))
        }
    }

}
