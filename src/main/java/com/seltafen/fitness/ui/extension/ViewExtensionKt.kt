/*
 * Extension functions that inflate rows, slide views in and out, load images through Glide, and
 * adjust buttons, text fields and backgrounds. Most image loaders build one Glide request in the
 * same order: a model, an optional centerCrop or circle crop, placeholder and error drawables from
 * getPlaceHolder, then into the view or into a CustomTarget that writes the view background.
 * getPlaceHolder and the shapeable loaders read the trainer's appConfig from TrainerRepository at
 * call time, so placeholders and corner sizes follow whatever trainer is loaded then. The
 * LocalStorageFile loaders pass the result of ImageCompressionUtil.decode on base64ImageData as a
 * thumbnail request while the file itself loads.
 */
package com.seltafen.fitness.ui.extension

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.TransitionDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.seltafen.fitness.support.common.SafeClickListener
import com.seltafen.fitness.support.glide.GlideApp
import com.seltafen.fitness.support.glide.LocalStorageFile
import com.seltafen.fitness.support.imageCompression.ImageCompressionUtil
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.views.CircleImageView
import com.seltafen.repository.core.TrainerRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.imageview.ShapeableImageView

/**
 * Inflates with the receiver as parent so layout params resolve, but attachToRoot is false, so the
 * caller must add the returned view itself.
 */
fun ViewGroup.getViewFromLayout(@LayoutRes layoutId: Int) =
    LayoutInflater.from(context).inflate(layoutId, this, false)

/**
 * Slides the view from one own height below its place up to its place over 500 ms, and fillAfter
 * keeps the end position. A call with no arguments resolves here, not to the defaulted overload
 * below, because Kotlin prefers the candidate that needs no default values.
 */
fun View.slideUp() {
    visibility = View.VISIBLE
    // height is read at call time; if the view has never been laid out it is 0 and no movement
    // shows.
    val animate = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
    animate.duration = 500
    animate.fillAfter = true
    startAnimation(animate)
}

/**
 * Moves the view down by its own height over 500 ms without changing visibility. A
 * TranslateAnimation moves only the drawing, so the view keeps its layout space and touch area at
 * the old position.
 */
fun View.slideDown() {
    val animate = TranslateAnimation(0f, 0f, 0f, height.toFloat())
    animate.duration = 500
    animate.fillAfter = true
    startAnimation(animate)
}

/**
 * Builds but does not start an animator moving translationY from 0 to height minus distance over
 * 200 ms. For example, height 300 and distance 100 end 200 px down. The caller adds any listeners
 * and calls start.
 */
fun View.createBottomUpAnimation(height: Int, distance: Float): ObjectAnimator {
    return ObjectAnimator.ofFloat(this, "translationY", 0f, height - distance).apply {
        duration = 200
        removeAllListeners()
    }
}

fun View.createTopDownAnimation(height: Int, distance: Float): ObjectAnimator {
    // Set at once, before the animator exists. With height 300 and distance 100 the view sits at
    // 100 until start, then animates from 200 to 0.
    this.translationY = distance
    return ObjectAnimator.ofFloat(this, "translationY", height - distance, 0f).apply {
        duration = 200
        removeAllListeners()
    }
}

/**
 * Same slide as the parameterless slideUp, with the duration in milliseconds chosen by the caller
 * and converted to Long.
 */
fun View.slideUp(duration: Int = 200) {
    visibility = View.VISIBLE
    val animate = TranslateAnimation(0f, 0f, height.toFloat(), 0f)
    animate.duration = duration.toLong()
    animate.fillAfter = true
    startAnimation(animate)
}

/**
 * Slides down by the view height and then sets GONE, so the view leaves the layout afterwards; the
 * parameterless slideDown does not.
 */
fun View.slideDown(duration: Int = 200) {
    val animate = TranslateAnimation(0f, 0f, 0f, height.toFloat())
    animate.duration = duration.toLong()
    animate.fillAfter = true
    animate.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationRepeat(animation: Animation?) {}

        override fun onAnimationEnd(animation: Animation?) {
            // Runs from the end callback. Without it the view would keep its layout space, only
            // drawn offset by fillAfter.
            visibility = View.GONE
        }

        override fun onAnimationStart(animation: Animation?) {}
    })
    startAnimation(animate)
}

/**
 * Extension function for views to return appropriate placeholder drawable.
 * The logo variant falls back to the small placeholder when the app icon is turned off,
 * and the big placeholder is always tinted.
 *
 * @param variant The placeholder variant to return
 * @return Drawable placeholder
 */
fun View.getPlaceHolder(variant: PlaceHolderVariant): Drawable? {
    // LOGO becomes SMALL only when a trainer is loaded and appIconOff is true; a null anywhere in
    // the chain keeps the requested variant.
    val resolvedVariant =
        if (TrainerRepository.trainer?.trainer?.appConfig?.appIconOff == true && variant == PlaceHolderVariant.LOGO) {
            PlaceHolderVariant.SMALL
        } else {
            variant
        }

    return when (resolvedVariant) {
        PlaceHolderVariant.LOGO -> {
            // Create LayerDrawable with ic_launcher background and foreground
            val background = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_background)
            val foreground = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_foreground)
            // LayerDrawable draws layers in array order, so the foreground is painted over the
            // background.
            LayerDrawable(arrayOf(background, foreground))
        }

        PlaceHolderVariant.SMALL -> {
            ContextCompat.getDrawable(context, R.drawable.ic_placeholder_small)
        }

        PlaceHolderVariant.BIG -> {
            // The tint is applied only when the resource resolves; a null drawable is returned as
            // null.
            ContextCompat.getDrawable(context, R.drawable.ic_placeholder_big)
                ?.apply { setTint(ContextCompat.getColor(context, R.color.white_15alpha)) }
        }
    }
}

/**
 * In this overload tinting is optional and covers every variant, the LOGO layer included. SMALL
 * and BIG are resolved through AppCompatResources. With tint false, BIG comes back untinted,
 * unlike in the one-argument version.
 */
fun View.getPlaceHolder(variant: PlaceHolderVariant, tint: Boolean): Drawable? {
    val resolvedVariant =
        if (TrainerRepository.trainer?.trainer?.appConfig?.appIconOff == true && variant == PlaceHolderVariant.LOGO) {
            PlaceHolderVariant.SMALL
        } else {
            variant
        }

    return when (resolvedVariant) {
        PlaceHolderVariant.LOGO -> {
            // Create LayerDrawable with ic_launcher background and foreground
            val background = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_background)
            val foreground = ContextCompat.getDrawable(context, R.mipmap.ic_launcher_foreground)
            LayerDrawable(arrayOf(background, foreground))
        }

        PlaceHolderVariant.SMALL -> {
            AppCompatResources.getDrawable(context, R.drawable.ic_placeholder_small)
        }

        PlaceHolderVariant.BIG -> {
            AppCompatResources.getDrawable(context, R.drawable.ic_placeholder_big)
        }
    }.also {
        if (tint) {
            it?.setTint(ContextCompat.getColor(context, R.color.white_15alpha))
        }
    }
}

/**
 * Center-crops the image, shows the variant placeholder while loading and the errorVariant
 * drawable on failure. into(this) replaces any earlier Glide request on the same view.
 */
fun AppCompatImageView.loadImage(
    uri: String?,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    errorVariant: PlaceHolderVariant = PlaceHolderVariant.SMALL
) {
    Glide.with(this)
        .load(uri)
        .centerCrop()
        .placeholder(getPlaceHolder(variant))
        .error(getPlaceHolder(errorVariant))
        .into(this)
}

fun AppCompatImageView.loadImage(
    uri: String?,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    errorVariant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    onError: () -> Unit
) {
    // Same request as the loadImage above, plus a listener that reports failure to onError.
    Glide.with(this)
        .load(uri)
        .centerCrop()
        .placeholder(getPlaceHolder(variant))
        .error(getPlaceHolder(errorVariant))
        .addListener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                onError()
                // Returning false leaves Glide's own failure handling in place, so the error
                // drawable is still shown after onError runs.
                return false
            }

            // Returning false lets Glide set the resource on the view as usual.
            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean = false
        })
        .into(this)
}

/**
 * Unlike loadImage, this sets no error drawable. placeholderTint decides through the two-argument
 * getPlaceHolder whether any variant is tinted.
 */
fun AppCompatImageView.fetch(
    uri: String?,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    placeholderTint: Boolean = true

) {
    Glide.with(this)
        .load(uri)
        .centerCrop()
        .placeholder(getPlaceHolder(variant, placeholderTint))
        .into(this)
}

fun AppCompatImageView.loadImageWithNoPlaceholder(uri: String?) {
    Glide.with(this)
        .load(uri)
        .centerCrop()
        .placeholder(ColorDrawable())
        .into(this)
}

/**
 * Loads like loadImage, then rounds all corners: dimen_8 when appConfig.sqrImg is true, otherwise
 * cornerSize, which defaults to dimen_34. The shape is set right after into(), before the image
 * arrives, so the placeholder is clipped too.
 */
fun ShapeableImageView.loadShapeableImage(
    uri: String?,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    errorVariant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    cornerSize: Float = resources.getDimension(R.dimen.dimen_34)
) {
    Glide.with(this)
        .load(uri)
        .centerCrop()
        .placeholder(getPlaceHolder(variant))
        .error(getPlaceHolder(errorVariant))
        .into(this)

    this.shapeAppearanceModel =
        if (TrainerRepository.trainer?.trainer?.appConfig?.sqrImg == true) {
            // toBuilder keeps the view's current shape settings and replaces only the corner
            // sizes.
            this.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(resources.getDimension(R.dimen.dimen_8))
                .build()
        } else {
            this.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(cornerSize)
                .build()
        }
}

/**
 * Same corner rule as the URI overload, with a LocalStorageFile as the model; the two corner
 * branches should stay in step.
 */
fun ShapeableImageView.loadShapeableImage(
    localStorageFile: LocalStorageFile,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    errorVariant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    cornerSize: Float = resources.getDimension(R.dimen.dimen_34)
) {
    Glide.with(this)
        .load(localStorageFile)
        .centerCrop()
        .placeholder(getPlaceHolder(variant))
        .error(getPlaceHolder(errorVariant))
        .into(this)

    this.shapeAppearanceModel =
        if (TrainerRepository.trainer?.trainer?.appConfig?.sqrImg == true) {
            this.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(resources.getDimension(R.dimen.dimen_8))
                .build()
        } else {
            this.shapeAppearanceModel.toBuilder()
                .setAllCornerSizes(cornerSize)
                .build()
        }
}

/**
 * Circle-crops through circleCropTransform without centerCrop, and returns the target that into
 * produces.
 */
fun ImageView.loadCircularImage(
    uri: String?,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    errorVariant: PlaceHolderVariant = PlaceHolderVariant.SMALL
) = Glide.with(this)
    .load(uri)
    .placeholder(getPlaceHolder(variant))
    .error(getPlaceHolder(errorVariant))
    .apply(RequestOptions.circleCropTransform())
    .into(this)

/**
 * Cross-fades from the current drawable to the new one over duration ms with a two-layer
 * TransitionDrawable. With no current drawable it sets the new one at once, since there is nothing
 * to fade from.
 */
fun ImageView.setImageDrawableWithAnimation(drawable: Drawable, duration: Int = 300) {
    val firstDrawable = this.drawable
    //If there is no current drawable
    if (firstDrawable == null) {
        setImageDrawable(drawable)
    } else {
        val layers = arrayOfNulls<Drawable>(2)
        layers[0] = firstDrawable
        layers[1] = drawable

        // Afterwards the view holds this TransitionDrawable, not the given drawable, so a later
        // call uses the wrapper as its first layer.
        val transitionDrawable = TransitionDrawable(layers)
        setImageDrawable(transitionDrawable)
        transitionDrawable.startTransition(duration)
    }
}

fun View.loadImageWithBgColor(uri: String?, @ColorInt backgroundColor: Int) {
    // post delays the load until after layout so width and height hold measured sizes. Both must
    // be positive then, because CustomTarget rejects sizes that are not positive.
    post {
        Glide.with(this).load(uri).centerCrop()
            .into(
                object : CustomTarget<Drawable>(width, height) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        // Draw the loaded image over the given background color
                        background = LayerDrawable(arrayOf(ColorDrawable(backgroundColor), resource))
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
            )
    }
}

/**
 * Like loadImageWithBgColor, but the loaded drawable replaces the whole background, with the same
 * post and size rule.
 */
fun View.loadImage(uri: String?) {
    post {
        Glide.with(this).load(uri).centerCrop()
            .into(
                object : CustomTarget<Drawable>(width, height) {
                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        background = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                }
            )
    }
}

/**
 * Without centerCrop, Glide picks its transform from the view's scaleType, so the image keeps the
 * fit that scaleType gives.
 */
fun AppCompatImageView.loadImageWithAspect(uri: String?) {
    Glide.with(this)
        .load(uri)
        .into(this)
}

/**
 * Unwraps nested ContextWrapper layers recursively until it finds an Activity; an application or
 * other non-wrapper context gives null.
 */
private fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.findActivity()
    else -> null
}

fun AppCompatImageView.loadImagePlaceHolder(
    uri: String?,
    placeHolder: Int,
    isAspectFit: Boolean = false
) {
    // Returns early when the host activity is destroyed or finishing, because Glide refuses to
    // start a load for a destroyed activity. A context with no activity goes ahead.
    context.findActivity()?.let { if (it.isDestroyed || it.isFinishing) return }

    // isAspectFit leaves scaling to the view's scaleType; otherwise the image is center-cropped.
    // The same resource id serves as placeholder and error image.
    if (isAspectFit) {
        Glide.with(this)
            .load(uri)
            .placeholder(placeHolder)
            .error(placeHolder)
            .into(this)
    } else {
        Glide.with(this)
            .load(uri)
            .centerCrop()
            .placeholder(placeHolder)
            .error(placeHolder)
            .into(this)
    }
}

fun AppCompatImageView.loadImagePlaceHolder(
    uri: String?
) {
    // Center-cropped load with neither placeholder nor error drawable.
    Glide.with(this)
        .load(uri)
        .centerCrop()
        .into(this)
}

/**
 * Reports the outcome through callback: true when the resource is ready, false on failure. Both
 * listener methods return false, so Glide still shows the image or the error drawable. The one
 * variant is used for both placeholder and error.
 */
fun AppCompatImageView.loadImageWithCallback(
    uri: String?,
    variant: PlaceHolderVariant = PlaceHolderVariant.SMALL,
    isAspectFit: Boolean = false,
    callback: ((Boolean) -> Unit)
) {
    var builder: RequestBuilder<Drawable> = Glide.with(this)
        .load(uri)
        .placeholder(getPlaceHolder(variant))
        .error(getPlaceHolder(variant))

    if (!isAspectFit)
        // The builder is reassigned so the centerCrop result is the one the listener and into are
        // called on.
        builder = builder.centerCrop()

    builder.addListener(object : RequestListener<Drawable> {
        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            callback(true)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            callback(false)
            return false
        }
    }).into(this)
}

/**
 * Loads an in-memory bitmap through Glide, so it is center-cropped and replaces any pending
 * request on the view.
 */
fun AppCompatImageView.loadImage(bitmap: Bitmap) {
    Glide.with(this)
        .load(bitmap)
        .centerCrop()
        .into(this)
}

fun AppCompatImageView.loadImage(drawableId: Int) {
    // Sets the resource directly without Glide, so no crop, placeholder or error drawable applies.
    setImageResource(drawableId)
}

fun ImageView.loadImage(bitmap: Bitmap) {
    Glide.with(this)
        .load(bitmap)
        .centerCrop()
        .into(this)
}

/**
 * A drawable model also goes through Glide, so the same centerCrop and request handling apply as
 * for bitmaps.
 */
fun ImageView.loadImage(drawable: Drawable) {
    Glide.with(this)
        .load(drawable)
        .centerCrop()
        .into(this)
}

/**
 * Circle-crops a drawable model, with no placeholder or error drawable.
 */
fun AppCompatImageView.loadCircularImage(drawable: Drawable) = Glide.with(this)
    .load(drawable)
    .apply(RequestOptions.circleCropTransform())
    .into(this)

/**
 * Hands the loaded drawable to callBack instead of showing it. CustomTarget with no size loads at
 * the original size, and nothing is called on failure or when cleared.
 */
fun AppCompatImageView.loadAndGetDrawable(uri: String?, callBack: (Drawable) -> Unit) {
    Glide
        .with(this)
        .asDrawable()
        .load(uri)
        .into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                callBack(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
}

/**
 * Shows the decoded base64ImageData as a thumbnail while the full LocalStorageFile loads. The
 * listener is on the main request only, so callBack runs when the full bitmap is ready, not when
 * the thumbnail is.
 */
fun ImageView.loadImage(
    localStorageFile: LocalStorageFile,
    base64ImageData: String,
    callBack: () -> Unit
) {
    GlideApp
        .with(this)
        .asBitmap()
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                // callBack is not run on failure; returning false keeps Glide's default failure
                // handling.
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                callBack()
                return false
            }
        })
        .load(localStorageFile)
        .thumbnail(
            GlideApp
                .with(this)
                .asBitmap()
                .load(ImageCompressionUtil.decode(base64ImageData))
        )
        .into(this)
}

/**
 * Same thumbnail-then-file load as ImageView.loadImage, but the listener only returns false and no
 * crop transform is requested.
 */
fun CircleImageView.loadCircularImageView(localStorageFile: LocalStorageFile, base64ImageData: String) {
    GlideApp
        .with(this)
        .asBitmap()
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }
        })
        .load(localStorageFile)
        .thumbnail(
            GlideApp
                .with(this)
                .asBitmap()
                .load(ImageCompressionUtil.decode(base64ImageData))
        )
        .into(this)
}

/**
 * Circle-crops the file and calls callBack when the main bitmap is ready; by default callBack does
 * nothing.
 */
fun ImageView.loadCircularImage(
    localStorageFile: LocalStorageFile,
    base64ImageData: String? = null,
    callBack: () -> Unit = {}
) {
    val glideRequest = GlideApp
        .with(this)
        .asBitmap()
        .addListener(object : RequestListener<Bitmap> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Bitmap>,
                isFirstResource: Boolean
            ): Boolean {
                return false
            }

            override fun onResourceReady(
                resource: Bitmap,
                model: Any,
                target: Target<Bitmap>,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                callBack()
                return false
            }
        })
        .load(localStorageFile)
        .apply(RequestOptions.bitmapTransform(CircleCrop()))

    // Only non-null, non-blank data adds a circle-cropped thumbnail, so decode is never called on
    // empty or whitespace input.
    if (base64ImageData != null && base64ImageData.isNotBlank())
        glideRequest
            .thumbnail(
                GlideApp
                    .with(this)
                    .asBitmap()
                    .load(ImageCompressionUtil.decode(base64ImageData))
                    .apply(RequestOptions.circleCropTransform())
            )
            .into(this)
    else
        glideRequest.into(this)
}

/**
 * Loads the bundled userimage resource with a circle crop and returns the Glide target.
 */
fun ImageView.loadDefaultProfileImage(): ViewTarget<ImageView, Drawable> = Glide.with(this)
    .load(R.drawable.userimage)
    .apply(RequestOptions.circleCropTransform())
    .into(this)

fun CircleImageView.loadDefaultCircularImageView(): ViewTarget<ImageView, Drawable> = Glide.with(this)
    .load(R.drawable.userimage)
    .apply(RequestOptions.circleCropTransform())
    .into(this)

fun ProgressBar.setAnimatedProgress(progressPercent: Int) {
    // Given one value, ObjectAnimator reads the start from the current progress and animates to
    // progressPercent over 300 ms. The value uses the bar's own scale, so it is a percentage only
    // when max is 100.
    ObjectAnimator.ofInt(this, "progress", progressPercent).setDuration(300).start()
}

fun EditText.onTextChanged(onTextChanged: (String) -> Unit) {
    // Each call adds another watcher next to any existing ones. Every change passes the full
    // current text, not only the changed span.
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            onTextChanged.invoke(p0.toString())
        }

        override fun afterTextChanged(p0: Editable?) {

        }

    })
}


/**
 * Sets background resource on a view without resetting existing padding values.
 * The View.setBackgroundResource() method normally resets all padding to 0,
 * so if this view needs to preserve its existing padding values, we need re-set it.
 *
 * @param backgroundResId background resource ID to set
 */
fun View.setViewBackgroundWithoutResettingPadding(@DrawableRes backgroundResId: Int) {
    // Start and end padding are read and restored in relative form, so right-to-left layouts keep
    // their sides; paddingLeft and paddingRight hold the start and end values in
    // setPaddingRelative's argument order.
    val paddingBottom = getPaddingBottom()
    val paddingLeft = ViewCompat.getPaddingStart(this)
    val paddingRight = ViewCompat.getPaddingEnd(this)
    val paddingTop = getPaddingTop()
    // The padding must be captured before this call, because setting the background can replace
    // it.
    setBackgroundResource(backgroundResId)
    ViewCompat.setPaddingRelative(this, paddingLeft, paddingTop, paddingRight, paddingBottom)
}

/**
 * Sets VISIBLE when visible is true, otherwise toVisibility (GONE by default; INVISIBLE keeps the
 * space). It returns visible so the call can sit inside a condition.
 */
fun View.toggleVisibility(visible: Boolean, toVisibility: Int = View.GONE): Boolean {
    this.visibility = if (visible) View.VISIBLE else toVisibility
    return visible
}

/**
 * Disabled buttons are drawn at half opacity and enabled ones fully opaque; alpha fades the text
 * and background together.
 */
fun Button.isButtonEnabled(isEnabled: Boolean) {
    this.isEnabled = isEnabled
    if (isEnabled) {
        this.alpha = 1F
    } else {
        this.alpha = 0.5F
    }
}

/**
 * Sets a background drawable on a view without resetting existing padding values.
 * Setting a background can reset the padding,
 * so if this view needs to preserve its existing padding values, we need re-set it.
 *
 * @param background background drawable to set
 */
fun View.setViewBackgroundWithoutResettingPadding(background: Drawable) {
    val paddingBottom = getPaddingBottom()
    val paddingLeft = ViewCompat.getPaddingStart(this)
    val paddingRight = ViewCompat.getPaddingEnd(this)
    val paddingTop = getPaddingTop()
    // Padding is read before and restored after this call, for the same reason as in the resource
    // overload.
    ViewCompat.setBackground(this, background)
    ViewCompat.setPaddingRelative(this, paddingLeft, paddingTop, paddingRight, paddingBottom)
}

/**
 * Sets a click listener on View
 */
fun View.setSafeOnClickListener(onSafeClick: (View) -> Unit) {
    // Wraps onSafeClick in SafeClickListener. setOnClickListener then replaces any earlier click
    // listener on the view.
    val safeClickListener = SafeClickListener {
        onSafeClick(it)
    }
    setOnClickListener(safeClickListener)
}

/**
 * Returns the current text as a String, which is empty when the field is empty.
 */
fun EditText.getStringText(): String {
    return text.toString()
}
