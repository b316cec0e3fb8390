/*
 * Tags a loaded Resource with the kind of data it holds, so one handler can tell measurement
 * progress from user data.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import com.seltafen.fitness.support.common.Resource

/** What a loaded progress resource holds. */
enum class ReferenceIdType {
    MEASUREMENT_PROGRESS,
    USER_DATA
}

/** A loaded resource of a progress screen and what it holds. */
class ProgressDataResource(val type: ReferenceIdType, val resource: Resource<*>)
