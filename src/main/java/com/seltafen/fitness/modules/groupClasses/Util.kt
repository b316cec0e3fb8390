/*
 * Builds the service cells for one company id. It loads the company's services and keeps the
 * active ones whose duration is nonzero. A legacy service is kept only if the company config
 * grants it access; any other service is kept only if the trainer has services enabled. The result
 * is sorted by index and then by title. Each service becomes a ServiceMetaCell with a localized
 * mode label and an optional drop-in currency.
 */
package com.seltafen.fitness.modules.groupClasses

import android.content.Context
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.ui.R
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.GCMode
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.ServiceType
import com.seltafen.repository.platform.data.domain.services.FDServiceWrap
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo

fun getServiceCells(context: Context, cid: String, designType: DesignType, applyLegacyFilter: Boolean = true): List<ServiceMetaCell> {
    val services = Repo.get<IFDServiceRepo>()
        .getServices(cid).filter {
            // A service passes only if its status is exactly "active" and its duration is not 0.
            it.state.status == "active" && it.state.duration != 0
        }

    val classEnabled = TrainerRepository.getTrainer()?.isServicesEnabled() == true
    // If the company has no access config, the function returns an empty list before any access
    // filtering, even when services were loaded.
    val accessConfig = Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(cid) ?: return emptyList()

    val filteredList = services.filter {
        // When applyLegacyFilter is false, legacy services go through the classEnabled check like
        // any other service. When it is true, legacy services skip that check and need per-service
        // access instead.
        if (applyLegacyFilter && it.isLegacy()) {
            accessConfig.hasLegacyAccess(it.id, ServiceType.Services)
        } else {
            classEnabled
        }
    }

    // If there is no trainer, drop-in display defaults to shown.
    val showDropIn = TrainerRepository.getTrainer()?.showServicesDropIn() ?: true

    // A missing mode or any unrecognised mode becomes an empty label instead of an error.
    fun gcModeName(s: String) = when (s) {
        GCMode.ONLINE.value -> keyToString(context, "gcModeOnline", R.string.gcModeOnline)
        GCMode.OFFLINE.value -> keyToString(context, "gcModeInPerson", R.string.gcModeInPerson)
        GCMode.HYBRID.value -> keyToString(context, "gcModeHybrid", R.string.gcModeHybrid)
        else -> ""
    }
    return filteredList
        .sortedWith(compareBy<FDServiceWrap> { it.state.index }.thenBy{ it.state.title })
        .map {
            // dropIn holds the currency only when drop-ins are shown, the rate is enabled and the
            // currency is not blank; otherwise it is null.
            val dropIn = it.state.dropInRate?.takeIf {showDropIn && it.enabled }?.currency?.takeIf {
                it.isNullOrBlank().not()
            }
            // The price falls back to 0f only when there is no rate. A disabled rate still passes
            // its price even though dropIn is null.
            ServiceMetaCell(
                designType,
                it.id,
                it.state.title,
                it.state.description ?: "",
                it.isLegacy(),
                it.state.thumbnail,
                it.state.duration,
                it.state.dropInRate?.price?.toFloat() ?: 0f,
                dropIn,
                gcModeName(it.state.mode ?: "")
            )
        }
}
