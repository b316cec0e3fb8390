/*
 * Builds and maintains the ordered list of cards for an intro home screen from the trainer's home
 * templates, the user's bookings, plan packs, a cached explore program list and Vimeo video links.
 * One MutableLiveData of OrderedCell is shared by getCells, getBookings, userName, the pack
 * observer and the Vimeo observer, and each of them reads and rewrites it. Full rebuilds sort by
 * each cell's order, so the screen sequence comes from IntroCardOrder and not from insertion
 * order. makeCells rebuilds everything from the current templatesWrap and carries over booking
 * cells that are already present, while addLiveSessionCell replaces only the booking part. FAQ,
 * testimonial and transformation lists, the force-buy signal and a one-second booking countdown
 * are published through separate LiveData fields.
 */
package com.seltafen.fitness.intro

import android.app.Application
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import com.seltafen.fitness.R
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.groupClasses.GcBookingHorizontalCell
import com.seltafen.fitness.modules.home.getAppointmentStatus
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellMode
import com.seltafen.fitness.modules.home.dashboard.AppointmentCellType
import com.seltafen.fitness.modules.home.dashboard.AppointmentSessionDashCell
import com.seltafen.fitness.modules.profile.utils.DurationType
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.modules.purchase.viewmodel.PlanPurchaseViewModel
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.support.utils.getMinuteSecond
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OrderedCell
import com.seltafen.repository.api.repository.HomeExploreRepository
import com.seltafen.repository.api.repository.PaymentRepository
import com.seltafen.repository.components.BookingWrap
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.components.TemplatesWrap
import com.seltafen.repository.core.BookingRepository
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.TemplatesRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.core.VimeoRepository
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.ExploreDataItem
import com.seltafen.repository.data.ExploreSetting
import com.seltafen.repository.data.HomeRail
import com.seltafen.repository.data.TemplateLayout
import com.seltafen.repository.data.UserStateType
import com.seltafen.repository.data.vimeo.VimeoConfig
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.config.dashboard.DashboardConfig
import com.seltafen.repository.platform.data.domain.config.dashboard.SectionType
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.seltafen.repository.platform.data.domain.trainer.IFDTrainerRepo
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Uses loader, packList, getPackLiveData and packLiveData from PlanPurchaseViewModel.
 * exploreRepository supplies the scheduled program list that fetchIntroPrograms caches.
 */
class IntroViewModel(
    app: Application,
    private val preference: AppPreference,
    private val paymentRepository: PaymentRepository,
    val exploreRepository: HomeExploreRepository
) : PlanPurchaseViewModel(app, preference, paymentRepository) {

    /**
     * The single card list behind getCells and getBookings. It is written with setValue in several
     * places, so those writers must run on the main thread, while the observers below use
     * postValue.
     */
    private val cellLD = MutableLiveData<List<OrderedCell>>()

    val userNameLD = MutableLiveData<String>()

    /**
     * First entry of the last successful homeTemplates result. findLayout reads it, so it is null
     * and every section lookup fails until getCells has seen a successful emission.
     */
    private var templatesWrap: TemplatesWrap? = null

    /**
     * vimeoObserver is attached to it for each Vimeo config request started in makeCells. As a
     * MediatorLiveData it only forwards those results while it has an active observer.
     */
    val vimeoMediator = MediatorLiveData<Resource<VimeoConfig>>()

    /**
     * Carries packsObserver as the listener on packLiveData when makeCells finds no packs yet. It
     * must be observed for the pack rail to be added.
     */
    val packsMediator = MediatorLiveData<Resource<List<PackWrap>>>()

    /**
     * Cache of the scheduled program list. Once it is non-null, fetchIntroPrograms returns at
     * once, and makeCells uses it to build the programs rail.
     */
    var exploreDataItem: ExploreDataItem? = null

    /**
     * Last booking list seen by getBookings. refreshBookings replays it and the countdown timer
     * looks up bookings in it by id.
     */
    var bookingWraps: List<BookingWrap>? = null

    /**
     * Receives a pack id when exactly one pack is shown with force-buy enabled, or an empty string
     * when several packs are shown.
     */
    val forceBuyLiveData: MutableLiveData<String> = MutableLiveData()

    var selectedTestimonialItem: TestimonialItemCell? = null
    var selectedTransformationItem: TransformationItemCell? = null
    var isForceBuyShown = false

    val faqCells = MutableLiveData<List<Cell>>()
    val testimonialCells = MutableLiveData<List<Cell>>()
    val transformationCells = MutableLiveData<List<Cell>>()
    /**
     * Index of an FAQ cell to redraw. It is -1 when the cell is not in the current FAQ list.
     */
    val updateCellIndex = MutableLiveData<Int>()

    var screenWidth = 0

    val introVideoReadMoreLD: MutableLiveData<Pair<String, String>> = MutableLiveData()

    val vimeoObserver = VimeoObserver()

    private var timer: Timer? = null
    /**
     * Gets true on every timer tick and false when the timer is cancelled or restarted.
     */
    private var timerLiveData = MutableLiveData(false)

    /**
     * Last explore settings compared by checkExploreSettingsAndReload. It starts as null, so the
     * first non-null settings always count as a change.
     */
    var mExploreSettings: ExploreSetting? = null

    /**
     * Reads today's dashboard config from the trainer record for the stored trainer id. It falls
     * back to DashboardConfig(true) when there is no trainer or no config.
     */
    private fun getDashboardConfig(): DashboardConfig {
        val trainer = Repo.get<IFDTrainerRepo>().getTrainer(preference.getTrainerId())
        return trainer?.state?.dashboardConfigToday ?: DashboardConfig(true)
    }


    /**
     * Requests the program list only once per view model, because a cached exploreDataItem
     * short-circuits the call. The loader is still hidden in that case, so a caller waiting on it
     * is released.
     */
    fun fetchIntroPrograms() {
        if (exploreDataItem != null) {
            loader.postValue(Event(false))
            return
        }

        // The loader stays shown until the token request fails or the network request finishes.
        // Without a signed-in user, neither listener is registered.
        loader.postValue(Event(true))
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser

        // Passing false lets Firebase return the current token without forcing a refresh. A null
        // token string skips the request.
        user?.getIdToken(false)?.addOnSuccessListener {
            it.token?.let { token -> fetchIntroPrograms(token) }
        }?.addOnFailureListener {
            loader.postValue(Event(false))
        }
    }

    private fun fetchIntroPrograms(token: String) {
        launch {
            // Sends the current user's type, or the LEAD type when no user is loaded, together
            // with the active pack id and the custom-purchase flag, each of which may be null.
            val scheduleProgramList = exploreRepository.getScheduleProgramList(
                token,
                preference.getTrainerId(),
                UserRepository.getCurrentUser()?.userType()?.value ?: UserStateType.LEAD.value,
                UserRepository.getCurrentUser()?.activePackId,
                UserRepository.getCurrentUser()?.isCustomPurchase()
            )
            // Turns the response into a Result. A thrown exception becomes Result.Failure with
            // that exception.
            val request = try {
                val response = scheduleProgramList.await()

                if (response.isSuccessful) {
                    Result.Success(response.body(), response.code())
                } else {
                    // The error body is read once and then parsed three ways. A parser that throws
                    // just yields null for its format.
                    val body = response.errorBody()?.source()?.readUtf8()
                    Timber.e(body)
                    val moshi = Moshi.Builder().build()
                    val message = try {
                        moshi.adapter(DefaultErrorResponse::class.java).fromJson(body)?.message
                    } catch (e: Exception) {
                        null
                    }

                    val dynamicMessage = try {
                        moshi.adapter(DynamicErrorResponse::class.java)
                            .fromJson(body)
                            ?.errors?.values?.flatten()
                            ?.joinToString(", ")
                    } catch (e: Exception) {
                        null
                    }

                    // JSON:API errors win whenever they parse. Otherwise a single message is used,
                    // with the default-format message first, then the dynamic errors joined by ",
                    // ", then an empty string.
                    val errors = try {
                        moshi.adapter(JsonApiErrorResponse::class.java).fromJson(body)?.errorList
                    } catch (e: Exception) {
                        null
                    }

                    if (errors != null) {
                        Result.Failure(
                            RequestException(
                                response.code(),
                                mutableMapOf<String, String>().also {
                                    // Each error is keyed by its source parameter, or by an empty
                                    // key when there is none. Errors with the same parameter
                                    // overwrite one another, so the last detail wins.
                                    errors.forEach { e ->
                                        it[e.source?.parameter ?: ""] =
                                            e.detail.capitalize()
                                    }
                                }
                            )
                        )
                    } else {
                        // The whole message sits under the empty key. For example, dynamic errors
                        // {"a":["x"],"b":["y"]} become "x, y" when no default message parsed.
                        Result.Failure(
                            RequestException(
                                response.code(),
                                mutableMapOf(Pair("", message ?: dynamicMessage ?: ""))
                            )
                        )
                    }

                }
            } catch (e: Exception) {
                if (e is UnknownHostException ||
                    e is SocketException ||
                    e is SocketTimeoutException ||
                    e is TimeoutException ||
                    e is ConnectException
                ) {
                    //ignore when no internet connection
                } else {
                    Timber.tag("Network Request").e(e)
                }
                // Network exceptions are not logged, but they still become a failure result.
                Result.Failure(e)
            }
            when (request) {
                is Result.Success -> {
                    // Caching the result makes later fetchIntroPrograms calls return at once. It is
                    // stored before the loader is hidden, since the fragment rebuilds the cells,
                    // with the programs rail, when it sees the loader hidden.
                    exploreDataItem = request.body?.data
                    loader.postValue(Event(false))
                }
                is Result.Failure -> {
                    // A failure leaves exploreDataItem null, so the next fetchIntroPrograms call
                    // asks again.
                    loader.postValue(Event(false))
                }
            }
        }
    }

    /**
     * Each successful homeTemplates emission takes the first template and rebuilds all cells. The
     * same cellLD is returned every time, so observers keep one stable source across emissions.
     */
    fun getCells(): LiveData<List<OrderedCell>> {
        return TemplatesRepository.homeTemplates.switchMap { res ->
            if (res.isSuccessful()) {
                res.data()?.also { list ->
                    templatesWrap = list.firstOrNull()
                    makeCells()
                }
            }
            cellLD
        }
    }

    /**
     * Returns null when the repository offers no booking LiveData. Otherwise each successful
     * booking emission is stored and merged into cellLD as session cells.
     */
    fun getBookings(): LiveData<List<OrderedCell>>? {

        return BookingRepository.getCurrentUserBookings()?.let { lld ->
            lld.switchMap { res ->
                if (res.isSuccessful()) {
                    res.data()?.also { list ->
                        bookingWraps = list
                        addLiveSessionCell(list)
                    }
                }
                cellLD
            }
        }
    }

    /**
     * Returns the first layout of the current template whose type matches exactly, or null when
     * there is no template yet.
     */
    private fun findLayout(type: String): TemplateLayout? {
        return templatesWrap?.template?.templateLayouts?.find {
            it.type == type
        }
    }

    /**
     * Only enabled items that have both a question and an answer become FAQ cells, and each one
     * starts collapsed. A missing FAQ layout posts an empty list.
     */
    fun faqCells() {
        val faqCells = mutableListOf<Cell>()
        findLayout(IntroType.FAQ.vlue)?.templateItems?.forEach {
            if (it.enabled == true) {
                if (!it.question.isNullOrEmpty() && !it.answer.isNullOrEmpty())
                    faqCells.add(FAQItemCell(it.question, it.answer, false))
            }
        }
        this.faqCells.postValue(faqCells)
    }

    /**
     * Looks the cell up by equality in the last posted FAQ list. The posted index is -1 when the
     * cell is not found and null when no list was posted.
     */
    fun updateFaqItem(cell: Cell) {
        val index = faqCells.value?.indexOf(cell)
        updateCellIndex.postValue(index)
    }

    /**
     * Keeps every enabled testimonial item, even one with empty fields. When exactly one item
     * remains it is set to fill the width; with zero or several items the flag is left unchanged.
     */
    private fun testimonialCellList(): List<Cell> {
        val testimonialCells = mutableListOf<Cell>()
        var mSelectedItem: TestimonialItemCell? = null
        findLayout(IntroType.TESTIMONIALS.vlue)?.templateItems?.forEach {
            if (it.enabled == true) {
                testimonialCells.add(
                    TestimonialItemCell(
                        it.testimonial,
                        it.userProfile?.url,
                        it.userName,
                        it.instagramHandle,
                        it.userTitle
                    )
                )
            }
        }

        if (testimonialCells.size == 1) {
            mSelectedItem = testimonialCells.firstOrNull() as? TestimonialItemCell
            mSelectedItem?.fillWidth = true
        }

        return testimonialCells
    }

    fun testimonialCells() {
        testimonialCells.postValue(testimonialCellList())
    }

    /**
     * Follows the same rules as testimonialCellList: enabled items only, and a lone item is set to
     * fill the width.
     */
    private fun transformationCellList(): List<Cell> {
        val transformationCells = mutableListOf<Cell>()
        var mSelectedItem: TransformationItemCell? = null
        findLayout(IntroType.TRANSFORMATION.vlue)?.templateItems?.forEach {
            if (it.enabled == true) {
                transformationCells.add(
                    TransformationItemCell(
                        it.description,
                        it.title,
                        it.userProfilePic?.url,
                        it.userName,
                        it.instagramLink,
                        it.userTitle,
                        it.images
                    )
                )
            }
        }

        if (transformationCells.size == 1) {
            mSelectedItem = transformationCells.firstOrNull() as? TransformationItemCell
            mSelectedItem?.fillWidth = true
        }

        return transformationCells
    }

    fun transformationCells() {
        transformationCells.postValue(transformationCellList())
    }

    /**
     * Shows the profile name, or the email when the name is null or empty. Once onboarding is
     * complete, the first COMPLETE_ONBOARDING card is removed from cellLD.
     */
    fun userName(): LiveData<String> {
        return UserRepository.current.switchMap { res ->
            if (res.isSuccessful()) {
                val nameToDisplay = res.data()?.user?.profile?.name.takeUnless { it.isNullOrEmpty() }
                    ?: res.data()?.user?.profile?.email
                userNameLD.postValue(nameToDisplay)

                if (res.data()?.user?.isOnboardingComplete == true) {
                    cellLD.value
                        ?.filterIsInstance<IntroItemCell>()
                        ?.filter { it.type == IntroType.COMPLETE_ONBOARDING }
                        ?.getOrNull(0)?.also { cell ->
                            val list = cellLD.value?.toMutableList()
                            list?.remove(cell)
                            cellLD.postValue(list)
                        }
                }
            }
            userNameLD
        }
    }

    /**
     * Posts the heading and subheading of an enabled video layout, using empty strings for missing
     * parts. It returns null only when no video layout exists.
     */
    fun introVideoReadMore(): Unit? {
        return findLayout(IntroType.VIDEO.vlue)?.let {
            if (it.enabled == true) {
                introVideoReadMoreLD.postValue(Pair(it.heading ?: "", it.subHeading ?: ""))
            }
        }
    }

    /**
     * Rebuilds every section from templatesWrap and the repositories, reusing booking cells from
     * the current cellLD, then stores the result sorted by order. It must run on the main thread
     * because it uses setValue.
     */
    private fun makeCells() {
        val mutList = ArrayList<OrderedCell>()

        // Header cell
        findLayout(IntroType.HERO_SLIDER.vlue)?.also { introLayout ->
            val images = if (introLayout.mobileImageUrls.isNullOrEmpty())
                introLayout.imageUrls else introLayout.mobileImageUrls
            // Picks the first enabled item that has a heading, a subheading or at least one image
            // with a URL, and only when the layout itself is enabled.
            val templateItem = introLayout.takeIf { it.enabled == true }?.templateItems?.find { item ->
                item.enabled == true && (
                        !item.heading.isNullOrEmpty() ||
                                !item.subHeading.isNullOrEmpty() ||
                                images?.filter { !it.url.isNullOrEmpty() }?.isNotEmpty() == true
                        )
            }
            val aspectRatio = if (introLayout.mobileImageUrls.isNullOrEmpty()) "4:3" else "3:4"
            if (templateItem != null) {
                val introHomeConfig = templatesWrap?.template?.introHomeConfig
                mutList.add(
                    IntroHeaderCell(
                        IntroCardOrder.HEADER.order,
                        templateItem.heading,
                        templateItem.subHeading,
                        images?.filter { !it.url.isNullOrEmpty() },
                        introHomeConfig?.bannerCta?.buttonTitle,
                        introHomeConfig?.bannerCta?.link,
                        aspectRatio
                    )
                )
            } else {
                // With a hero layout but no usable item, the header comes from the trainer's
                // landing page texts. Without any hero layout, no header is added.
                makeCellsTrainerTitleAndSubtitle(mutList)
            }
        }

        // Video cell
        findLayout(IntroType.VIDEO.vlue)?.also { introLayout0 ->
            if (introLayout0.enabled == true) {
                // For the "video" type, the first template media supplies the URL. The layout
                // thumbnail is used unless it is null or empty, in which case the media thumbnail
                // is used. With no media, the cell gets neither URL nor thumbnail.
                if (introLayout0.videoType == "video") {
                    val videos = templatesWrap?.template?.media
                    val v = videos?.firstOrNull()
                    if (v != null) {
                        val thumbnail = introLayout0.thumbnail?.url.let {
                            if (it.isNullOrEmpty()) v.thumbnailUrl else it
                        }
                        val cell = IntroVideoCell(
                            IntroCardOrder.VIDEO_CARD.order,
                            introLayout0,
                            v.url,
                            thumbnail
                        )
                        mutList.add(cell)
                    } else {
                        mutList.add(IntroVideoCell(IntroCardOrder.VIDEO_CARD.order, introLayout0, null, null))
                    }
                } else {
                    // Any other type is treated as a Vimeo link, and the last path segment of
                    // videoUrl is used as the video id.
                    val uri = Uri.parse(introLayout0.videoUrl)?.lastPathSegment
                    val url = introLayout0.videoUrl
                    val thumbnail = introLayout0.thumbnail?.url
                    if (uri != null) {
                        // A cached playable link is used at once. Otherwise the cell starts with
                        // the raw URL and vimeoObserver replaces it when the config arrives.
                        val link = VimeoRepository.getCachedLink(uri)

                        if (link != null) {
                            val item = IntroVideoCell(
                                IntroCardOrder.VIDEO_CARD.order,
                                introLayout0,
                                link
                            )
                            mutList.add(item)
                        } else {
                            val l: LiveData<Resource<VimeoConfig>> =
                                VimeoRepository.getVimeoConfig(uri)
                            vimeoMediator.addSource(l, vimeoObserver)

                            val cell = IntroVideoCell(
                                IntroCardOrder.VIDEO_CARD.order,
                                introLayout0,
                                url,
                                thumbnail
                            )

                            mutList.add(cell)
                        }
                    } else {
                        // Without a path segment, the raw URL and the layout thumbnail are used as
                        // they are.
                        val cell = IntroVideoCell(
                            IntroCardOrder.VIDEO_CARD.order,
                            introLayout0,
                            url,
                            thumbnail
                        )
                        mutList.add(cell)
                    }
                }
            }
        }

        // About me cell
        findLayout(IntroType.ABOUT_ME.vlue)?.also { introLayout1 ->
            if (introLayout1.enabled == true) {
                // The About me title and card are added only when an enabled layout exists and a
                // trainer is loaded.
                TrainerRepository.getTrainer()?.trainer?.also { trainer ->
                    mutList.add(
                        IntroTitleCell(
                            IntroCardOrder.ABOUT_ME_TITLE.order,
                            app.applicationContext.keyToString("aboutMe", R.string.aboutMe)
                        )
                    )

                    // Uses the layout name when it is non-empty, otherwise the heading, and the
                    // trainer's profile name only when the heading is null.
                    val name = if (introLayout1.name.isNullOrEmpty())
                        introLayout1.heading ?: trainer.profile?.name else introLayout1.name
                    // In effect this is the subheading when it is non-null, otherwise the
                    // trainer's about text.
                    val about = if (introLayout1.subHeading.isNullOrEmpty())
                        introLayout1.subHeading
                            ?: trainer.profile?.about else introLayout1.subHeading

                    // The image is the URL of the first template item, if there is one.
                    val image = introLayout1.templateItems?.getOrNull(0)?.url

                    mutList.add(
                        IntroAboutMeCell(
                            IntroCardOrder.ABOUT_ME.order,
                            name,
                            about,
                            image
                        )
                    )
                }
            }
        }

        //plan packs
        var redirectToExplorePlans = false
        TrainerRepository.getTrainer()?.trainer?.also { trainer ->
            val homeRailType = UserRepository.getCurrentUser()?.getExploreHomeRailType()
            // The plans section needs Android payments enabled, a homePlanType other than "none",
            // and a home rail type of PLANS, BOTH or none set, plus an EXPLORE_PLAN layout.
            if (trainer.payment_enabled_android_v2 == true && trainer.homePlanType != "none" &&
                (homeRailType == null || homeRailType == HomeRail.PLANS.value || homeRailType == HomeRail.BOTH.value)
            ) {
                findLayout(IntroType.EXPLORE_PLAN.vlue)?.also { introLayout2 ->
                    //plans heading
                    mutList.add(
                        IntroTitleCell(
                            IntroCardOrder.PLAN_PACKS_TITLE.order,
                            introLayout2.heading.orEmpty()
                        )
                    )

                    //plan packs rail
                    if (packList.isNotEmpty()) {
                        // Removes any older pack rail so that only one rail is kept.
                        val item = mutList.find { it is IntroPacksCell }
                        if (item != null) {
                            mutList.remove(item)
                        }

                        // With the "featured" plan type, only packs flagged featured stay in the
                        // rail; with any other type, all PlanPurchaseCell packs are kept.
                        val isFeaturedOnly = TrainerRepository.getTrainer()?.trainer?.homePlanType == "featured"
                        val cell = IntroPacksCell(
                            IntroCardOrder.PLAN_PACKS_RAIL.order,
                            packList.filterIsInstance<PlanPurchaseCell>().filterNot {
                                isFeaturedOnly && it.packWrap.pack.featured != true
                            }
                        )
                        // A single pack is stretched to the full width.
                        if (cell.packs.size == 1) {
                            cell.packs.first().fillWidth = true
                        }
                        mutList.add(cell)
                        postForceBuy(cell)
                    } else {
                        // packs are not loaded yet; the rail is added by packsObserver
                        getPackLiveData()
                        packsMediator.addSource(packLiveData, packsObserver)
                    }

                    //explore plans
                    mutList.add(
                        IntroItemCell(
                            IntroCardOrder.EXPLORE_PLANS.order,
                            IntroType.EXPLORE_PLAN,
                            null,
                            app.getString(R.string.explorePlansTitle)
                        )
                    )

                    // Marks that the explore-plans card has been added, so the fallback below does
                    // not add a second card with the same order.
                    redirectToExplorePlans = true
                }
            }

            //programs rail
            if (exploreDataItem?.items.takeIf { !it.isNullOrEmpty() } != null &&
                (homeRailType == HomeRail.PROGRAMS.value || homeRailType == HomeRail.BOTH.value)
            ) {
                // The programs rail needs a non-empty cached item list and a rail type of exactly
                // PROGRAMS or BOTH. Unlike the plans section, a null rail type does not qualify.
                val items = exploreDataItem?.items!!

                //programs heading
                mutList.add(
                    IntroTitleCell(
                        IntroCardOrder.PROGRAMS_TITLE.order,
                        templatesWrap?.template?.introHomeConfig?.programs?.headingText
                            ?: app.getString(R.string.trainWithMe)
                    )
                )

                //programs with the trial CTA
                val ctaConfig = UserRepository.getCurrentUser()?.getExploreHomeTrialWoCtaConfig()
                mutList.add(
                    IntroProgramsCell(
                        IntroCardOrder.PROGRAMS_RAIL.order,
                        items.map {
                            // Missing duration values become 0 and an empty type, and getDuration
                            // returns an empty string for them. The item also gets a flag for
                            // being the only program, the cached packs, and the locked state.
                            val duration = getDuration(it.duration ?: 0, it.durationType ?: "")
                            IntroProgramsItemCell(
                                it.id,
                                it.title,
                                duration,
                                it.desc,
                                it.dataThumbnail,
                                it,
                                items.size == 1,
                                exploreDataItem?.packs,
                                exploreDataItem?.isLocked() == true
                            )
                        },
                        ctaConfig?.link,
                        ctaConfig?.ctaTitleLocalized
                    )
                )
            }
        }

        //explore plans when payments are enabled and the plans section was not added
        if (TrainerRepository.getTrainer()?.trainer?.payment_enabled_android_v2 == true && !redirectToExplorePlans) {
            // This card keeps the same order value as the one in the plans section. The flag above
            // ensures that only one of the two is ever added.
            mutList.add(
                IntroItemCell(
                    IntroCardOrder.EXPLORE_PLANS.order,
                    IntroType.EXPLORE_PLAN,
                    null,
                    app.keyToString("explorePlans", R.string.explorePlansTitle)
                )
            )
        }

        //onboarding
        if (UserRepository.getCurrentUser()?.user?.isOnboardingComplete != true) {
            // Added whenever the current user is missing or has not completed onboarding. userName
            // removes it later once onboarding is done.
            val item = IntroItemCell(
                IntroCardOrder.COMPLETE_PROFILE.order,
                IntroType.COMPLETE_ONBOARDING,
                null,
                app.keyToString("completeOnboarding", R.string.completeProfile)
            )
            mutList.add(item)
        }

        //appointments
        val appointmentTitleCell = IntroTitleCell(
            IntroCardOrder.APPOINTMENTS_TITLE.order,
            app.keyToString("gcBookingTitle", R.string.gcBookingTitle),
            false
        )

        // Reuses session cells already present, de-duplicated by booking id, so that a rebuild
        // does not drop bookings merged earlier by addLiveSessionCell.
        val sessionList = cellLD.value?.filterIsInstance<AppointmentSessionDashCell>()?.distinctBy { it.bookingId }
        if (!sessionList.isNullOrEmpty()) {
            mutList.add(appointmentTitleCell)
            mutList.addAll(sessionList)
        } else {
            // Falls back to a grouped booking rail that is already present. With no booking cells
            // of either kind, a connect-to-trainer card takes their place.
            val gcList = cellLD.value?.filterIsInstance<GcBookingHorizontalCell>()
            if (!gcList.isNullOrEmpty()) {
                mutList.add(appointmentTitleCell)
                mutList.addAll(gcList)
            } else {
                mutList.add(connectTrainerCell())
            }
        }

        //transformations
        findLayout(IntroType.TRANSFORMATION.vlue)
            ?.takeIf { it.enabled == true }?.also {
                // The title and rail are added only when at least one enabled transformation item
                // exists. A single item is flagged on the rail as well as on the item.
                val items = transformationCellList()
                if (items.isNotEmpty()) {
                    mutList.add(
                        IntroTitleCell(
                            IntroCardOrder.TRANSFORMATIONS_TITLE.order,
                            app.getString(R.string.transformationStories),
                            true
                        )
                    )
                    mutList.add(
                        TransformationRailCell(
                            IntroCardOrder.TRANSFORMATIONS_RAIL.order,
                            items,
                            items.size == 1
                        )
                    )
                }
            }

        //testimonials
        findLayout(IntroType.TESTIMONIALS.vlue)
            ?.takeIf { it.enabled == true }?.also {
                val items = testimonialCellList()
                if (items.isNotEmpty()) {
                    mutList.add(
                        IntroTitleCell(
                            IntroCardOrder.TESTIMONIALS_TITLE.order,
                            app.getString(R.string.testimonials),
                            true
                        )
                    )
                    mutList.add(
                        TestimonialRailCell(
                            IntroCardOrder.TESTIMONIALS_RAIL.order,
                            items,
                            items.size == 1
                        )
                    )
                }
            }

        //faq
        findLayout(IntroType.FAQ.vlue)?.takeIf { it.enabled == true }?.also {
            mutList.add(
                IntroItemCell(
                    IntroCardOrder.FAQ.order,
                    IntroType.FAQ,
                    null,
                    app.getString(R.string.faqs)
                )
            )
        }

        // The More title is added when an FAQ card or a complete-profile card is present. For
        // example, a user who has finished onboarding and has no FAQ layout gets no More title.
        if (mutList.find { it is IntroItemCell && (it.order == IntroCardOrder.FAQ.order || it.order == IntroCardOrder.COMPLETE_PROFILE.order) } != null) {
            mutList.add(
                IntroTitleCell(
                    IntroCardOrder.MORE_TITLE.order,
                    app.getString(R.string.moreSectionTitle).capitalize()
                )
            )
        }

        // On the first build, the list is stored sorted as it is.
        if (cellLD.value.isNullOrEmpty()) {
            cellLD.value = mutList.sortedBy { it.order }
        } else {
            var m: List<OrderedCell> = mutList
            // On later builds, a connect card is dropped whenever booking cells are in the list,
            // which matches the rule in addLiveSessionCell.
            if (mutList.find { it is AppointmentSessionDashCell || it is GcBookingHorizontalCell } != null) {
                mutList.indexOfFirst { it is IntroConnectCell }.takeIf { it > -1 }?.also { index ->
                    m = mutList.toMutableList().also { it.removeAt(index) }
                }
            }

            cellLD.value = m.sortedBy { it.order }
        }
    }

    // Header from the trainer's landing page info, used when no hero slider item can be shown
    private fun makeCellsTrainerTitleAndSubtitle(mutList: ArrayList<OrderedCell>) {
        // Adds a header only when the localized splash title or subtitle is non-empty. The header
        // has no images and no call to action.
        TrainerRepository.getTrainer()?.trainer?.also { trainer ->
            if (trainer.landingPageInfo?.splashTitleLocalized?.isNotEmpty() == true || trainer.landingPageInfo?.splashSubTitleLocalized?.isNotEmpty() == true) {
                val cell = IntroHeaderCell(
                    IntroCardOrder.HEADER.order,
                    trainer.landingPageInfo?.splashTitleLocalized,

                    trainer.landingPageInfo?.splashSubTitleLocalized
                )
                mutList.add(cell)
            }
        }
    }

    // Localized duration text for a program
    private fun getDuration(duration: Int, durationType: String): String {
        // The duration is divided by 7 for weeks and by 30 for months. For example, 14 with the
        // week type gives 2 weeks, and 90 with the month type gives 3 months.
        return when {
            durationType == DurationType.DAYS.value -> app.resources.getQuantityString(
                R.plurals.day_data_plurals,
                duration,
                duration.toString()
            )
            durationType == DurationType.WEEK.value -> app.resources.getQuantityString(
                R.plurals.week_data_plurals,
                duration / 7,
                (duration / 7).toString()
            )
            durationType == DurationType.MONTH.value -> {
                // A whole number of years is shown as years. For example, 360 gives 12 months and
                // therefore 1 year, while 390 gives 13 months, since 13 mod 12 is not 0.
                val months = duration / 30
                val monthsInYear = months.mod(12)

                if (monthsInYear == 0) {
                    val years = months / 12
                    app.resources.getQuantityString(
                        R.plurals.year_data_plurals,
                        years,
                        years.toString()
                    )
                } else {
                    app.resources.getQuantityString(
                        R.plurals.month_data_plurals,
                        months,
                        months.toString()
                    )
                }
            }
            else -> ""
        }
    }


    /**
     * The card's flag is true only when the trainer's introCall feature is above 0; a missing
     * value counts as 0.
     */
    private fun connectTrainerCell(): IntroConnectCell {
        val introCall: Int =
            TrainerRepository.getTrainer()?.trainer?.features?.introCall.let { it ?: 0 }
        return IntroConnectCell(IntroCardOrder.CONNECT_TO_TRAINER.order, introCall > 0)
    }

    /**
     * Replaces the booking part of cellLD with cards for today's BOOKED sessions that have not yet
     * ended. It uses setValue, so callers must be on the main thread.
     */
    private fun addLiveSessionCell(list: List<BookingWrap>) {
        val sessionCells = mutableListOf<OrderedCell>()

        val bookingList = list.filter {
            it.booking.status == BookingStatus.BOOKED.value
        }

        bookingList.forEachIndexed { index, element ->

            val bookingTime = Calendar.getInstance()
            // A booking without a time is treated as booked for now.
            bookingTime.time = element.booking.time?.toDate()
                ?: Date()

            val currentTime = Calendar.getInstance()

            // The hour, minute and second are copied from fresh instances, so currentTime holds
            // the present moment.
            currentTime.set(
                Calendar.HOUR_OF_DAY,
                Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            )
            currentTime.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE))
            currentTime.set(Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND))

            // The booking must fall on today's date. The end time is then moved forward by the
            // booking duration plus the configured end buffer, which is 10 minutes when not set.
            var isDateSame = DateHelper.isDateSame(bookingTime, currentTime)
            // end of the session including the video end buffer
            bookingTime.add(
                Calendar.MINUTE, (element.booking.duration
                    ?: 0) + (ConfigRepository.getAppConfig()?.videoInfo?.end_buffer ?: 10)
            )

            // When currentTime falls today, the session must also end after now. For example, a
            // 10:00 booking of 30 minutes with the default buffer stays listed until 10:40.
            if (DateHelper.isToday(currentTime.timeInMillis)) {
                isDateSame = isDateSame && currentTime.time.before(bookingTime.time)
            }

            if (isDateSame) {

                val trainerName: String
                val profilePictureUrl: String?
                if (element.booking.provider != "group-classes" && !element.booking.isServiceBooking) {
                    // For one-to-one bookings that are neither group classes nor service bookings,
                    // the picture comes from the user's assigned staff record for this trainer,
                    // with the trainer's profile image as fallback. No name is shown.
                    val staff = UserRepository.getCurrentUser()?.user?.trainer_id?.let {
                        Repo.get<IFDStaffRepo>().getStaff(it)
                    }?.state
                    profilePictureUrl = staff?.meta?.get(preference.getTrainerId())?.image
                        ?: TrainerRepository.getTrainer()?.trainer?.profile?.image.orEmpty()
                    trainerName = ""
                } else {
                    // For group-class and service bookings, the staff member named on the booking
                    // supplies both the name and the picture.
                    val staff = element.booking.trainer_id?.let {
                        Repo.get<IFDStaffRepo>().getStaff(it)
                    }?.state
                    trainerName = staff?.name ?: ""
                    profilePictureUrl = staff?.meta?.get(preference.getTrainerId())?.image
                }

                // cellIndex is the position among BOOKED entries, while totalItemCount counts
                // every booking passed in. The start time is stored in epoch milliseconds, and 0
                // means no time.
                val sessionCell = AppointmentSessionDashCell(
                    IntroCardOrder.APPOINTMENT.order,
                    1,
                    element.id,
                    element.booking.time?.toDate()?.time ?: 0L,
                    "",
                    element.booking.title?.takeIf { it.isNotBlank() }
                        ?: app.keyToString("videoCallTitle", R.string.videoCallTitle),
                    element.booking.duration ?: 0,
                    profilePictureUrl,
                    trainerName,
                    element.booking.trainer_id,
                    element.booking.mode,
                    element.booking.classId.orEmpty(),
                    element.booking.instanceId.orEmpty(),
                    element.booking.provider.orEmpty(),
                    element.booking.getAppointmentStatus(true),
                    cellMode = AppointmentCellMode.NoTimeAndImage,
                    cellType = AppointmentCellType.Dashboard_Vertical,
                    aspectRatio = getDashboardConfig().smallAspect.toFloat(),
                    totalItemCount = list.size,
                    cellIndex = index,
                    fromFancyHome = true
                )
                sessionCells.add(sessionCell)
            }
        }
        // With two or more sessions, they are sorted by start time, re-indexed 0..n-1 in that
        // order, switched to the landing cell type and wrapped in one horizontal rail. A single
        // session stays a vertical dashboard card.
        if (sessionCells.size > 1) {
            // More than one session is shown as a horizontal list
            val sortedCells = sessionCells.sortedBy { (it as? AppointmentSessionDashCell)?.time }.mapIndexed { index, cell ->
                if (cell is AppointmentSessionDashCell) {
                    cell.cellIndex = index
                    cell.fromFancyHome = false
                    cell.cellType = AppointmentCellType.GcLanding
                }
                cell
            }
            sessionCells.clear()
            val gcCell = GcBookingHorizontalCell(
                SectionType.GCLandingMyBookings.type,
                IntroCardOrder.APPOINTMENT.order,
                getDashboardConfig().bannerColumns.toFloat(),
                getDashboardConfig().bannerAspect.toFloat(),
                sortedCells
            )
            sessionCells.add(gcCell)
        }
        // Old session cards and rails are removed before the new ones are added, so repeated calls
        // never stack duplicates.
        val c = cellLD.value?.toMutableList() ?: mutableListOf()
        c.removeAll { it is AppointmentSessionDashCell || it is GcBookingHorizontalCell }

        c.addAll(sessionCells)

        // When there are sessions, the appointments title is added if it is missing, and the first
        // connect card is removed. With no sessions, a connect card is added if there is none.
        if (sessionCells.isNotEmpty()) {
            if (c.find { it is IntroTitleCell && it.order == IntroCardOrder.APPOINTMENTS_TITLE.order } == null) {
                c.add(
                    IntroTitleCell(
                        IntroCardOrder.APPOINTMENTS_TITLE.order,
                        app.keyToString("gcBookingTitle", R.string.gcBookingTitle),
                        false
                    )
                )
            }

            c.indexOfFirst { it is IntroConnectCell }.takeIf { it > -1 }?.also { index ->
                c.removeAt(index)
            }
        } else {
            if (c.find { it is IntroConnectCell } == null) c.add(connectTrainerCell())
        }

        // The merged list is stored sorted by order.
        cellLD.value = c.sortedBy { it.order }
    }

    /**
     * Hides the loader on any pack result. On success it swaps the pack rail in the current cells,
     * using the same featured filter and single-pack width rule as makeCells.
     */
    private val packsObserver = Observer<DataState<List<Cell>>> { res ->
        loader.postValue(Event(false))
        if (res is DataState.Success) {
            val mutList = mutableListOf<OrderedCell>()
            cellLD.value?.also { mutList.addAll(it) }

            //plan packs rail
            val item = mutList.find { it is IntroPacksCell }
            if (item != null) {
                mutList.remove(item)
            }

            // The plans title and explore-plans card were already added by makeCells, so only the
            // rail is inserted here.
            val homePlanType = TrainerRepository.getTrainer()?.trainer?.homePlanType
            val isFeaturedOnly = homePlanType == "featured"
            val cell = IntroPacksCell(
                IntroCardOrder.PLAN_PACKS_RAIL.order,
                (res.data as List<Cell>).filterIsInstance<PlanPurchaseCell>().filterNot {
                    isFeaturedOnly && it.packWrap.pack.featured != true
                }
            )

            if (cell.packs.size == 1) {
                cell.packs.first().fillWidth = true
            }
            mutList.add(cell)
            postForceBuy(cell)

            // Sorting is skipped for a single-cell list, which is already in order.
            if (mutList.size > 1) {
                mutList.sortBy { it.order }
            }
            cellLD.value = mutList
        }
    }

    /**
     * Posts nothing when force-buy is off or the rail is empty. For example, with one pack its id
     * is posted, and with three packs an empty string is posted.
     */
    private fun postForceBuy(packCell: IntroPacksCell) {
        val forceBuy = TrainerRepository.getTrainer()?.trainer?.features?.forceBuy == true
        if (forceBuy && packCell.packs.isNotEmpty()) {
            forceBuyLiveData.postValue(if (packCell.packs.size == 1) packCell.packs.firstOrNull()?.packWrap?.id else "")
        }
    }

    /**
     * True when the trainer offers free intros or the current user has completed onboarding.
     */
    val isBookingFree: Boolean
        get() {
            return TrainerRepository.getTrainer()?.trainer?.features?.introFree == true || UserRepository.getCurrentUser()?.user?.isOnboardingComplete == true
        }

    /**
     * Returns a top-level session card first. Otherwise it returns the first session card inside a
     * grouped rail, or null.
     */
    fun getSessionCell(): AppointmentSessionDashCell? {
        cellLD.value?.filterIsInstance<AppointmentSessionDashCell>()?.firstOrNull()?.also {
            return it
        }
        return cellLD.value?.filterIsInstance<GcBookingHorizontalCell>()?.firstOrNull()?.cells?.filterIsInstance<AppointmentSessionDashCell>()?.firstOrNull()
    }

    /**
     * Rebuilds the session cards from the last booking list, for example after time has passed. It
     * does nothing before getBookings has delivered a list.
     */
    fun refreshBookings() {
        bookingWraps?.also {
            addLiveSessionCell(it)
        }
    }

    /**
     * Sets the Vimeo result on the first video card: the playable link on success and null
     * otherwise. The same list is then reposted so observers redraw.
     */
    inner class VimeoObserver : Observer<Resource<VimeoConfig>> {
        override fun onChanged(res: Resource<VimeoConfig>) {
            // A result that arrives before any cells exist is ignored.
            if (cellLD.value != null) {
                cellLD.value?.filterIsInstance<IntroVideoCell>()?.firstOrNull().also { cell ->
                    cell?.url = if (res.isSuccessful()) res.data()?.playableLink else null
                }

                cellLD.postValue(cellLD.value)
            }
        }
    }

    fun onUserUpdate() {
        checkExploreSettingsAndReload()
    }

    fun onTrainerUpdate() {
        checkExploreSettingsAndReload()
    }

    /**
     * User overrides win over the trainer's explore settings. Cells are rebuilt only when the
     * settings differ from the last ones seen and a list already exists.
     */
    private fun checkExploreSettingsAndReload() {
        val exploreSettings =
            UserRepository.getCurrentUser()?.user?.overrides?.explore_settings ?: TrainerRepository.getTrainer()?.trainer?.explore_settings
        if (this.mExploreSettings == exploreSettings)
            return
        this.mExploreSettings = exploreSettings
        if (cellLD.value.isNullOrEmpty())
            return
        makeCells()
    }

    fun getTimerLiveData(): MutableLiveData<Boolean> {
        return timerLiveData
    }

    /**
     * Replaces the instance that ticks are posted to. Observers of the previous instance stop
     * receiving updates.
     */
    fun setTimerLiveData(timerLiveData: MutableLiveData<Boolean>) {
        this@IntroViewModel.timerLiveData = timerLiveData
    }

    /**
     * Cancels any running timer first, so only one ticks at a time. Ticks start immediately and
     * then repeat every 1000 ms on the timer's own thread, which is why only postValue is used.
     */
    fun startTimer() {
        if (timer != null) {
            timer!!.cancel()
            timerLiveData.postValue(false)
        }

        timer = Timer()
        timer!!.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Refreshes the first session card's status and countdown from the booking with
                // the matching id in bookingWraps.
                val sessionCell = getSessionCell()
                sessionCell?.let {
                    bookingWraps?.firstOrNull { b -> b.id == it.bookingId }?.booking?.also {

                        sessionCell.status = it.getAppointmentStatus(true)

                        val time = Calendar.getInstance().also { cal ->
                            cal.time = Date(sessionCell.time)
                        }
                        // Counts the seconds left until the session start. For example, a start 2
                        // minutes away gives 120, and the value turns negative once the start has
                        // passed.
                        sessionCell.timerValue =
                            getMinuteSecond(
                                ((time.timeInMillis - Calendar.getInstance().timeInMillis) / 1000).toInt()
                            )
                    }
                }


                // A tick is signalled even when there is no session card to update.
                getTimerLiveData().postValue(true)
            }
        }, 0, 1000)
    }

    /**
     * Stops the ticks and posts false. It is harmless to call when no timer exists.
     */
    fun cancelTimer() {
        timer?.cancel()
        timerLiveData.postValue(false)

    }
}
