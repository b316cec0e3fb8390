/*
 * Holds camera-screen state for front, side and back progress photos: it sizes the preview area
 * once and passes captured image bytes and a grid-line visibility flag to observers. The
 * constructor resolves the theme's action bar height first. The lazy camMeasurement later
 * subtracts that height and a dimension resource from the display height. updateImageCollection is
 * the only path that writes photos: it routes bytes to one of three LiveData streams by
 * CameraPicture value and can also record a Boolean flag in a three-slot list read through
 * getCameraImageSource.
 */
package com.seltafen.fitness.modules.progress.viewmodel

import android.app.Application
import android.util.TypedValue

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.seltafen.fitness.modules.progress.model.CamMeasurement
import com.seltafen.fitness.modules.progress.model.CameraPicture
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.core.BaseScopeViewModel

import kotlin.math.roundToInt

class CameraViewModel(val app: Application) : BaseScopeViewModel(app)  {
    private  var actionBarHeight= 0

    /**
     * If the attribute does not resolve, actionBarHeight stays 0. The preview height is then the
     * display height minus only the dimension. This block runs at construction, so it has finished
     * before camMeasurement can be read.
     */
    init {
        val tv = TypedValue()
        if (app.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                tv.data,
                app.resources.displayMetrics
            )

        }
    }

    /**
     * Computed once, on first read, from the display metrics in pixels. The branches compare the
     * available width-to-height ratio with vs2dFixRatio and size the view to that fixed ratio.
     */
    val camMeasurement by lazy {

        val vs2dFixRatio = 0.6666667f
        val cropRatio = 0.75f

        val screenDpWidth = app.resources.displayMetrics.widthPixels
        val screenDpHeight =
            app.resources.displayMetrics.heightPixels - actionBarHeight - app.resources.getDimensionPixelSize(
                R.dimen.dimen_130
            )
        val screenRatio = screenDpWidth / screenDpHeight.toFloat()
        val vs3dCropWidth: Int
        val vs3dViewHeight: Int
        val vs3dViewWidth: Int
        val xAdjust: Float
        val yAdjust: Float
        if (screenRatio == vs2dFixRatio) {
            xAdjust = 0f
            vs3dViewHeight = screenDpHeight
            vs3dViewWidth = screenDpWidth

            vs3dCropWidth = (vs3dViewHeight * cropRatio).roundToInt()


            yAdjust = (screenDpWidth - vs3dCropWidth) / 2f


        } else if (screenRatio > vs2dFixRatio) {
            // Here the screen is relatively wider than the fixed ratio, so the width is kept and
            // the height grows. Example: 1200 by 1600 gives a ratio of 0.75, so the height becomes
            // round(1200 / 0.6666667) = 1800, the crop width round(1800 × 0.75) = 1350 and yAdjust
            // (1200 − 1350) / 2 = −75.
            vs3dViewWidth = screenDpWidth
            vs3dViewHeight = (vs3dViewWidth / vs2dFixRatio).roundToInt()


            vs3dCropWidth = (vs3dViewHeight * cropRatio).roundToInt()


            xAdjust = 0f
            yAdjust = (screenDpWidth - vs3dCropWidth) / 2f
        } else {

            // Here the screen is relatively taller, so the height is kept and the width shrinks.
            // Example: 1080 by 1800 gives 0.6, so the width is round(0.6666667 × 1800) = 1200, the
            // crop width 1350, xAdjust (1080 − 1200) / 2 = −60 and yAdjust −135.
            vs3dViewHeight = screenDpHeight
            vs3dViewWidth = (vs2dFixRatio * vs3dViewHeight).roundToInt()


            vs3dCropWidth = (vs3dViewHeight * cropRatio).roundToInt()

            xAdjust = (screenDpWidth - vs3dViewWidth) / 2f
            yAdjust = (screenDpWidth - vs3dCropWidth) / 2f


        }


        // the crop keeps the full view height
        CamMeasurement(
            screenDpWidth, screenDpHeight, vs2dFixRatio, cropRatio, vs3dCropWidth,
            vs3dViewHeight,
            vs3dViewWidth, vs3dViewHeight,
            xAdjust, yAdjust, actionBarHeight
        )
    }


    /**
     * Camera Image Collector
     */

    private val cameraImageSourceList: MutableList<Boolean> = mutableListOf(
        false,
        false, false
    )
    /**
     * Returns the backing mutable list itself, so flags later written by updateImageCollection
     * also appear through any reference already handed out.
     */
    fun getCameraImageSource(): List<Boolean> {
        return cameraImageSourceList
    }

    /**
     * Live data to observe camera function
     */
    private val cameraFrontPicUriLiveData: MutableLiveData<ByteArray> by lazy { MutableLiveData() }

    private val cameraSidePicUriLiveData: MutableLiveData<ByteArray> by lazy { MutableLiveData() }

    private val cameraBackPicUriLiveData: MutableLiveData<ByteArray> by lazy { MutableLiveData() }

    fun getCameraFrontPicUriLiveData(): LiveData<ByteArray> {
        return cameraFrontPicUriLiveData
    }

    fun getCameraSidePicUriLiveData(): LiveData<ByteArray> {
        return cameraSidePicUriLiveData
    }

    fun getCameraBackPicUriLiveData(): LiveData<ByteArray> {
        return cameraBackPicUriLiveData
    }

    /**
     * Exposes the same LiveData instance as getCameraBackPicUriLiveData.
     */
    val cameraBackPicUriLiveData_2: LiveData<ByteArray>
        get() = cameraBackPicUriLiveData


    /**
     * Visible grid lines in back position camera preview
     */
    val visibilityBodyGridLineInBackPositionCameraPreview: MutableLiveData<Boolean> by lazy {
        MutableLiveData()
    }

    /**
     * Uses setValue, so it must run on the main thread, unlike the postValue calls in
     * updateImageCollection.
     */
    fun visibilityBodyGridLineInBackPositionCameraPreview(bg: Boolean) {
        visibilityBodyGridLineInBackPositionCameraPreview.value = bg
    }




    /**
     * Because it uses postValue, this can be called from a background thread. If several values
     * are posted before the main thread handles them, only the last one reaches observers. A
     * currentCameraItem that matches no CameraPicture value posts nothing.
     */
    fun updateImageCollection(
        imageUri: ByteArray,
        currentCameraItem: Int,
        updateData: Boolean? = null
    ) {
        if (currentCameraItem == CameraPicture.FRONT_PIC.value) {
            cameraFrontPicUriLiveData.postValue(imageUri)
        } else if (currentCameraItem == CameraPicture.SIDE_PIC.value) {
            cameraSidePicUriLiveData.postValue(imageUri)
        } else if (currentCameraItem == CameraPicture.BACK_PIC.value) {
            cameraBackPicUriLiveData.postValue(imageUri)
        }
        // currentCameraItem is also the list index. With a non-null updateData it must be 0, 1 or
        // 2, or the write throws IndexOutOfBoundsException.
        if (updateData != null)
            cameraImageSourceList[currentCameraItem] = updateData
    }


}
