/*
 * Gathers 24 domain repositories behind one process-wide object that implements all 24 of their
 * interfaces, so callers can hold one reference and view it through whichever interface they need.
 * Each repository is built once, when the object is first touched. Every override passes its
 * arguments unchanged to exactly one of those instances and returns that instance's result,
 * whether a Flow, a value or Unit, with no caching, mapping or catching in between. Within a
 * domain, connect methods hand back a Flow, get methods read a value directly, disconnect methods
 * take the same keys as connect or fewer, and kill methods take none.
 */
package com.seltafen.repository.platform.data.common

import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateActivityRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateActivityWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateCheckInRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateCheckInWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateExerciseRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateExerciseWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateMeasurementsRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateMeasurementsWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionDay
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateNutritionWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateODWorkoutWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateProgramProgressWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWaterRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWaterWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutWrap
import com.seltafen.repository.platform.data.domain.aggregate.FDExerciseMaxType
import com.seltafen.repository.platform.data.domain.aggregate.FDProgramProgressWorkout
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateActivityRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateCheckInRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateExerciseRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateMeasurementsRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateNutritionRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateODWorkoutRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateProgramProgressRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWaterRepo
import com.seltafen.repository.platform.data.domain.aggregate.IFDAggregateWorkoutRepo
import com.seltafen.repository.platform.data.domain.booking.FDBookingRepo
import com.seltafen.repository.platform.data.domain.booking.IFDBookingRepo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInRepo
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.seltafen.repository.platform.data.domain.checkin.IFDCheckInRepo
import com.seltafen.repository.platform.data.domain.config.AppConfigRepo
import com.seltafen.repository.platform.data.domain.config.FDAppConfigWrap
import com.seltafen.repository.platform.data.domain.config.IAppConfigRepo
import com.seltafen.repository.platform.data.domain.location.FDLocationRepo
import com.seltafen.repository.platform.data.domain.location.FDLocationWrap
import com.seltafen.repository.platform.data.domain.location.IFDLocationRepo
import com.seltafen.repository.platform.data.domain.pack.AccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.AccessCompanyConfigWrap
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.IReminderCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.IReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.ReminderCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.ReminderCompanyConfigWrap
import com.seltafen.repository.platform.data.domain.reminders.ReminderType
import com.seltafen.repository.platform.data.domain.reminders.ReminderUserConfigRepo
import com.seltafen.repository.platform.data.domain.reminders.ReminderUserConfigWrap
import com.seltafen.repository.platform.data.domain.reminders.RemindersStateConfig
import com.seltafen.repository.platform.data.domain.schedule.week.FDWeekRepo
import com.seltafen.repository.platform.data.domain.schedule.week.FDWeekWrap
import com.seltafen.repository.platform.data.domain.schedule.week.IFDWeekRepo
import com.seltafen.repository.platform.data.domain.services.FDServiceRepo
import com.seltafen.repository.platform.data.domain.services.FDServiceWrap
import com.seltafen.repository.platform.data.domain.services.IFDServiceRepo
import com.seltafen.repository.platform.data.domain.trainer.FDChallengeRepo
import com.seltafen.repository.platform.data.domain.trainer.FDChallengeWrap
import com.seltafen.repository.platform.data.domain.trainer.FDDashStuffRepo
import com.seltafen.repository.platform.data.domain.trainer.FDDashStuffWrap
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserProfile
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserRepo
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserSummary
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserWrap
import com.seltafen.repository.platform.data.domain.trainer.FDStaffRepo
import com.seltafen.repository.platform.data.domain.trainer.FDStaffWrap
import com.seltafen.repository.platform.data.domain.trainer.FDTrainerRepo
import com.seltafen.repository.platform.data.domain.trainer.FDTrainerWrap
import com.seltafen.repository.platform.data.domain.trainer.IFDChallengeRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDDashStuffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDLeaderboardUserRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.platform.data.domain.user.FDUserRepo
import com.seltafen.repository.platform.data.domain.user.FDUserWrap
import com.seltafen.repository.platform.data.domain.user.IFDUserRepo

import java.util.Date

import kotlinx.coroutines.flow.Flow

import org.json.JSONException
import org.koin.core.Koin

@PublishedApi
internal object RepoMaster: IFDWeekRepo,
        IFDAggregateActivityRepo,
        IFDAggregateCheckInRepo,
        IFDAggregateExerciseRepo,
        IFDAggregateMeasurementsRepo,
        IFDAggregateNutritionRepo,
        IFDAggregateODWorkoutRepo,
        IFDAggregateProgramProgressRepo,
        IFDAggregateWaterRepo,
        IFDAggregateWorkoutRepo,
        IFDDashStuffRepo,
        IFDCheckInRepo,
        IReminderCompanyConfigRepo,
        IReminderUserConfigRepo,
        IAppConfigRepo,
        IFDTrainerRepo,
        IAccessCompanyConfigRepo,
        IFDChallengeRepo,
        IFDLeaderboardUserRepo,
        IFDServiceRepo,
        IFDLocationRepo,
        IFDStaffRepo,
        IFDBookingRepo,
        IFDUserRepo{
    /**
     * The 24 backing repositories are built by no-argument constructors during the object's
     * one-time initialization on first access. If any constructor throws, that initialization
     * fails and, on the JVM, later accesses to the object fail as well. All are val, so every
     * forwarded call for a domain reaches the same instance for the life of the process.
     */
    private val fdWeekRepo = FDWeekRepo()
    private val fdAggregateActivityRepo = FDAggregateActivityRepo()
    private val fdAggregateCheckInRepo = FDAggregateCheckInRepo()
    private  val fdAggregateExerciseRepo = FDAggregateExerciseRepo()
    private  val fdAggregateMeasurementsRepo = FDAggregateMeasurementsRepo()
    private  val fdAggregateNutritionRepo = FDAggregateNutritionRepo()
    private  val fdAggregateODWorkoutRepo = FDAggregateODWorkoutRepo()
    private  val fdAggregateProgramProgressRepo = FDAggregateProgramProgressRepo()
    private  val fdAggregateWaterRepo = FDAggregateWaterRepo()
    private  val fdAggregateWorkoutRepo = FDAggregateWorkoutRepo()
    private  val fdDashStuffRepo = FDDashStuffRepo()
    private  val fdCheckInRepo = FDCheckInRepo()
    private  val reminderCompanyConfigRepo = ReminderCompanyConfigRepo()
    /**
     * Besides its own connect, get, disconnect and kill methods, this instance also receives the
     * three exclude methods, saveLastCheckInDate and saveReminderState.
     */
    private  val reminderUserConfigRepo = ReminderUserConfigRepo()
    private  val appConfigRepo = AppConfigRepo()
    private val fdTrainerRepo = FDTrainerRepo()
    private val accessCompanyConfigRepo = AccessCompanyConfigRepo()
    private val fdChallengeRepo = FDChallengeRepo()
    /**
     * All leaderboard traffic goes to this one instance: single user, all users, the ordered
     * limited list, and updateUserLeaderboard.
     */
    private val fdLeaderboardUserRepo = FDLeaderboardUserRepo()
    private val fdServiceRepo = FDServiceRepo()
    private val fdLocationRepo = FDLocationRepo()
    private val fdStaffRepo = FDStaffRepo()
    /**
     * Reached only through updateClientTs; unlike every other backing repository, it has no kill
     * method forwarded here.
     */
    private val fdBookingRepo = FDBookingRepo()
    /**
     * Also supplies getKoin and both reminder-timestamp setters, so changing this field affects
     * dependency lookup as well as user data.
     */
    private val fdUserRepo = FDUserRepo()


    // Returns this aggregate as the requested repo interface.
    inline fun <reified T> get() : T{
        // Because T is reified, the safe cast checks the real runtime type. For example,
        // get<IFDStaffRepo>() returns this same object, while get<Date>() gets null here and falls
        // through to the throw.
        val master = this as? T
        // The message is fixed and does not name the requested type, so a stack trace is the only
        // way to tell which T failed.
        return master ?: throw IllegalStateException("Undefined Repo")
    }
    /**
     * Not suspend, so it runs directly on the caller's thread; any further scheduling is up to
     * fdAggregateProgramProgressRepo.
     */
    override fun clearProgramProgress(planId: String, programId:String, offsetDays: Int) {
        fdAggregateProgramProgressRepo.clearProgramProgress(planId,programId, offsetDays)
    }

    /**
     * The connect methods are suspend and return the inner repository's Flow object as is.
     * Collecting it, and any nulls it emits, are entirely governed by that repository.
     */
    override suspend fun connectAccessCompanyConfigWrap(cid: String): Flow<AccessCompanyConfigWrap?> {
        return accessCompanyConfigRepo.connectAccessCompanyConfigWrap(cid);
    }

    override suspend fun connectAggregateActivityWrap(userId: String): Flow<FDAggregateActivityWrap?> {
        return fdAggregateActivityRepo.connectAggregateActivityWrap(userId);
    }

    override suspend fun connectAggregateCheckInWrap(userId: String): Flow<FDAggregateCheckInWrap?> {
        return fdAggregateCheckInRepo.connectAggregateCheckInWrap(userId);
    }

    override suspend fun connectAggregateExerciseWrap(userId: String): Flow<FDAggregateExerciseWrap?> {
        return fdAggregateExerciseRepo.connectAggregateExerciseWrap(userId);
    }

    override suspend fun connectAggregateMeasurementsWrap(userId: String): Flow<FDAggregateMeasurementsWrap?> {
        return fdAggregateMeasurementsRepo.connectAggregateMeasurementsWrap(userId);
    }

    override suspend fun connectAggregateNutritionWrap(userId: String): Flow<FDAggregateNutritionWrap?> {
        return fdAggregateNutritionRepo.connectAggregateNutritionWrap(userId);
    }

    override suspend fun connectAggregateODWorkoutWrap(userId: String): Flow<FDAggregateODWorkoutWrap?> {
        return fdAggregateODWorkoutRepo.connectAggregateODWorkoutWrap(userId);
    }

    /**
     * Program progress is keyed by planId rather than userId; the same planId must be passed to
     * the matching get and disconnect calls.
     */
    override suspend fun connectAggregateProgramProgressWrap(planId: String): Flow<FDAggregateProgramProgressWrap?> {
        return fdAggregateProgramProgressRepo.connectAggregateProgramProgressWrap(planId);
    }

    override suspend fun connectAggregateWaterWrap(userId: String): Flow<FDAggregateWaterWrap?> {
        return fdAggregateWaterRepo.connectAggregateWaterWrap(userId);
    }

    override suspend fun connectAggregateWorkoutWrap(userId: String): Flow<FDAggregateWorkoutWrap?> {
        return fdAggregateWorkoutRepo.connectAggregateWorkoutWrap(userId)
    }

    /**
     * Takes a userId, while disconnectAllCheckIns below takes no argument at all.
     */
    override suspend fun connectAllCheckIns(userId: String): Flow<List<FDCheckInWrap>?> {
        return fdCheckInRepo.connectAllCheckIns(userId)
    }

    override suspend fun connectAllLeaderboardUsers(
        cid: String,
        challengeId: String
    ): Flow<List<FDLeaderboardUserWrap>?> {
        // Both keys are passed through in the same order: company id first, then challenge id.
        return fdLeaderboardUserRepo.connectAllLeaderboardUsers(cid, challengeId)
    }

    override suspend fun connectAllStaffs(cid:String): Flow<List<FDStaffWrap>?> {
        return fdStaffRepo.connectAllStaffs(cid)
    }

    override suspend fun connectAppConfig(): Flow<FDAppConfigWrap?> {
        return appConfigRepo.connectAppConfig()
    }

    override suspend fun connectChallenge(cid: String, challengeId: String): Flow<FDChallengeWrap?> {
        return fdChallengeRepo.connectChallenge(cid, challengeId)
    }

    override suspend fun connectCheckIn(userId: String, checkInId: String): Flow<FDCheckInWrap?> {
        return fdCheckInRepo.connectCheckIn(userId,checkInId)
    }

    override suspend fun connectDashStuff(cid: String): Flow<FDDashStuffWrap?> {
        return fdDashStuffRepo.connectDashStuff(cid)
    }

    override suspend fun connectLeaderboardUser(
        cid: String,
        challengeId: String,
        userId: String
    ): Flow<FDLeaderboardUserWrap?> {
        // The three keys go through in the order cid, challengeId, userId, which is the same order
        // used by disconnectLeaderboardUser and getLeaderboardUser.
        return fdLeaderboardUserRepo.connectLeaderboardUser(cid, challengeId, userId)
    }

    override suspend fun connectLeaderboardUsersLimit(
        cid: String,
        challengeId: String,
        orderBy: String,
        orderDescending: Boolean,
        limit: Int
    ): Flow<List<FDLeaderboardUserWrap>?> {
        // Ordering and limit are passed through without checks, so a call with ("c1", "ch1",
        // someField, true, 10) reaches the inner repository with exactly those five values; a zero
        // or negative limit is also passed on unchanged.
        return fdLeaderboardUserRepo.connectLeaderboardUsersLimit(cid, challengeId, orderBy, orderDescending, limit)
    }

    override suspend fun connectLocations(cid:String): Flow<List<FDLocationWrap>?> {
        return fdLocationRepo.connectLocations(cid)
    }

    override suspend fun connectReminderCompanyConfigWrap(cid: String): Flow<ReminderCompanyConfigWrap?> {
        return reminderCompanyConfigRepo.connectReminderCompanyConfigWrap(cid)
    }

    override suspend fun connectReminderUserConfigWrap(userId: String): Flow<ReminderUserConfigWrap?> {
        return reminderUserConfigRepo.connectReminderUserConfigWrap(userId)
    }

    override suspend fun connectService(cid: String, sid: String): Flow<FDServiceWrap?> {
        // The single-service variant takes a service id in addition to cid; the list variant below
        // takes only cid.
        return fdServiceRepo.connectService(cid, sid)
    }

    override suspend fun connectServices(cid: String): Flow<List<FDServiceWrap>?> {
        return fdServiceRepo.connectServices(cid)
    }



    override suspend fun connectTrainer(cid: String): Flow<FDTrainerWrap?> {
        return fdTrainerRepo.connectTrainer(cid);
    }

    override suspend fun connectUser(userId: String): Flow<FDUserWrap?> {
        return fdUserRepo.connectUser(userId)
    }

    override suspend fun connectWeekWrap(planId: String, weekId: String): Flow<FDWeekWrap?> {
        // Week data is keyed by both planId and weekId; disconnectWeekWrap and getWeekWrap take
        // the same pair.
        return fdWeekRepo.connectWeekWrap(planId, weekId)
    }

    override suspend fun delete(
        userId: String,
        exId: String,
        primaryKey: String,
        date: String
    ) {
        // Exercise deletion takes four string keys, including the date as a String, and returns
        // whatever Unit the inner delete returns.
        return fdAggregateExerciseRepo.delete(userId,exId,primaryKey,date);
    }

    override fun deleteWorkout(userId: String, dayId: String?, workoutId: String?) {
        // dayId and workoutId may be null and are forwarded as null; how null is handled is
        // decided by fdAggregateODWorkoutRepo. The call is not suspend.
        return fdAggregateODWorkoutRepo.deleteWorkout(userId, dayId, workoutId);
    }

    override fun deleteWorkoutFromProgramProgress(planId: String,
                                                  programId: String,
                                                  dayIndex: Int,
                                                  workoutId: String) {
        // The day is given here as an Int index, whereas update below identifies the day by a
        // String dayIndexId.
        return fdAggregateProgramProgressRepo.deleteWorkoutFromProgramProgress(planId, programId, dayIndex, workoutId);
    }

    /**
     * The disconnect methods are suspend and return nothing of their own; each takes the keys its
     * connect counterpart used, except where noted below.
     */
    override suspend fun disconnectAccessCompanyConfigWrap(cid: String) {
        return accessCompanyConfigRepo.disconnectAccessCompanyConfigWrap(cid);
    }

    override suspend fun disconnectAggregateActivityWrap(userId: String) {
        return fdAggregateActivityRepo.disconnectAggregateActivityWrap(userId)
    }

    override suspend fun disconnectAggregateCheckInWrap(userId: String) {
        return fdAggregateCheckInRepo.disconnectAggregateCheckInWrap(userId);
    }

    override suspend fun disconnectAggregateExerciseWrap(userId: String) {
        return fdAggregateExerciseRepo.disconnectAggregateExerciseWrap(userId);
    }

    override suspend fun disconnectAggregateMeasurementsWrap(userId: String) {
        return fdAggregateMeasurementsRepo.disconnectAggregateMeasurementsWrap(userId);
    }

    override suspend fun disconnectAggregateNutritionWrap(userId: String) {
        return fdAggregateNutritionRepo.disconnectAggregateNutritionWrap(userId);
    }

    override suspend fun disconnectAggregateODWorkoutWrap(userId: String) {
        return fdAggregateODWorkoutRepo.disconnectAggregateODWorkoutWrap(userId);
    }

    override suspend fun disconnectAggregateProgramProgressWrap(planId: String) {
        return fdAggregateProgramProgressRepo.disconnectAggregateProgramProgressWrap(planId);
    }

    override suspend fun disconnectAggregateWaterWrap(userId: String) {
        return fdAggregateWaterRepo.disconnectAggregateWaterWrap(userId)
    }

    override suspend fun disconnectAggregateWorkoutWrap(userId: String) {
        return fdAggregateWorkoutRepo.disconnectAggregateWorkoutWrap(userId)
    }

    override suspend fun disconnectAllCheckIns() {
        // Takes no userId, even though connectAllCheckIns needs one.
        return fdCheckInRepo.disconnectAllCheckIns()
    }

    override suspend fun disconnectAllLeaderboardUsers() {
        // No keys are passed, unlike connectAllLeaderboardUsers, which takes cid and challengeId;
        // disconnectLeaderboardUsersLimit below likewise takes none.
        return fdLeaderboardUserRepo.disconnectAllLeaderboardUsers()
    }

    override suspend fun disconnectAllStaffs(cid:String) {
        // Takes the same cid as connectAllStaffs.
        return fdStaffRepo.disconnectAllStaffs(cid)
    }

    override suspend fun disconnectAppConfig() {
        return appConfigRepo.disconnectAppConfig()
    }

    override suspend fun disconnectChallenge(cid: String, challengeId: String) {
        return fdChallengeRepo.disconnectChallenge(cid, challengeId)
    }

    override suspend fun disconnectCheckIn(userId: String, checkInId: String) {
        return fdCheckInRepo.disconnectCheckIn(userId, checkInId);
    }

    override suspend fun disconnectDashStuff(cid: String) {
        return fdDashStuffRepo.disconnectDashStuff(cid)
    }

    override suspend fun disconnectLeaderboardUser(
        cid: String,
        challengeId: String,
        userId: String
    ) {
        return fdLeaderboardUserRepo.disconnectLeaderboardUser(cid, challengeId, userId)
    }

    override suspend fun disconnectLeaderboardUsersLimit() {
        return fdLeaderboardUserRepo.disconnectLeaderboardUsersLimit();
    }

    override suspend fun disconnectLocations(cid:String) {
        return fdLocationRepo.disconnectLocations(cid)
    }

    override suspend fun disconnectReminderCompanyConfigWrap(cid: String) {
        return reminderCompanyConfigRepo.disconnectReminderCompanyConfigWrap(cid)
    }

    override suspend fun disconnectReminderUserConfigWrap(userId: String) {
        return reminderUserConfigRepo.disconnectReminderUserConfigWrap(userId)
    }

    override suspend fun disconnectService(cid: String, sid: String) {
        return fdServiceRepo.disconnectService(cid, sid)
    }

    override suspend fun disconnectTrainer(cid: String) {
        return fdTrainerRepo.disconnectTrainer(cid)
    }

    override suspend fun disconnectUser(userId: String) {
        return fdUserRepo.disconnectUser(userId)
    }

    override suspend fun disconnectWeekWrap(planId: String, weekId: String) {
        return fdWeekRepo.disconnectWeekWrap(planId, weekId)
    }




    override suspend fun excludeMeasurement(userId: String, dayIds: List<String>) {
        // Measurement, nutrition and workout exclusions are all stored through the reminder user
        // config repository, not through the aggregate repositories of those domains.
        return reminderUserConfigRepo.excludeMeasurement(userId, dayIds)
    }

    override suspend fun excludeNutrition(userId: String, dayToCategoryMap: Map<String, List<String>>) {
        // Nutrition exclusions are a map from a day key to a list of category keys, rather than
        // the flat day list used by the other two exclude methods.
        return reminderUserConfigRepo.excludeNutrition(userId, dayToCategoryMap)
    }

    override suspend fun excludeWorkout(userId: String, dayIds: List<String>) {
        return reminderUserConfigRepo.excludeWorkout(userId, dayIds)
    }

    /**
     * The get methods are mostly plain synchronous calls that return the inner repository's value,
     * including null, unchanged.
     */
    override fun getAccessCompanyConfig(cid: String): AccessCompanyConfigWrap? {
        return accessCompanyConfigRepo.getAccessCompanyConfig(cid);
    }

    override fun getAggregateActivityWrap(userId: String): FDAggregateActivityWrap? {
        return fdAggregateActivityRepo.getAggregateActivityWrap(userId);
    }

    override fun getAggregateCheckInWrap(userId: String): FDAggregateCheckInWrap? {
        return fdAggregateCheckInRepo.getAggregateCheckInWrap(userId);
    }

    override fun getAggregateExerciseWrap(userId: String): FDAggregateExerciseWrap? {
        return fdAggregateExerciseRepo.getAggregateExerciseWrap(userId);
    }

    override fun getAggregateMeasurementsWrap(userId: String): FDAggregateMeasurementsWrap? {
        return fdAggregateMeasurementsRepo.getAggregateMeasurementsWrap(userId);
    }

    override fun getAggregateNutritionWrap(userId: String): FDAggregateNutritionWrap? {
        return fdAggregateNutritionRepo.getAggregateNutritionWrap(userId);
    }

    override fun getAggregateODWorkoutWrap(userId: String): FDAggregateODWorkoutWrap? {
        return fdAggregateODWorkoutRepo.getAggregateODWorkoutWrap(userId);
    }

    override fun getAggregateProgramProgressWrap(planId: String): FDAggregateProgramProgressWrap? {
        return fdAggregateProgramProgressRepo.getAggregateProgramProgressWrap(planId);
    }

    override fun getAggregateWaterWrap(userId: String): FDAggregateWaterWrap? {
        return fdAggregateWaterRepo.getAggregateWaterWrap(userId);
    }

    override fun getAggregateWorkoutWrap(userId: String): FDAggregateWorkoutWrap? {
        return fdAggregateWorkoutRepo.getAggregateWorkoutWrap(userId)
    }

    override fun getAllCheckIns(userId: String): List<FDCheckInWrap>? {
        return fdCheckInRepo.getAllCheckIns(userId)
    }

    override fun getAllLeaderboardUser(cid: String, challengeId: String): List<FDLeaderboardUserWrap>? {
        return fdLeaderboardUserRepo.getAllLeaderboardUser(cid, challengeId)
    }

    override suspend fun getAllLocation(cid:String): List<FDLocationWrap>? {
        // Unlike getLocation below, this list read is suspend and must be called from a coroutine.
        return fdLocationRepo.getAllLocation(cid)
    }

    override fun getAllStaff(cid:String): List<FDStaffWrap>? {
        return fdStaffRepo.getAllStaff(cid);
    }

    override fun getAppConfig(): FDAppConfigWrap? {
        return appConfigRepo.getAppConfig()
    }

    override fun getChallenge(cid: String, challengeId: String): FDChallengeWrap? {
        return fdChallengeRepo.getChallenge(cid, challengeId)
    }

    override fun getCheckInWrap(userId: String, checkInId: String): FDCheckInWrap? {
        return fdCheckInRepo.getCheckInWrap(userId,checkInId);
    }

    override fun getDashStuff(cid: String): FDDashStuffWrap? {
        return fdDashStuffRepo.getDashStuff(cid)
    }

    override fun getKoin(): Koin {
        // The only getKoin override here; it takes the Koin instance from fdUserRepo, so any
        // interface above that declares getKoin resolves through that one repository.
        return fdUserRepo.getKoin()
    }

    override fun getLeaderboardUser(
        cid: String,
        challengeId: String,
        userId: String
    ): FDLeaderboardUserWrap? {
        return fdLeaderboardUserRepo.getLeaderboardUser(cid, challengeId, userId)
    }

    override fun getLeaderboardUsersLimit(
        cid: String,
        challengeId: String,
        orderBy: String,
        orderDescending: Boolean,
        limit: Int
    ): List<FDLeaderboardUserWrap>? {
        return fdLeaderboardUserRepo.getLeaderboardUsersLimit(cid, challengeId, orderBy, orderDescending, limit)
    }

    override fun getLocation(cid: String, id: String): FDLocationWrap? {
        return fdLocationRepo.getLocation(cid, id)
    }

    override suspend fun getLocations(cid: String, ids: List<String>): List<FDLocationWrap> {
        // Suspends and returns a non-null list, whereas getAllLocation returns a nullable one.
        return fdLocationRepo.getLocations(cid, ids)
    }

    override suspend fun getOrLoadService(cid: String, sid: String): FDServiceWrap? {
        // Suspend counterpart of getService below; only this variant can suspend, so callers
        // outside a coroutine must use getService.
        return fdServiceRepo.getOrLoadService(cid, sid)
    }

    override fun getReminderCompanyConfig(cid: String): ReminderCompanyConfigWrap? {
        return reminderCompanyConfigRepo.getReminderCompanyConfig(cid)
    }

    override fun getReminderUserConfig(userId: String): ReminderUserConfigWrap? {
        return reminderUserConfigRepo.getReminderUserConfig(userId)
    }

    override fun getService(cid: String, sid: String): FDServiceWrap? {
        return fdServiceRepo.getService(cid, sid)
    }

    override fun getServices(cid: String): List<FDServiceWrap> {
        // Returns a non-null list, unlike the nullable lists of connectServices and most other
        // list getters.
        return fdServiceRepo.getServices(cid)
    }

    override fun getStaff(id: String): FDStaffWrap? {
        // Staff lookups take only staff ids with no company id, although connectAllStaffs and
        // getAllStaff are keyed by cid.
        return fdStaffRepo.getStaff(id);
    }

    override fun getStaffs(ids: List<String>): List<FDStaffWrap> {
        return fdStaffRepo.getStaffs(ids);
    }

    override fun getTrainer(cid: String): FDTrainerWrap? {
        return fdTrainerRepo.getTrainer(cid)
    }

    override fun getWeekWrap(planId: String, weekId: String): FDWeekWrap? {
        return fdWeekRepo.getWeekWrap(planId, weekId)
    }

    override suspend fun killAccessCompanyConfigRepo() {
        // The kill methods take no arguments, and there is one for each backing repository except
        // fdBookingRepo, 23 in all; a caller resetting every domain has to call each of them.
        return accessCompanyConfigRepo.killAccessCompanyConfigRepo();
    }

    override suspend fun killAggregateActivityRepo() {
        return fdAggregateActivityRepo.killAggregateActivityRepo()
    }

    override suspend fun killAggregateCheckInRepo() {
        return fdAggregateCheckInRepo.killAggregateCheckInRepo();
    }

    override suspend fun killAggregateExerciseRepo() {
        return fdAggregateExerciseRepo.killAggregateExerciseRepo();
    }

    override suspend fun killAggregateMeasurementsRepo() {
        return fdAggregateMeasurementsRepo.killAggregateMeasurementsRepo();
    }

    override suspend fun killAggregateNutritionRepo() {
        return fdAggregateNutritionRepo.killAggregateNutritionRepo();
    }

    override suspend fun killAggregateODWorkoutRepo() {
        return fdAggregateODWorkoutRepo.killAggregateODWorkoutRepo();
    }

    override suspend fun killAggregateProgramProgressRepo() {
        return fdAggregateProgramProgressRepo.killAggregateProgramProgressRepo();
    }

    override suspend fun killAggregateWaterRepo() {
        return fdAggregateWaterRepo.killAggregateWaterRepo()
    }

    override suspend fun killAggregateWorkoutRepo() {
        return fdAggregateWorkoutRepo.killAggregateWorkoutRepo();
    }

    override suspend fun killAppConfigRepo() {
        return appConfigRepo.killAppConfigRepo()
    }

    override suspend fun killChallengeRepo() {
        return fdChallengeRepo.killChallengeRepo()
    }

    override suspend fun killCheckInRepo() {
        return fdCheckInRepo.killCheckInRepo();
    }

    override suspend fun killDashStuffRepo() {
        return fdDashStuffRepo.killDashStuffRepo()
    }

    override suspend fun killLeaderboardRepo() {
        return fdLeaderboardUserRepo.killLeaderboardRepo()
    }

    override suspend fun killLocationRepo() {
        return fdLocationRepo.killLocationRepo()
    }

    override suspend fun killReminderCompanyConfigRepo() {
        return reminderCompanyConfigRepo.killReminderCompanyConfigRepo()
    }

    override suspend fun killReminderUserConfigRepo() {
        return reminderUserConfigRepo.killReminderUserConfigRepo()
    }

    override suspend fun killServiceRepo() {
        return fdServiceRepo.killServiceRepo()
    }

    override suspend fun killStaffRepo() {
        return fdStaffRepo.killStaffRepo();
    }

    override suspend fun killTrainerRepo() {
        return fdTrainerRepo.killTrainerRepo()
    }

    override suspend fun killUserRepo() {
        return fdUserRepo.killUserRepo()
    }

    override suspend fun killWeekRepo() {
        return fdWeekRepo.killWeekRepo()
    }

    override suspend fun save(map: Map<String, FDExerciseMaxType>) {
        // The map goes straight to the exercise aggregate repository with no userId, unlike
        // saveNutrition below, which takes one.
        return fdAggregateExerciseRepo.save(map)
    }

    override suspend fun saveLastCheckInDate(userId: String, date: String) {
        // The last check-in date is written through the reminder user config repository, not
        // through fdCheckInRepo, and the date is passed as a String.
        return reminderUserConfigRepo.saveLastCheckInDate(userId, date)
    }

    override suspend fun saveNutrition(
        userId: String,
        map: Map<String, FDAggregateNutritionDay>
    ) {
        return fdAggregateNutritionRepo.saveNutrition(userId, map);
    }

    override suspend fun saveReminderState(
        userId: String,
        isEnabled: Boolean?,
        stateConfig: RemindersStateConfig,
        reminderType: ReminderType
    ) {
        // isEnabled may be null and is forwarded as null together with the state config and
        // reminder type.
        return reminderUserConfigRepo.saveReminderState(userId, isEnabled, stateConfig, reminderType)
    }

    override suspend fun setReminderTimestamp(uid: String, ts: String): Boolean {
        // Returns the Boolean produced by fdUserRepo; the timestamp is passed as a String.
        return fdUserRepo.setReminderTimestamp(uid, ts)
    }

    @Throws(JSONException::class)
    override suspend fun setReminderTimestampApi(uid: String, ts: String): Boolean {
        return fdUserRepo.setReminderTimestampApi(uid, ts)
    }

    override suspend fun update(
        planId: String,
        programId: String,
        dayIndexId: String,
        workoutId: String,
        pProgress: FDProgramProgressWorkout
        ) {
        // All five values go through in the same order, with the day given as a String id, unlike
        // the Int dayIndex of deleteWorkoutFromProgramProgress.
        return fdAggregateProgramProgressRepo.update(planId,programId,dayIndexId,workoutId,pProgress);
    }

    override suspend fun updateCheckIn(wrap: FDCheckInWrap) {
        // The whole wrap object is handed on; no field is read or changed here.
        return fdCheckInRepo.updateCheckIn(wrap);
    }

    override fun updateClientTs(
        cid: String,
        bookingId: String,
        clientTs: Date,
        clientEndCallTs: Date
    ) {
        // Not suspend. The two Date objects are passed as references, so a caller that changes
        // them after the call may affect what the booking repository sees.
        return fdBookingRepo.updateClientTs(cid, bookingId, clientTs, clientEndCallTs)
    }

    override suspend fun updateUserLeaderboard(
        cid: String,
        challengeId: String,
        userId: String,
        summary: FDLeaderboardUserSummary,
        userData: FDLeaderboardUserProfile,
        addExit: Boolean
    ) {
        // addExit and both leaderboard objects are forwarded together with the same cid,
        // challengeId and userId keys as the other leaderboard methods.
        return fdLeaderboardUserRepo.updateUserLeaderboard(cid, challengeId, userId, summary, userData, addExit)
    }
}
