/*
 * Names five challenge states; the enum holds no data or behaviour.
 */
package com.seltafen.repository.platform.data.domain.trainer

enum class ChallengeState {
    NotEnrolled, NotAccepting, Enrolled, Started, Unsupported
}
