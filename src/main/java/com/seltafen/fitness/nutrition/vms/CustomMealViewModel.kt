/*
 * Backs the form for creating or editing a user's custom food item. setUserFoodWrap stores an
 * optional existing item and its photo, then cells builds the ordered rows (photo, name, serving,
 * nutrition, auto-calorie toggle, button, spacer). These rows are kept in mFoodCells and posted
 * through mFoodCellsLive. On submit, one of the two update overloads reads the edited cells back
 * through mealData into a UserFoodItem, saves it via UserFoodItemRepository and may queue an
 * upload of the chosen photo. Photo picking runs through compressAndSaveFile and then
 * onImageAccept or onImageReject, and mPhotoModel is the state these paths share.
 */
package com.seltafen.fitness.nutrition.vms

import android.app.Application
import android.net.Uri
import android.text.InputType
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.grocery.EmptyCell
import com.seltafen.fitness.modules.home.model.AddNewMealItems
import com.seltafen.fitness.nutrition.CustomMealHeaderCell
import com.seltafen.fitness.nutrition.CustomMealPicCell
import com.seltafen.fitness.nutrition.CustomMealSaveCell
import com.seltafen.fitness.support.common.ContentType
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.FileSource
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.extension.format
import com.seltafen.fitness.support.extension.localeDouble
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.support.utils.FileUtils
import com.seltafen.fitness.support.utils.FileUtilsUpdate
import com.seltafen.fitness.support.utils.ImageReferenceUtils
import com.seltafen.fitness.support.utils.UploadFileSource
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.fitness.ui.genericCells.BaseButtonCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.fitness.ui.genericCells.UserInputCellSpinner
import com.seltafen.fitness.upload.ImageUploadUtils
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.components.localUnit
import com.seltafen.repository.components.serverUnit
import com.seltafen.repository.components.UserFoodItemWrap
import com.seltafen.repository.components.UserWrap
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.UserFoodItemRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodType
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.UserFoodItem
import com.seltafen.repository.db.entities.UploadFile
import com.seltafen.repository.util.FirestoreUtils
import com.seltafen.repository.util.getStandardUnitList
import java.io.File
import kotlinx.coroutines.launch

class CustomMealViewModel(val app: Application) : BaseScopeViewModel(app) {

    /**
     * Only assigned when setUserFoodWrap gets a non-null wrap, so a later null call keeps whatever
     * was stored before.
     */
    private var userFoodWrap: UserFoodItemWrap? = null
    /**
     * Current photo; name is the file name used for uploads, picUrl the local path. Null or an
     * empty name means there is no photo to upload.
     */
    var mPhotoModel: CustomMealPicCell? = null
    /**
     * Carries the compressed image path so the screen can show a preview before the user accepts
     * or rejects it.
     */
    val imagePreviewLiveClass = MutableLiveData<Event<String?>>()
    val mImageSelectedLive = MutableLiveData<Event<CustomMealPicCell?>>()
    private var isAutoCaloriesEnabled = true

    /**
     * A null argument changes nothing stored, and the form is still rebuilt from the previously
     * stored wrap, or as an empty form if none was ever set.
     */
    fun setUserFoodWrap(userFoodWrap: UserFoodItemWrap?) {
        userFoodWrap?.let {
            this.userFoodWrap = it

            // An existing photo is described by its stored picUrl as name, the matching file in
            // the app image folder as local path, and a download reference for the food storage
            // area.
            if (it.picUrl.isNotEmpty()) {
                mPhotoModel =
                    CustomMealPicCell(
                        it.picUrl,
                        FileUtilsUpdate.getAppFolderFileFor(
                            FileUtilsUpdate.AppFileType.APP_IMAGE,
                            it.picUrl
                        ),
                        ImageReferenceUtils.getDownloadStorageRef(
                            UploadFileSource.FOOD,
                            it.picUrl
                        ),
                        it.foodItem.image_data,
                        true
                    )
            }
        }
        cells(this.userFoodWrap)
    }

    /**
     * Filled in place by cells; userCells returns this same list object, not a copy.
     */
    val mFoodCells: MutableList<Cell> = mutableListOf()
    val mFoodCellsLive = MutableLiveData<Event<List<Cell>>>()

    val userCells: MutableList<Cell> get() = mFoodCells

    fun cells(
        mealData: UserFoodItemWrap?
    ) {

        val cells: MutableList<Cell> = mutableListOf()
        var servingValues: MutableList<String> = mutableListOf()

        // Spinner entries come from the serving tags, leaving out standard units; each shows the
        // tag's display value, or the raw key when that lookup gives null.
        val tagWrap = TagsRepository.getTagWrap(TAGS.SERVING.value)
        tagWrap?.hashMap?.forEach {
            if (!getStandardUnitList().contains(it.key)) {
                servingValues.add(
                    tagWrap.valueOf(it.key) ?: it.key
                )
            }
        }

        // Case-insensitive sort, so for example "cup" and "Bowl" are listed as "Bowl", "cup".
        servingValues = servingValues.sortedWith(String.CASE_INSENSITIVE_ORDER).toMutableList()
        val unitList = mutableListOf<String>()

        // Only two unit choices are offered, the local names for meal weight and meal volume.
        unitList.add(localUnit("meal_weight"))
        unitList.add(localUnit("meal_volume"))

        // Rows are inserted at their enum ordinal. List.add(index) throws when index exceeds the
        // current size, so AddNewMealItems must declare its entries in the same order the rows are
        // added here. The photo row is a fresh copy of mPhotoModel, with an empty name when there
        // is no photo.
        cells.add(
            0,
            CustomMealPicCell(
                mPhotoModel?.name ?: "",
                mPhotoModel?.picUrl ?: "",
                mPhotoModel?.downloadRef,
                mPhotoModel?.imageData,
                mPhotoModel?.editable ?: true
            )
        )

        cells.add(
            getIndexForCell(AddNewMealItems.NAME),
            UserInputCell(
                app.getString(R.string.name),
                mealData?.foodItem?.displayName ?: "",
                app.getString(R.string.food) + " " + app.getString(R.string.name),
                etEnabled = true
            )
        )

        cells.add(
            getIndexForCell(AddNewMealItems.SERVING_HEADER),
            CustomMealHeaderCell(
                title = app.getString(R.string.servingTitle)
            )
        )

        // New item: the spinners start without a selection and the size field has no value, with
        // its unit label taken from the first unit choice.
        if (mealData == null) {
            cells.add(
                getIndexForCell(AddNewMealItems.SERVING_VALUE),
                UserInputCellSpinner(
                    app.getString(R.string.name),
                    entries = servingValues
                )
            )
            cells.add(
                getIndexForCell(AddNewMealItems.SERVING_UNIT),
                UserInputCellSpinner(
                    app.getString(R.string.unit),
                    entries = unitList
                )
            )

            cells.add(
                getIndexForCell(AddNewMealItems.SERVING_SIZE),
                UserInputCell(
                    app.getString(R.string.size),
                    valueHint = "-",
                    unitNotation = unitList.getOrNull(0) ?: "g",
                    textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                )
            )
        } else {

            // Editing: the stored size and unit are converted to local units and the size is
            // formatted to 2 decimals, with an empty string if formatting yields null.
            val servingSize = mealData.foodItem.servingSize
            val servingSizeUnit = mealData.foodItem.servingUnit

            val size = localUnit(servingSize, servingSizeUnit).format(2) ?: ""
            val servingUnit: String = localUnit(servingSizeUnit)

            // The cast requires the wrap to be a Food; the serving shown in the spinner is its
            // getServing value as text.
            val values = (mealData as Food).getServing().toString()

            cells.add(
                getIndexForCell(AddNewMealItems.SERVING_VALUE),
                UserInputCellSpinner(
                    app.getString(R.string.name),
                    entries = servingValues,
                    value = values,
                    initValue = values
                )
            )
            cells.add(
                getIndexForCell(AddNewMealItems.SERVING_UNIT),
                UserInputCellSpinner(
                    app.getString(R.string.unit),
                    entries = unitList,
                    value = servingUnit,
                    initValue = servingUnit
                )
            )

            cells.add(
                getIndexForCell(AddNewMealItems.SERVING_SIZE),
                UserInputCell(
                    app.getString(R.string.size),
                    value = size,
                    valueHint = "-",
                    unitNotation = servingUnit,
                    textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                )
            )
        }

        cells.add(
            getIndexForCell(AddNewMealItems.NUTRITION_HEADER),
            CustomMealHeaderCell(
                title = app.getString(R.string.nutrition)
            )
        )

        // Macro fields show stored values formatted to one decimal, or empty for a new item.
        cells.add(
            getIndexForCell(AddNewMealItems.PROTEIN),
            UserInputCell(
                app.getString(R.string.protein),
                mealData?.foodItem?.macros?.protein?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "g",
                etEnabled = true,
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        )
        cells.add(
            getIndexForCell(AddNewMealItems.FAT),
            UserInputCell(
                app.getString(R.string.fat),
                mealData?.foodItem?.macros?.fat?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "g",
                etEnabled = true,
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        )
        cells.add(
            getIndexForCell(AddNewMealItems.CARBS),
            UserInputCell(
                app.getString(R.string.carb),
                mealData?.foodItem?.macros?.carbs?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "g",
                etEnabled = true,
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                bottomBorder = true
            )
        )
        // Calories can only be typed in when editing an item whose autoCal is explicitly false;
        // new items and items with null autoCal keep the field disabled.
        cells.add(
            getIndexForCell(AddNewMealItems.CALORIES),
            UserInputCell(
                app.getString(R.string.calories),
                mealData?.foodItem?.macros?.calories?.format(1) ?: "",
                valueHint = "-",
                unitNotation = "cals",
                etEnabled = mealData != null && mealData.foodItem.autoCal != null && !mealData.foodItem.autoCal!!,
                textInputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL,
                maxLines = 1,
                enableFullBottomBorder = mealData != null && mealData.foodItem.autoCal != null && !mealData.foodItem.autoCal!!
            )
        )

        val buttonText = if (mealData != null) {
            app.keyToString("update")
        } else {
            app.keyToString("save")
        }
        val text = app.keyToString("autoCalculateCalories", R.string.autoCalculateCalories)
        // The auto-calorie checkbox defaults to on when there is no item or autoCal is null.
        val checkEnable = mealData?.foodItem?.autoCal ?: true
        cells.add(
            CustomMealSaveCell(text, checkEnable)
        )
        cells.add(BaseButtonCell(buttonText))

        // Cleared just before refilling so observers of userCells never see rows from two builds
        // mixed.
        mFoodCells.clear()

        // Trailing spacer cell
        cells.add(EmptyCell())

        mFoodCells.addAll(cells)
        // postValue delivers on the main thread, and the posted list is the local one, a separate
        // list holding the same cell objects as mFoodCells.
        mFoodCellsLive.postValue(Event(cells))
    }

    /**
     * Ordinal of the enum entry, used directly as the insert position.
     */
    private fun getIndexForCell(type: AddNewMealItems) = type.ordinal

    /**
     * Mutates and returns the given foodItem. Rows are recognised by type and by key, where the
     * key equals a localized label; the name label is shared by a text row and a spinner, and the
     * type checks tell them apart.
     */
    private fun mealData(
        list: List<Cell>?,
        servingText: String,
        servingUnitText: String,
        foodItem: UserFoodItem
    ): UserFoodItem {

        // A fresh Macros replaces the item's macros at the end, so any macro row with a null value
        // leaves that field at its Macros default rather than keeping the old value.
        val macros = Macros()

        list?.forEach { it ->

            if (it is CustomMealSaveCell) {
                foodItem.autoCal = it.autoCal
            }

            if (it is CustomMealPicCell) {
                // A photo is only written when its name is non-empty; image_completed keeps an
                // existing value and becomes false only if it was null.
                if (it.name.isNotEmpty()) {
                    foodItem.image = it.name
                    foodItem.image_data = it.imageData
                    foodItem.image_completed = foodItem.image_completed ?: false
                }
            }

            // Text rows with a null value are skipped entirely.
            if (it is UserInputCell && it.value != null) {

                when (it.key) {
                    app.getString(R.string.name) -> {
                        it.value?.also { name ->
                            foodItem.displayName = name
                        }
                    }

                    app.getString(R.string.protein) -> {
                        it.value?.also { protein ->
                            macros.protein = protein.localeDouble()
                        }
                    }

                    app.getString(R.string.carb) -> {
                        it.value?.also { carb ->
                            macros.carbs = carb.localeDouble()
                        }
                    }

                    app.getString(R.string.fat) -> {
                        it.value?.also { fat ->
                            macros.fat = fat.localeDouble()
                        }
                    }

                    app.getString(R.string.calories) -> {
                        it.value?.also { calories ->
                            macros.calories = calories.localeDouble()
                        }
                    }

                    // The typed size is converted from the chosen unit to the server unit and
                    // rounded to 2 decimals. For example, with consumedQty 2 and a converted size
                    // of 150.456, servingSize is 150.46 and consumedServingSize is 300.92.
                    app.getString(R.string.size) -> {
                        it.value?.also { size ->
                            size.localeDouble().also { sz ->
                                val servingSize = serverUnit(sz, servingUnitText)

                                foodItem.servingSize = servingSize.format(2).localeDouble()
                                foodItem.consumedServingSize = (foodItem.consumedQty) *
                                        (servingSize.format(2).localeDouble())
                            }
                        }
                    }
                }
            }

            // Spinner values come from the caller's strings rather than the cell; the serving text
            // is mapped back to its tag key.
            if (it is UserInputCellSpinner) {
                when (it.key) {
                    app.getString(R.string.name) -> {
                        foodItem.serving = getServingKey(servingText)
                    }

                    app.getString(R.string.unit) -> {
                        // The chosen unit text is stored as both servingUnit and servingType.
                        foodItem.servingUnit = servingUnitText
                        foodItem.servingType = servingUnitText
                    }
                }
            }
        }

        foodItem.macros = macros
        return foodItem
    }

    /**
     * Reverse lookup that returns the first tag key whose display value equals the text, or the
     * text itself when no tag matches or the tag set is missing.
     */
    private fun getServingKey(value: String): String {
        TagsRepository.getTagWrap(TAGS.SERVING.value)?.let {
            for (i in it.hashMap) {
                if (it.valueOf(i.key) == value) {
                    return i.key
                }
            }
        }
        return value
    }

    /**
     * Edits an existing item in place and returns the repository's LiveData for the save.
     */
    fun update(
        foodItemWrap: UserFoodItemWrap,
        list: List<Cell>?,
        servingText: String,
        servingUnitText: String
    ): LiveData<Resource<UserFoodItemWrap>> {

        // Must be computed before mealData, which overwrites foodItem.image with the photo name
        // and would make the two always equal.
        val isNameChanged = foodItemWrap.foodItem.image != mPhotoModel?.name
        mealData(list, servingText, servingUnitText, foodItemWrap.foodItem)

        // refName falls back to the display name only when it is empty.
        if (foodItemWrap.foodItem.refName.isEmpty()) {
            foodItemWrap.foodItem.refName = foodItemWrap.foodItem.displayName
        }

        // Upload runs only when the photo name differs from the stored image and is non-empty, so
        // an unchanged photo is not sent again.
        if (isNameChanged && mPhotoModel != null && mPhotoModel!!.name.isNotEmpty()) {
            uploadFile()
        }
        return UserFoodItemRepository.update(foodItemWrap)
    }

    /**
     * Creates a new item; returns null and never calls the callback when there is no current user.
     */
    fun update(
        list: List<Cell>?,
        servingText: String,
        servingUnitText: String,
        callback: (UserFoodItemWrap, isSuccess: Boolean) -> Unit,
    ): UserFoodItemWrap? {
        val foodItem = mealData(
            list,
            servingText,
            servingUnitText,
            UserFoodItem().apply {
                // Starts from a blank item marked as manual, which mealData then fills from the
                // rows.
                type = FoodType.MANUAL.value
            }
        )
        // Turns the serving key written by mealData back into its display value for the wrap.
        val serving = TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf(foodItem.serving)
        // A new document path under the current user's food items subcollection becomes the wrap's
        // path.
        val foodWrap =
            UserRepository.currentUser?.subCollection(UserWrap.SubCollections.FOOD_ITEMS)
                ?.let { FirestoreUtils.toNewDoc(it).path }
                ?.let {
                    UserFoodItemWrap(
                        "-1",
                        it,
                        foodItem,
                        serving
                    )
                }

        foodWrap?.let {
            it.saveServing(it.getBaseServing())

            if (it.foodItem.refName.isEmpty()) {
                it.foodItem.refName = it.foodItem.displayName
            }

            // The returned LiveData is not observed here; the callback below runs right after this
            // call with isSuccess fixed to true.
            UserFoodItemRepository.update(it)

            if (mPhotoModel != null && mPhotoModel!!.name.isNotEmpty()) {
                uploadFile()
            }

            callback(it, true)
        }

        return foodWrap
    }

    /**
     * Runs in the view model's coroutine scope. If copying the picked image into the app folder
     * fails, only a toast is posted and mPhotoModel is unchanged.
     */
    fun compressAndSaveFile(it: Uri) {
        launch {
            val currentFile = FileUtilsUpdate.copyInternalFileToAppFolder(
                it, FileUtilsUpdate.AppFileType.APP_IMAGE
            )
            if (currentFile != null) {
                val mimeType = FileUtils.getMimeType(it)
                // Compresses the copy with the given size and quality arguments into a target path
                // derived from the copied file.
                val file =
                    ImageCompressionUtil.compressImage(
                        File(currentFile),
                        FileUtils.getBitmapCompressFormat(mimeType),
                        1920f,
                        80,
                        FileUtilsUpdate.getAppFolderFileForCompression(currentFile)
                    )
                // The compressed file's name and path become the photo model, with its encoded
                // contents as imageData, before the user has accepted it.
                mPhotoModel = CustomMealPicCell(
                    file.file.name,
                    file.file.path,
                    imageData = ImageCompressionUtil.encodeFile(file.file),
                    editable = true
                )
                imagePreviewLiveClass.postValue(Event(file.file.path))
            } else {
                showToast.postValue(app.getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * Posts a copy of the current photo model, or an empty editable cell when none is set.
     */
    fun onImageAccept() {
        val cell = CustomMealPicCell(
            mPhotoModel?.name ?: "",
            mPhotoModel?.picUrl ?: "",
            mPhotoModel?.downloadRef,
            mPhotoModel?.imageData,
            mPhotoModel?.editable ?: true
        )

        mImageSelectedLive.postValue(Event(cell))
    }

    /**
     * Clearing mPhotoModel means later saves skip the upload; the empty cell tells the screen to
     * show no photo.
     */
    fun onImageReject() {
        mPhotoModel = null
        mImageSelectedLive.postValue(Event(CustomMealPicCell("", "", imageData = null, editable = true)))
    }

    /**
     * Resolves the local file in the app image folder by the photo name and queues it under the
     * matching food upload reference, stamped with the current date and time.
     */
    private fun uploadFile() {
        val uploadRef = ImageReferenceUtils.getUploadStorageRef(UploadFileSource.FOOD, mPhotoModel?.name ?: "")
        val file = FileUtilsUpdate.getAppFolderFileFor(
            FileUtilsUpdate.AppFileType.APP_IMAGE,
            mPhotoModel?.name ?: ""
        )

        val uploadUri = Uri.fromFile(File(file))
        val dateTime = DateHelper.getCurrentDate("ddMMYYYY hh:mm:ss")
        val uploadFiles = arrayListOf(
            UploadFile(
                uploadRef,
                uploadUri,
                fileSource = FileSource.FOOD,
                contentType = ContentType.IMAGE,
                date = dateTime
            )
        )
        ImageUploadUtils.uploadImages(uploadFiles)
    }
}
