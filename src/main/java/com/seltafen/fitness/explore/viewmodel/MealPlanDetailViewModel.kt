/*
 * Loads one meal plan's details for a schedule id, turns the response into a list of display
 * cells, and lets the user schedule that plan from a start date. setExploreCell stores the id and
 * starts a load. The load gets a Firebase ID token, calls the repository, updates and caches the
 * plan, rebuilds the cell list, and posts both the cells and a DataState. Scheduling goes through
 * enqueueScheduleMealPlan, which also fetches a token first. Both requests show and hide the
 * shared loader and pass through getResponse, which turns HTTP errors and thrown exceptions into
 * Result.Failure.
 */
package com.seltafen.fitness.explore.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.seltafen.fitness.R
import com.seltafen.fitness.explore.cell.DetailDescriptionCell
import com.seltafen.fitness.explore.cell.DetailImageBannerCell
import com.seltafen.fitness.explore.cell.DetailTitleCell
import com.seltafen.fitness.explore.cell.MealHeaderCell
import com.seltafen.fitness.nutrition.DocumentCell
import com.seltafen.fitness.nutrition.FoodItemCell
import com.seltafen.fitness.nutrition.NutritionInfoCell
import com.seltafen.fitness.nutrition.makeFoodTypeTagCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.genericCells.SeparatorCell
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.ScheduleRepository
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.MealTypes
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.model.explorehome.ExploreMealFoodItem
import com.seltafen.repository.model.explorehome.ExploreMealGroup
import com.seltafen.repository.model.explorehome.ExploreMealPlanResponse
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramResponse
import com.seltafen.repository.model.explorehome.toExploreFood
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException
import kotlin.math.roundToInt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.launch
import retrofit2.Response
import timber.log.Timber

class MealPlanDetailViewModel(
  val app: Application,
  val appPreference: AppPreference,
  val exploreRepository: HomeExploreRepository,
  val scheduleRepository: ScheduleRepository
) : BaseScopeViewModel(app) {

  /**
   * Set by setExploreCell; enqueueScheduleMealPlan uses it as its default oid, or an empty string
   * if it was never set.
   */
  var mExploreScheduleId: String? = null
  var mIsPurchaseAllowed: Boolean = false
  /**
   * Assigned only after a successful fetch with a non-null body, so it stays null until then.
   */
  var mMealPlanResponse: ExploreMealPlanResponse? = null

  fun getMealPlanResponse(): ExploreMealPlanResponse? {
    return mMealPlanResponse
  }

  /**
   * Each request posts true before it starts and false once it gets either a success or a failure
   * result.
   */
  val loader = MutableLiveData<Event<Boolean>>()

  /**
   * The public lazy property below returns this same instance, so observers of
   * mMealPlanDetailResponseLive receive every value posted here.
   */
  private val _mealPlanDetailResponse by lazy {
    MutableLiveData<Event<DataState<ExploreMealPlanResponse>>>()
  }

  val mMealPlanDetailResponseLive by lazy {
    _mealPlanDetailResponse
  }

  private val _scheduleMealPlanResponse by lazy {
    MutableLiveData<Event<DataState<ExploreScheduleProgramResponse>>>()
  }

  val mScheduleMealPlanResponseLive by lazy {
    _scheduleMealPlanResponse
  }

  /**
   * Rebuilt by createCells. Its emptiness decides whether enqueueMealPlanDetails fetches again or
   * reposts what it holds. Posted events wrap this same list instance.
   */
  var mCellList = mutableListOf<Cell>()
  val mCellListLive = MutableLiveData<Event<List<Cell>>>()

  /**
   * openDatePicker posts true here.
   */
  val mDialogDatePickerLive = MutableLiveData<Event<Boolean>>()
  var mPickedDate: String = ""

  /**
   * Must be called before enqueueScheduleMealPlan's default oid has a value.
   */
  fun setExploreCell(scheduleId: String, isPurchaseAllowed: Boolean) {
    this.mExploreScheduleId = scheduleId
    this.mIsPurchaseAllowed = isPurchaseAllowed
    enqueueMealPlanDetails(scheduleId)
  }

  /**
   * If no user is signed in or the token result has no token, nothing is requested and the loader
   * is never shown. A non-empty cell list is reposted without a network call.
   */
  private fun enqueueMealPlanDetails(id: String) {
    if (mCellList.isEmpty())
      FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
        it.token?.let { token -> getMealPlanDetails(id, token) }
      }
    else
      mCellListLive.postValue(Event(mCellList))
  }

  private fun getMealPlanDetails(id: String, token: String) {
    launch {
      loader.postValue(Event(true))
      val request =
        exploreRepository.getMealPlanDetails(
          token,
          appPreference.getTrainerId(),
          id,
          UserRepository.getCurrentUser()?.userType()?.value ?: UserStateType.LEAD.value,
          UserRepository.getCurrentUser()?.activePackId,
          UserRepository.getCurrentUser()?.isCustomPurchase()
        )
      when (val response = getResponse(request)) {
        is Result.Success -> {
          loader.postValue(Event(false))
          // A success with a null body posts nothing beyond hiding the loader.
          response.body?.let {
            // These run before caching and building cells, so both see the updated meal plan.
            it.mealplan.updateThumbnail()
            it.mealplan.updateMealPlan()
            mMealPlanResponse = it
            createCells(it)
            _mealPlanDetailResponse.postValue(Event(DataState.Success(it)))
          }
        }
        is Result.Failure -> {
          loader.postValue(Event(false))
          _mealPlanDetailResponse.postValue(Event(response.toFailureDataState<ExploreMealPlanResponse>()))
        }
      }
    }
  }

  /**
   * Cells are added in a fixed order: banner, title, tags, description, documents, nutrition, then
   * groups. Each is added only when its data is present, and the finished list is posted once at
   * the end.
   */
  private fun createCells(data: ExploreMealPlanResponse) {
    mCellList.clear()

    if (data.mealplan.thumbnail.isNullOrEmpty().not()) {
      mCellList.add(DetailImageBannerCell(data.mealplan.thumbnail))
    }

    if (data.mealplan.title.isNullOrEmpty().not()) {
      mCellList.add(DetailTitleCell(data.mealplan.title))
    }

    if (data.mealplan.tags.isNullOrEmpty().not()) {
      mCellList.add(makeFoodTypeTagCell(data.mealplan.tags))
    }

    if (data.mealplan.description.isNullOrEmpty().not()) {
      mCellList.add(
        DetailDescriptionCell(
          data.mealplan.description,
          false
        )
      )
    }

    data.mealplan.document?.forEach {
      // A non-empty url wins; otherwise s3Path is used. The last DocumentCell argument records
      // which one was chosen. Example: url "" and s3Path "a/b.pdf" give path "a/b.pdf" and false.
      val path = it.url.ifEmpty { it.s3Path }
      if (path.isNullOrEmpty().not()) {
        mCellList.add(
          DocumentCell(
            it.name,
            path,
            it.type,
            it.url.isNotEmpty()
          )
        )
      }
    }

    data.mealplan.macros?.let {
      // Null macros, or calories of exactly 0.0, add no nutrition cell.
      if (it.calories != 0.0) {
        mCellList.add(NutritionInfoCell(macro = it, isInfoShow = true, isMealPlan = true))
      }
    }

    // MACROS plans get only group headers and FOOD plans get headers plus food items. Any other
    // type adds no group cells.
    data.mealplan.groups?.forEach { group ->
      if (data.mealplan.type == MealTypes.MACROS.value) {
        createGroupHeader(group, true)
      } else if (data.mealplan.type == MealTypes.FOOD.value) {
        createGroupHeader(group, false)
        createFoodCell(group = group, foodItems = group.food_items)
      }
    }

    mCellListLive.postValue(Event(mCellList))
  }

  private fun createGroupHeader(group: ExploreMealGroup, isMacroHeader: Boolean) {
    // Macro headers share a single separator, added only if the list has none yet, while each food
    // header gets its own. Example: three macro groups give one separator and three headers; three
    // food groups give three separator/header pairs.
    if (isMacroHeader && mCellList.any { it is SeparatorCell }.not()) {
      mCellList.add(SeparatorCell(Theme.sepWidthSection, separatorColor = Colors.track()))
    } else if (isMacroHeader.not()) {
      mCellList.add(SeparatorCell(Theme.sepWidthSection, separatorColor = Colors.track()))
    }

    // The group time is reformatted from 24-hour to 12-hour form, e.g. "14:30" becomes "02:30 PM".
    // The category label comes from the meal-category tags and may be null.
    mCellList.add(
      MealHeaderCell(
        group.type ?: "",
        TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.valueOf(group.type),
        DateHelper.formatDate("HH:mm", "hh:mm a", group.iftime),
        group.calories,
        group.notes,
        false
      )
    )
  }

  private fun createFoodCell(
    group: ExploreMealGroup,
    foodItems: List<ExploreMealFoodItem>?,
    isAlternativeCall: Boolean = false
  ) {
    // Every item becomes a FoodItemCell marked as added. Servings default to 1.0 when the shown
    // item has no quantity.
    foodItems?.forEach {
      // The first alternative, when present, is shown in place of the item
      val item = it.alternatives?.getOrNull(0) ?: it
      val exploreFood = item.data?.toExploreFood(item.quantity)
      mCellList.add(
        FoodItemCell(
          exploreFood?.id() ?: "",
          group.type ?: "",
          exploreFood,
          null,
          servings = item.quantity?.toDouble() ?: 1.0,
          isItemAdded = true,
          isAlternativeAvailable = !it.alternatives.isNullOrEmpty()
        )
      )
    }
  }

  /**
   * Builds a single cell from the item itself rather than its first alternative, leaving
   * isItemAdded at its default.
   */
  private fun getFoodCell(group: ExploreMealGroup, food: ExploreMealFoodItem): Cell {
    val exploreFood = food.data?.toExploreFood(food.quantity)
    return FoodItemCell(
      exploreFood?.id() ?: "",
      group.type ?: "",
      exploreFood,
      null,
      servings = food.quantity?.toDouble() ?: 1.0,
      isAlternativeAvailable = !food.alternatives.isNullOrEmpty()
    )
  }

  /**
   * Builds a subtitle from the quantity and serving, or else from the serving size and unit, then
   * appends calories. Example: quantity 1.6, serving "cup" with no tag match, and 120.4 calories
   * give "2 cup · 120 " followed by the cals string.
   */
  private fun getFoodSubTitle(food: ExploreMealFoodItem): String {
    var subtitle = ""
    if (food.data?.serving != null) {
      subtitle = "${food.quantity?.roundToInt()} ${
        TagsRepository.getTagWrap(TAGS.SERVING.value)
          ?.valueOf(food.data?.serving)
          ?: food.data?.serving
      } "
    } else if (food.data?.serving_size != null && food.data?.serving_size != 0.0 && food.data?.serving_unit != null) {
      subtitle = "· ${food.data?.serving_size?.roundToInt()} ${food.data?.serving_unit} "
    }
    // A missing or zero calorie value adds nothing.
    if (food.data?.macros?.calories != null && food.data?.macros?.calories != 0.0) {
      subtitle = "$subtitle· ${food.data?.macros?.calories?.roundToInt()} ${app.getString(R.string.cals)} "
    }
    return subtitle
  }

  /**
   * Like the detail load, this does nothing if there is no signed-in user or no token.
   */
  fun enqueueScheduleMealPlan(oid: String = mExploreScheduleId ?: "", startDate: String) {
    FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.addOnSuccessListener {
      it.token?.let { token -> scheduleProgram(token, oid, startDate) }
    }
  }

  private fun scheduleProgram(token: String, oid: String, startDate: String) {
    // Runs in viewModelScope, and its result is posted only to the schedule LiveData.
    viewModelScope.launch {
      loader.postValue(Event(true))
      val params = ExploreScheduleProgramRequest(
        appPreference.getTrainerId(),
        oid,
        startDate
      )
      val request = scheduleRepository.scheduleMealPlan(token, params)
      when (val response = getResponse(request)) {
        is Result.Success -> {
          loader.postValue(Event(false))
          response.body?.let {
            _scheduleMealPlanResponse.postValue(Event(DataState.Success(it)))
          }
        }
        is Result.Failure -> {
          loader.postValue(Event(false))
          _scheduleMealPlanResponse.postValue(Event(response.toFailureDataState<ExploreScheduleProgramResponse>()))
        }
      }
    }
  }

  // Awaits the request and turns the response, its error body or a thrown exception into a Result
  private suspend inline fun <T> getResponse(request: Deferred<Response<T>>): Result<T> {
    // Await is inside the try, so a thrown exception from the request also becomes a Failure.
    return try {
      val response = request.await()
      if (response.isSuccessful) {
        Result.Success(response.body(), response.code())
      } else {
        // The error body is read once as UTF-8 and the same string is given to all three parsers.
        val error = response.errorBody()?.source()?.readUtf8()
        Timber.e(error)
        val moshi = Moshi.Builder().build()
        // Each parse has its own try, so a body that does not match a shape yields null instead of
        // aborting the others.
        val message = try {
          moshi.adapter(DefaultErrorResponse::class.java).fromJson(error)?.message
        } catch (e: Exception) {
          null
        }
        val dynamicMessage = try {
          // All field error lists are flattened in map order and joined, e.g.
          // {"email":["taken"],"name":["short"]} gives "taken, short".
          moshi.adapter(DynamicErrorResponse::class.java).fromJson(error)?.errors?.values?.flatten()?.joinToString(", ")
        } catch (e: Exception) {
          null
        }
        val jsonApiError = try {
          moshi.adapter(JsonApiErrorResponse::class.java).fromJson(error)
        } catch (e: Exception) {
          null
        }
        val errorList = jsonApiError?.errorList
        // A JSON:API error list takes precedence and maps each source parameter, or "", to its
        // capitalized detail. Otherwise a single "" key carries the default message, then the
        // dynamic one, then "".
        if (errorList != null) {
          Result.Failure(
            RequestException(
              response.code(),
              errorList.associate { (it.source?.parameter ?: "") to it.detail.capitalize() }
            )
          )
        } else {
          Result.Failure(RequestException(response.code(), mapOf("" to (message ?: dynamicMessage ?: ""))))
        }
      }
    } catch (e: Exception) {
      // Common connectivity exceptions are not logged but are still returned as a Failure.
      if (!(e is UnknownHostException || e is SocketException || e is SocketTimeoutException || e is TimeoutException || e is ConnectException)) {
        Timber.tag("Network Request").e(e)
      }
      Result.Failure(e)
    }
  }

  fun openDatePicker() {
    mDialogDatePickerLive.postValue(Event(true))
  }
}
