/*
 * Gives one shared entry point for looking up repository instances and for clearing a fixed set of
 * them together. Each lookup passes straight through to RepoMaster with the requested type.
 * killAll uses that same lookup to fetch twenty-two repositories and calls each one's own kill
 * method, one after another in the order listed.
 */
package com.seltafen.repository.platform.data.common

import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateActivityRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateCheckInRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateExerciseRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateMeasurementsRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateNutritionRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWaterRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWorkoutRepo
import com.seltafen.repository.platform.data.domain.checkin.IFDCheckInRepo
import com.seltafen.repository.platform.data.domain.location.IFDLocationRepo
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.IReminderCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.schedule.week.IFDWeekRepo
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDChallengeRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDLeaderboardUserRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.platform.data.domain.user.IFDUserRepo

object Repo {
  /**
   * Because this is inline with a reified T, the requested type reaches RepoMaster.get unchanged
   * at each call site. For example, Repo.get<IFDUserRepo>() returns whatever RepoMaster hands back
   * for IFDUserRepo.
   */
  inline fun <reified T> get(): T {
    return RepoMaster.get<T>()
  }

  /**
   * Each repository is looked up again through get rather than held in a field. The calls run in
   * sequence inside this suspend function, so if any call throws, the repositories listed after it
   * are not cleared.
   */
  suspend fun killAll() {
    get<IFDWeekRepo>().killWeekRepo()
    get<IFDAggregateActivityRepo>().killAggregateActivityRepo()
    get<IFDAggregateCheckInRepo>().killAggregateCheckInRepo()
    get<IFDAggregateExerciseRepo>().killAggregateExerciseRepo()
    get<IFDAggregateMeasurementsRepo>().killAggregateMeasurementsRepo()
    get<IFDAggregateNutritionRepo>().killAggregateNutritionRepo()
    get<IFDAggregateODWorkoutRepo>().killAggregateODWorkoutRepo()
    get<IFDAggregateWaterRepo>().killAggregateWaterRepo()
    get<IFDAggregateWorkoutRepo>().killAggregateWorkoutRepo()
    get<IFDAggregateProgramProgressRepo>().killAggregateProgramProgressRepo()
    // All nine aggregate repositories and the week repository are cleared before the dashboard,
    // check-in, reminder, trainer, access, service, location, staff and user repositories that
    // follow.
    get<IFDDashStuffRepo>().killDashStuffRepo()
    get<IFDCheckInRepo>().killCheckInRepo()
    get<IReminderCompanyConfigRepo>().killReminderCompanyConfigRepo()
    get<IReminderUserConfigRepo>().killReminderUserConfigRepo()
    get<IFDTrainerRepo>().killTrainerRepo()
    get<IAccessCompanyConfigRepo>().killAccessCompanyConfigRepo()
    get<IFDServiceRepo>().killServiceRepo()
    get<IFDLocationRepo>().killLocationRepo()
    get<IFDStaffRepo>().killStaffRepo()
    get<IFDUserRepo>().killUserRepo()
    get<IFDChallengeRepo>().killChallengeRepo()
    // The leaderboard user repository is cleared last. Its kill method is named
    // killLeaderboardRepo, without the word User that appears in its interface name.
    get<IFDLeaderboardUserRepo>().killLeaderboardRepo()
  }
}
