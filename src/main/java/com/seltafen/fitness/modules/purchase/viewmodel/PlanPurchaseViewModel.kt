/*
 * Drives a plan purchase screen. It loads the trainer's packs, filters them by plan type, in-app
 * purchase flags, the user's zero-cost rule and the navigation context, and turns them into sorted
 * PlanPurchaseCell rows with best-value marks. Play product ids from those options are kept in
 * skuPairs and queried through InAppBillingManager once its state stream reports a connection.
 * Before paying, a pre-pay check is sent to PaymentRepository with a Firebase ID token for a plan
 * option, a group class instance or a service drop-in, and each outcome is posted paired with the
 * cell it was for. The shared lists, the loader event and the connection flag tie these paths
 * together, and initInAppBilling must run before the billing observers return anything.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.SkuDetails
import com.seltafen.fitness.modules.profile.utils.keyToString
import com.seltafen.fitness.modules.purchase.cell.DropInCell
import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell
import com.seltafen.fitness.modules.purchase.cell.PlanPurchaseCell
import com.seltafen.fitness.support.common.Event
import com.seltafen.fitness.support.common.Resource
import com.seltafen.fitness.support.exception.RequestException
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.support.model.Result
import com.seltafen.fitness.support.model.errorresponse.DefaultErrorResponse
import com.seltafen.fitness.support.model.errorresponse.DynamicErrorResponse
import com.seltafen.fitness.support.model.errorresponse.JsonApiErrorResponse
import com.seltafen.fitness.support.utils.dump
import com.seltafen.fitness.ui.R
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.core.BaseScopeViewModel
import com.seltafen.repository.api.repository.PaymentRepository
import com.seltafen.repository.components.PackWrap
import com.seltafen.repository.components.TrainerWrap
import com.seltafen.repository.core.AccountRepository
import com.seltafen.repository.core.PackRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.BaseDropIn
import com.seltafen.repository.data.ChallengeDropIn
import com.seltafen.repository.data.GCDropIn
import com.seltafen.repository.data.PackFilter
import com.seltafen.repository.data.PackType
import com.seltafen.repository.data.PaymentGateway
import com.seltafen.repository.data.PriceOptions
import com.seltafen.repository.data.PurchaseNavContext
import com.seltafen.repository.data.ServiceDropIn
import com.seltafen.repository.manager.InAppBillingManager
import com.seltafen.repository.model.payment.PaymentInstancePrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentPrePayCheckResponse
import com.seltafen.repository.model.payment.PaymentServiceDropInPrePayCheckRequest
import com.seltafen.repository.model.payment.PaymentServiceDropInSlot
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.pack.AccessCompanyConfigWrap
import com.seltafen.repository.platform.data.domain.pack.IAccessCompanyConfigRepo
import com.seltafen.repository.platform.data.domain.pack.ServiceType
import com.seltafen.repository.prefs.AppPreference
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.squareup.moshi.Moshi
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.TimeZone
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import retrofit2.Response
import timber.log.Timber

/**
 * Holds the state of one purchase screen. app is used for string lookups and the package name on
 * restore, preference supplies the trainer id, and paymentRepository serves all three pre-pay
 * checks.
 */
open class PlanPurchaseViewModel(val app: Application, private val preference: AppPreference, private val paymentRepository: PaymentRepository) : BaseScopeViewModel(app)  {

    /**
     * Each loading change is wrapped in an Event. It is posted as true when a request starts and
     * false when it ends or fails, and init posts false so observers start with the loader hidden.
     */
    val loader = MutableLiveData<Event<Boolean>>()
    /**
     * Final list of cells for the screen. getPackLiveData attaches the pack source only while this
     * holds no value, so a call after a result has arrived does nothing.
     */
    internal val _packLiveData : MediatorLiveData<DataState<List<Cell>>> by lazy { MediatorLiveData() }
    val packLiveData : LiveData<DataState<List<Cell>>> by lazy { _packLiveData }
    /**
     * Receives the raw pack list on each successful parse, or the same failure state as
     * _packLiveData.
     */
    private val _packWrapLiveData : MediatorLiveData<DataState<List<PackWrap>>> by lazy { MediatorLiveData() }
    val packWrapLiveData : LiveData<DataState<List<PackWrap>>> by lazy { _packWrapLiveData }
    /**
     * Each pre-pay result is paired with the cell it belongs to: a PlanOptionsCell for plan
     * options, or a DropInCell that may be null for drop-ins. One observer can therefore handle
     * all three checks.
     */
    private val _prePayCheckResponse : MutableLiveData<Event<Pair<DataState<PaymentPrePayCheckResponse>, Cell?>>> by lazy { MutableLiveData() }
    val prePayCheckResponse : MutableLiveData<Event<Pair<DataState<PaymentPrePayCheckResponse>, Cell?>>> by lazy { _prePayCheckResponse }

    /**
     * Unfiltered copy of the last successful pack load. It is cleared and refilled on every
     * success, never appended to.
     */
    val originalPackList = mutableListOf<PackWrap>()
    /**
     * Cells from the latest parsePackData call. setSKUs copies plan options from here, and the SKU
     * collection walks it.
     */
    val packList = mutableListOf<Cell>()
    /**
     * Set from the trainer's accounts in getActivePaymentGateway. It stays null until a successful
     * trainer resource arrives with at least one account.
     */
    var paymentGateway : PaymentGateway? = null
    private val trainerMediatorLiveData = MediatorLiveData<Resource<TrainerWrap>>()

    var inAppBillingManager: InAppBillingManager? = null
    @Deprecated("use productDetails")
    var skuDetails: List<SkuDetails>? = null
    /**
     * prepareList matches each option to an entry here by product id, so cells built before this
     * set is filled carry no product details.
     */
    var productDetails: MutableSet<ProductDetails> = mutableSetOf()
    val showLoadingLiveData = MutableLiveData<Boolean>()
    val showToastLiveData = MutableLiveData<String>()
    /**
     * Pairs of Play product id and option mode collected by parsePackData. They are kept so the
     * query can still run later, once billing connects.
     */
    private val skuPairs = mutableListOf<Pair<String, String>>()
    /**
     * The single source returned from every inAppBillingObserver switchMap. It carries a flag and
     * message pair, and the flag is true only for code 0.
     */
    private val billingPopUpDialogLiveData = MutableLiveData<Pair<Boolean, String>>()
    private val skuDetailsLiveData = MutableLiveData<List<SkuDetails>?>()
    internal val productDetailsLiveData = MutableLiveData<List<ProductDetails>?>()

    /**
     * Turns true only when the billing state stream emits 103. Until then parsePackData skips the
     * product query and leaves it to the observer.
     */
    private var isInAppBillingConnectionConnected = false

    var sourceTitle: String? = null
    var purchaseNavContext: String? = null

    var isFromDeepLink = false

    var isServiceDropInPurchase = false

    /**
     * Assigning null is ignored, so the last non-null drop-in stays. prepareList, getDropInCell
     * and the instance and service checks all read it by casting to a concrete drop-in type.
     */
    var dropInValue: BaseDropIn? = null
        set(value) {
            value?.let { field = it }
        }


    init {
        loader.postValue(Event(false))
    }

    fun trainerLiveData() = trainerMediatorLiveData

    /**
     * Recomputes paymentGateway on each successful trainer resource. The checks run in this order
     * and each overwrites the last, so with PayPal and Razorpay both set the result is RAZORPAY.
     * With no account set, the previous value stays. Removing the source before adding it keeps
     * repeated calls from stacking observers on the same LiveData.
     */
    fun getActivePaymentGateway() {
        TrainerRepository.getCurrent()?.let { current ->
            trainerMediatorLiveData.removeSource(current)
            trainerMediatorLiveData.addSource(current) { resource ->
                if (resource.isSuccessful()) {
                    if (resource.data()?.trainer?.stripeAccount != null) {
                        paymentGateway = PaymentGateway.STRIPE
                    }
                    if (resource.data()?.trainer?.paypalAccount != null) {
                        paymentGateway = PaymentGateway.PAYPAL
                    }
                    if (resource.data()?.trainer?.razorpayAccount != null) {
                        paymentGateway = PaymentGateway.RAZORPAY
                    }
                }
            }
        }
    }


    /**
     * Loads packs at most once per view model: if _packLiveData already has a value, nothing
     * happens. On success the raw list replaces originalPackList and goes through parsePackData
     * with the trainer's plan type. On failure the same failure state goes to both pack streams.
     */
    fun getPackLiveData(){
        if(_packLiveData.value == null) {
            loader.postValue(Event(true))
            PackRepository.getPackList()?.let { packListLiveData ->
                _packLiveData.removeSource(packListLiveData)
                // MediatorLiveData forwards source changes only while it has an active observer,
                // so this callback runs only while packLiveData is observed.
                _packLiveData.addSource(packListLiveData) { res ->
                    if (res.isSuccessful()) {
                        originalPackList.clear()
                        originalPackList.addAll(res.data() ?: listOf())
                        parsePackData(res.data(), false)
                    } else {
                        _packWrapLiveData.postValue(res.error().toFailureDataState())
                        _packLiveData.postValue(res.error().toFailureDataState())
                    }
                }
            }
        }
    }
    /**
     * @param pList PackList
     * @param forceAllType If true, packs are filtered with PackFilter.ALL instead of the trainer's plan type
     * and only the non-IAP options of packs that have IAP options are kept
     */
    fun parsePackData(pList : List<PackWrap>?, forceAllType: Boolean) {
        // packList is rebuilt in place, so anyone holding a reference to it sees the new cells.
        packList.clear()
        packList.addAll(prepareList(pList, forceAllType))
        // A null input is reported as an empty success on the raw stream.
        _packWrapLiveData.postValue(DataState.Success(pList ?: emptyList()))

        //Collect all the skuIDs in one list and then query
        skuPairs.clear()
        // With forceAllType true no SKUs are gathered, so the cells are posted at once without a
        // billing query. Otherwise every option with a non-empty Play product id adds its id and
        // mode to skuPairs.
        if(!forceAllType) {
            val skuList: List<List<Unit>?> = packList.filterIsInstance<PlanPurchaseCell>().map {
                it.planOptions?.map { it1 ->
                    if (it1.planOption.playProductId().isNotEmpty()){
                        skuPairs.add(Pair(it1.planOption.playProductId(), it1.planOption.mode()))
                    }
                    Unit
                }
            }
        }
        dump("SKUs $skuPairs")
        // With no SKUs the cells are final and are posted right away. With SKUs, _packLiveData
        // gets nothing from this call. The query is sent now if billing is already connected, or
        // later by the 103 branch of inAppBillingObserver.
        if (skuPairs.isEmpty()){
            _packLiveData.postValue(DataState.Success(packList))
        } else {
            if (isInAppBillingConnectionConnected){
                inAppBillingManager?.queryProducts(skuPairs)
            }
        }
    }


    /**
     * Builds one PlanPurchaseCell for each pack that has a supported type, is active and has at
     * least one available option. The cells are then sorted by pack index and passed through the
     * navigation context filter. A null pack list skips straight to that filter and gives an empty
     * list.
     */
    private fun prepareList(packs : List<PackWrap>?, forceAllType: Boolean) : List<Cell> {
        val list = mutableListOf<Cell>()
        packs?.let { packList ->
            val accessCompanyConfig = Repo.get<IAccessCompanyConfigRepo>().getAccessCompanyConfig(preference.trainerId)
            val enablePlanType = if (forceAllType)
                PackFilter.ALL.filter
            else
                TrainerRepository.trainer?.trainer?.enablePlanType ?: ""

            // Attach the matching pack to a challenge drop-in
            packList.firstOrNull { it.id == (dropInValue as? ChallengeDropIn)?.dropInId }?.let { challengePack ->
                (dropInValue as? ChallengeDropIn)?.dropInPack = challengePack
            }

            //The packs that will be shown as paying packs
            val finalPackList = packList
                .filter {
                    // active() must be exactly true, so a null active flag drops the pack.
                    it.pack.isSupportedPackType() && it.pack.active() == true
                }
                .filter {
                    // A pack is kept only if at least one of its options passes the same
                    // availability test used below; a null price_opts drops it.
                    it.pack.price_opts?.any { option -> isOptionAvailable(enablePlanType, it, option, accessCompanyConfig) } == true
                }
            // Holds the first kept pack's type, or an empty string when no pack passed.
            // shouldHideRank is true only when there are two or more packs and at least one has a
            // different type, for example a membership pack next to an add-on pack.
            val isFinalPackListRanked = finalPackList.firstOrNull()?.pack?.type ?: ""
            val shouldHideRank = finalPackList.size > 1
                    && finalPackList.any { pack -> pack.pack.type != isFinalPackListRanked }


            finalPackList.forEach { pack ->
                val isInferBestUiAllowed = pack.shouldInferBestValue()

                // Options are filtered again with the same test used to keep the pack, then copied
                // to a mutable list so they can be sorted.
                var options = pack.pack.price_opts?.filter {
                    isOptionAvailable(enablePlanType, pack, it, accessCompanyConfig)
                }?.toMutableList() ?: mutableListOf()

                // Filter IAP options, handle mix of all data types coming from backend
                if (options.any { it.isInAppPurchaseEnabled() }) {
                    // Only packs with at least one IAP option are narrowed. Normal loads keep just
                    // the IAP options, and forced ALL loads keep just the others. For example,
                    // options A (IAP) and B (not IAP) give [A] normally and [B] with forceAllType.
                    options = when {
                        forceAllType.not() -> options.filter{ it.isInAppPurchaseEnabled()}.toMutableList()
                        else -> options.filterNot{ it.isInAppPurchaseEnabled()}.toMutableList()
                    }
                }

                // Options are sorted by price per class for add-on packs, or per day otherwise.
                // This happens only when the pack allows best-value inference and the trainer's
                // pnr feature is off; otherwise backend order is kept.
                val isPnrEnabled = TrainerRepository.trainer?.trainer?.features?.pnr == true
                if(isInferBestUiAllowed && !isPnrEnabled) {
                    if(pack.pack.isSupportedAddonType()){
                        options.sortBy { it.classPrice() }
                    } else {
                        options.sortBy { it.dayPrice() }
                    }
                }

                // A null per-class or per-day price counts as Double.MAX_VALUE, so priced options
                // win, and on a tie minByOrNull keeps the first in the current order. Unlike the
                // sort, this runs even with pnr on.
                val bestValueOption : PriceOptions? = when {
                    pack.pack.isSupportedAddonType() -> {
                        options.minByOrNull { it.classPrice() ?: Double.MAX_VALUE }
                    }
                    else -> {
                        options.minByOrNull { it.dayPrice() ?: Double.MAX_VALUE }
                    }
                }

                // Each option is matched to SKU and product details by Play product id.
                // isBestValue also needs the pack to allow inference and more than one option, so
                // a lone option is never marked.
                val planOptionCells = options.map {
                    val skuItem = skuDetails?.firstOrNull { skuDetail -> skuDetail.sku == it.playProductId() }
                    val productDetailItem = productDetails.firstOrNull { productDetail -> productDetail.productId == it.playProductId() }
                    PlanOptionsCell(pack, it, skuItem, productDetailItem, isBestValue = bestValueOption == it && isInferBestUiAllowed && options.size > 1)
                }
                val planPurchaseCell = PlanPurchaseCell(pack, planOptionCells, hideRank = shouldHideRank)
                list.add(planPurchaseCell)
            }
            // sortBy is stable and puts a null index first, so packs without an index lead and
            // keep their relative order.
            list.sortBy { (it as? PlanPurchaseCell)?.packWrap?.pack?.index }
        }
        return navContextBasedPackTypeFilter(list)
    }

    /**
     * Combines the plan-type rule with the user's zero-cost rule. With noZeroCostBuy on, a non-IAP
     * option priced 0.0 without a discount is dropped, and so is a discounted one whose discounted
     * price is 0.0. Any option with a Play product id is kept whatever its price.
     */
    private fun isOptionAvailable(enablePlanType: String, pack: PackWrap, option: PriceOptions, accessCompanyConfig: AccessCompanyConfigWrap?): Boolean {
        return isPriceOptionEnabled(enablePlanType, pack, option, accessCompanyConfig) && when {
            //If the user has noZeroCostBuy enabled, free options are filtered out
            UserRepository.getCurrentUser()?.user?.noZeroCostBuy == true -> (
                    option.playProductId().isNotEmpty()
                            || (option.isDiscountEnabled().not() && option.price() != 0.0)
                            || (option.isDiscountEnabled() && option.discountedPrice() != 0.0)
                    )
            //No restrictions in place
            else -> true
        }
    }

    /**
     * Chooses a rule by plan-type string. IAP_WITH_FALLBACK and ALL use only the enabled flag,
     * NON_IAP also needs an empty Play product id, and VID_ONLY has its own cascade. Any other
     * value keeps only IAP-enabled options.
     */
    private fun isPriceOptionEnabled(enablePlanType: String, pack: PackWrap, option: PriceOptions, accessCompanyConfig: AccessCompanyConfigWrap?): Boolean {

        // For PackFilter.IAP_WITH_FALLBACK we rely on the option's enabled flag
        if(enablePlanType == PackFilter.IAP_WITH_FALLBACK.filter){
            return option.isEnabled()
        }

        // For PackFilter.ALL we show all packs regardless of IAP or not
        if(enablePlanType == PackFilter.ALL.filter){
            return option.isEnabled()
        }

        // For PackFilter.NON_IAP only options sold without a Play product
        if(enablePlanType == PackFilter.NON_IAP.filter){
            return option.isEnabled() && option.playProductId().isEmpty()
        }

        // To filter packs based on VID only
        if(enablePlanType == PackFilter.VID_ONLY.filter){
            // VID_ONLY keeps, checked in order: an active option of a pack that includes calls,
            // then any IAP option or session pack. After that, when group classes are on, it keeps
            // a pack with group class or service entries in the access company config. Everything
            // else is dropped.
            return if (option.active() && pack.pack.videoCall?.includesCalls == true) true
            else if (option.isInAppPurchaseEnabled() || pack.pack.isSessionPack()) true
            else if (TrainerRepository.trainer?.isGroupClassEnabled() == true) {
                when {
                    accessCompanyConfig?.getConfigDataList(pack.id, ServiceType.GroupClasses)?.isNotEmpty() == true -> true
                    accessCompanyConfig?.getConfigDataList(pack.id, ServiceType.Services)?.isNotEmpty() == true -> true
                    else -> false
                }
            } else false
        }

        // For remaining plan types, we consider IAP enabled options only.
        return option.isInAppPurchaseEnabled()
    }

    /**
     * The group classes, services and challenges contexts keep regular and add-on membership packs
     * plus the matching add-on type. EXPLORE keeps only the regular and add-on membership packs.
     * Any other or null context keeps membership packs, plus session packs only when the trainer
     * shows add-on packs. Cells that are not PlanPurchaseCell pass in every branch.
     */
    private fun navContextBasedPackTypeFilter(list: List<Cell>) =
        when (purchaseNavContext) {
            PurchaseNavContext.GroupClasses.key -> list.filterByPackType(PackType.ADD_ON_GROUP_CLASS)
            PurchaseNavContext.Services.key -> list.filterByPackType(PackType.ADD_ON_ONE_TO_ONE)
            PurchaseNavContext.Challenges.key -> list.filterByPackType(PackType.ADD_ON_CHALLENGE)
            PurchaseNavContext.EXPLORE.key -> list.filterByPackType()
            else -> list.filter { cell ->
                if (cell is PlanPurchaseCell) {
                    when {
                        cell.packWrap.pack.isMembershipPack() -> true
                        cell.packWrap.pack.isSessionPack() -> TrainerRepository.trainer?.trainer?.showAddOnPacks == true
                        else -> false
                    }
                } else {
                    true
                }
            }
        }

    /**
     * packTypes adds types on top of the two that are always kept; with no arguments, only REGULAR
     * and ADD_ON_MEMBERSHIP packs remain.
     */
    private fun List<Cell>.filterByPackType(vararg packTypes: PackType): List<Cell> {
        return filter { cell ->
            val cellPack = when (cell) {
                is PlanPurchaseCell -> cell.packWrap.pack
                else -> return@filter true
            }

            when {
                cellPack.packType == PackType.REGULAR.value -> true
                cellPack.packType == PackType.ADD_ON_MEMBERSHIP.value -> true
                packTypes.any { cellPack.packType == it.value } -> true
                else -> false
            }
        }
    }

    /**
     * Guards planOptionCell, which is set only after a token arrives in getUserIdToken.
     * launchPurchaseFlow and the lateinit access expect it to be set.
     */
    fun isPlanOptionsInitialized() = this::planOptionCell.isInitialized
    lateinit var planOptionCell: PlanOptionsCell


    /**
     * Raises the loader and fetches the current Firebase ID token without forcing a refresh. It
     * then stores the chosen option and runs the plan pre-pay check. A null token on success stops
     * here, and with no signed-in user no listener is attached.
     */
    fun getUserIdToken(planOptions: PlanOptionsCell) {
        loader.postValue(Event(true))
        val firebaseUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
        firebaseUser?.getIdToken(false)?.addOnSuccessListener { result ->
            val idToken = result.token
            if (idToken != null) {
                planOptionCell = planOptions
                getPrePayCheck(idToken, planOptions)
            }
        }?.addOnFailureListener {
            loader.postValue(Event(false))
            dump("PlanPurchaseViewModel getUserId $it")
        }
    }

    /**
     * Follows the same token flow as getUserIdToken but runs the group class instance check, and
     * leaves planOptionCell untouched.
     */
    fun getGcInstanceUserIdToken() {
        loader.postValue(Event(true))
        val firebaseUser: FirebaseUser? = FirebaseAuth.getInstance().currentUser
        firebaseUser?.getIdToken(false)?.addOnSuccessListener { result ->
            val idToken = result.token
            if (idToken != null) {
                getInstancePrePayCheck(idToken)
            }
        }?.addOnFailureListener {
            loader.postValue(Event(false))
            dump("PlanPurchaseViewModel getUserId $it")
        }
    }


    /**
     * Awaits a Retrofit call and maps it to a Result. A 2xx response becomes Success with its body
     * and status code, and any other code goes through errorResult. Any exception becomes Failure,
     * but only exceptions outside the common connectivity and timeout types are logged.
     */
    private suspend fun <T : Any> awaitResult(call: Deferred<Response<T>>): Result<*> {
        return try {

            val res = call.await()

            if (res.isSuccessful()) {
                Result.Success<T>(res.body(), res.code())
            } else {
                errorResult(res)
            }
        } catch (t: Exception) {
            if (t !is UnknownHostException
                && t !is SocketException
                && t !is SocketTimeoutException &&
                t !is TimeoutException &&
                t !is ConnectException
            ) {
                Timber.Forest.tag("Network Request").e(t)
            }
            Result.Failure<T>(t)
        }
    }

    /**
     * Reads the error body into a string once, then tries three shapes with Moshi, swallowing each
     * parse failure. A JSON:API error list wins and becomes a map from source parameter (empty
     * when missing) to the capitalized detail. Otherwise a single entry under the empty key
     * carries the plain message, then the joined field errors, else an empty string.
     */
    private fun errorResult(response: Response<*>): Result<*> {

        // An error body can be consumed only once, so the text is read here and shared by all
        // three parsers.
        val strError = response.errorBody()?.source()?.readUtf8()
        Timber.Forest.e(strError)
        val moshi = Moshi.Builder().build()

        // Exception Type 1- {"message":"Email already exists"}
        val adapter = moshi.adapter(DefaultErrorResponse::class.java)

        var messageByType1: String? = null
        try {
            messageByType1 = adapter.fromJson(strError)?.message
        } catch (ex: Exception) {
        }

        // Exception Type 2- {"name":["Name cannot be blank."]}
        val adapterDynamic = moshi.adapter(DynamicErrorResponse::class.java)
        var messageByType2: String? = null

        try {
            // The !! turns a null parse into an exception, which the catch absorbs, leaving this
            // message null.
            messageByType2 = adapterDynamic.fromJson(strError)!!.errors.values.flatten().joinToString()
        } catch (ex: Exception) {
        }

        //Exception Type 3- User.id not found
        val adapterJsonApiError = moshi.adapter(JsonApiErrorResponse::class.java)
        val jsonApiError = try {
            adapterJsonApiError.fromJson(strError)
        } catch (ex: Exception) {
            null
        }

        // associate keeps the last detail for a repeated parameter, so two errors on the same
        // field leave only one entry.
        return jsonApiError?.errorList?.let { errorList ->
            Result.Failure<Any>(
                RequestException(
                    response.code(),
                    errorList.associate {
                        (it.source?.parameter ?: "") to it.detail.capitalize()
                    }
                )
            )
        } ?: Result.Failure<Any>(RequestException(response.code(), mapOf("" to (messageByType1
            ?: messageByType2 ?: ""))))
    }

    /**
     * Posts the plan pre-pay result paired with the option cell. A success with a null body lowers
     * the loader but posts no event.
     */
    private fun getPrePayCheck(idToken: String, planOptions: PlanOptionsCell) {
        loader.postValue(Event(true))
        launch {
            val apiResponse = awaitResult(
                paymentRepository.getPaymentPreCheckAsync(idToken,
                    getPrePayCheckRequest(planOptions.packWrap.id, planOptions.planOption.id())))
            if (apiResponse is Result.Success<*>) {
                loader.postValue(Event(false))
                (apiResponse.body as PaymentPrePayCheckResponse?)?.apply {
                    _prePayCheckResponse.postValue(Event(DataState.Success(this) to planOptions))
                }
            } else if (apiResponse is Result.Failure<*>) {
                loader.postValue(Event(false))
                _prePayCheckResponse.postValue(Event(apiResponse.toFailureDataState() to planOptions))
            }
        }
    }

    /**
     * The drop-in cell is taken before the request, so it reflects dropInValue at call time.
     * Without a GC drop-in, the request is sent with an empty instance id and mode.
     */
    private fun getInstancePrePayCheck(idToken: String) {
        loader.postValue(Event(true))
        val dropInCell = getDropInCell()

        launch {
            val gcInstance = dropInValue as? GCDropIn

            val apiResponse = awaitResult(
                paymentRepository.getPaymentInstancePreCheckAsync(
                    idToken,
                    PaymentInstancePrePayCheckRequest(
                        preference.trainerId,
                        gcInstance?.instanceId ?: "",
                        gcInstance?.mode ?: ""
                    )
                )
            )
            if (apiResponse is Result.Success<*>) {
                loader.postValue(Event(false))
                (apiResponse.body as PaymentPrePayCheckResponse?)?.apply {
                    _prePayCheckResponse.postValue(Event(DataState.Success(this) to dropInCell))
                }
            } else if (apiResponse is Result.Failure<*>) {
                loader.postValue(Event(false))
                _prePayCheckResponse.postValue(Event(apiResponse.toFailureDataState() to dropInCell))
            }
        }
    }

    /**
     * A user without a profile email sends an empty email rather than failing here.
     */
    private fun getPrePayCheckRequest(packId: String, pricingOptionId: String): PaymentPrePayCheckRequest {
        return PaymentPrePayCheckRequest(
            preference.trainerId,
            UserRepository.getCurrentUser()?.user?.profile?.email ?: "",
            packId,
            pricingOptionId
        )
    }


    /**
     * Checks the service drop-in, trainer id, service id and email before raising the loader, and
     * reports the first missing one as a toast. It then reformats the slot time into a UTC string,
     * awaits a Firebase token and posts the check result with the drop-in cell. Only a success
     * with a body sets isServiceDropInPurchase, and it is never reset here.
     */
    fun resolveServicePrePayCheck(): Job = launch {

        val dropIn = this@PlanPurchaseViewModel.dropInValue as? ServiceDropIn ?: run {
            showToast.postValue("No dropIn found")
            return@launch
        }

        val cid = preference.trainerId?.takeUnless { it.isBlank() } ?: run {
            showToast.postValue("No cid found")
            return@launch
        }

        val serviceId = dropIn.serviceId?.takeUnless { it.isBlank() } ?: run {
            showToast.postValue("Service id not found")
            return@launch
        }

        val email = UserRepository.getCurrentUser()?.user?.profile?.email?.takeUnless { it.isBlank() } ?: run {
            showToast.postValue("Email not found")
            return@launch
        }

        loader.postValue(Event(true))

        // A blank time, or a date that fails to format, hides the loader again before returning.
        val time = dropIn.time?.takeUnless { it.isBlank() } ?: run {
            loader.postValue(Event(false))
            return@launch
        }

        val date = DateHelper.toDate(time, "yyyyMMddHHmm")
        val timeUTC = TimeZone.getTimeZone("UTC")

        val finalTimeStr = DateHelper.format(date, "yyyy-MM-dd'T'HH:mm:ssZ", timeUTC) ?: run {
            loader.postValue(Event(false))
            return@launch
        }

        // await suspends the coroutine until Firebase returns the token; with no signed-in user
        // the chain gives null.
        val token = FirebaseAuth.getInstance().currentUser?.getIdToken(false)?.await()?.token

        if (token == null) {
            loader.postValue(Event(false))
            showToast.postValue("No Token found")
            return@launch
        }

        val request = PaymentServiceDropInPrePayCheckRequest(
            cid = cid,
            serviceId = serviceId,
            mode = dropIn.mode ?: "",
            email = email,
            trainerId = dropIn.trainerId,
            locationId = dropIn.locationId,
            slot = PaymentServiceDropInSlot(
                time = finalTimeStr,
                duration = dropIn.duration,
            )
        )

        val response = awaitResult(paymentRepository.getPaymentServiceDropInPreCheckAsync(token, request))

        // The loader is lowered before branching, so every outcome after the request leaves it
        // hidden.
        loader.postValue(Event(false))

        val dropInCell = getDropInCell()

        if (response is Result.Failure<*>) {

            _prePayCheckResponse.postValue(Event(response.toFailureDataState() to dropInCell))
            return@launch
        }

        // awaitResult returns only Success or Failure, so once the failure branch has returned,
        // this cast holds.
        val res = response as Result.Success<*>

        val body = (res.body as? PaymentPrePayCheckResponse) ?: run {
            showToast.postValue("No response body")
            return@launch
        }

        isServiceDropInPurchase = true
        _prePayCheckResponse.postValue(Event(DataState.Success(body) to dropInCell))

    }

    /**
     * Creates and starts a new manager bound to the given activity. The billing observers return
     * null until this has run.
     */
    fun initInAppBilling(activity: Activity) {
        dump("inapp_billing called initInAppBilling")
        inAppBillingManager = InAppBillingManager(activity, preference)
        inAppBillingManager?.start()
    }

    /**
     * True only once an option has been chosen and it carries a Play product id, so callers can
     * tell billing options from the rest.
     */
    fun isIAPOption(): Boolean {
        return isPlanOptionsInitialized() && planOptionCell.planOption.playProductId().isNotEmpty()
    }

    /**
     * Starts billing only when the chosen option has product details and a manager exists.
     * Otherwise the popup stream gets a failure with the message for code 102.
     */
    fun launchPurchaseFlow() {
        var isPurchaseFlowLaunched = false
        planOptionCell.productDetail?.let { productDetail ->
            dump("inapp_billing called launchPurchaseFlow")
            inAppBillingManager?.let { manager ->
                manager.launchPurchaseFlow(productDetail)
                isPurchaseFlowLaunched = true
            }
        }
        if (!isPurchaseFlowLaunched) {
            billingPopUpDialogLiveData.postValue(Pair(false, msg(102)))
        }
    }

    /**
     * Maps each billing state code. 103 hides the loader, marks the connection up and sends any
     * pending SKU query; 100 hides the loader and 101 shows it. Any other code hides it and,
     * except for -1, posts a popup whose flag is true only for 0. Every branch returns the same
     * billingPopUpDialogLiveData, so observers see popups, not raw codes.
     */
    fun inAppBillingObserver(): LiveData<Pair<Boolean, String>>? {
        dump("inapp_billing called inAppBillingObserver")
        return inAppBillingManager?.inAppStateLiveData?.switchMap {
            when (it) {
                103 -> {
                    loader.postValue(Event(false))
                    isInAppBillingConnectionConnected = true
                    if (skuPairs.isNotEmpty()){
                        inAppBillingManager?.queryProducts(skuPairs)
                    }
                }
                100 -> {
                    loader.postValue(Event(false))
                }
                101 -> {
                    loader.postValue(Event(true))
                }
                else -> {
                    loader.postValue(Event(false))
                    if (-1 != it) {
                        billingPopUpDialogLiveData.postValue(Pair(it == 0, msg(it)))
                    }
                }
            }
            billingPopUpDialogLiveData
        }
    }

    /**
     * Returns null when there is no manager. The plan-type check is read once here, when the
     * switchMap is built, not on each product emission.
     */
    fun productDetailsLiveData(): LiveData<List<ProductDetails>?>? {
        return inAppBillingManager?.productsLiveData?.let { productsLiveData ->
            val isIapWithFallback = TrainerRepository.trainer?.trainer?.enablePlanType == PackFilter.IAP_WITH_FALLBACK.filter
            productsLiveData.switchMap(ProductDetailsFunction(isIapWithFallback, this@PlanPurchaseViewModel))
        }
    }

    /**
     * Copies the plan options of the matching packList cell, found by pack id, onto the given
     * cell, then re-sorts them and re-marks best value. Unlike prepareList, class price is used
     * only for the ADD_ON type and day price for every other type.
     */
    fun setSKUs(plan: PlanPurchaseCell) {
        val isPnrEnabled = TrainerRepository.trainer?.trainer?.features?.pnr == true
        packList.filterIsInstance<PlanPurchaseCell>().find { it.packWrap.id == plan.packWrap.id }?.let {
            plan.planOptions = it.planOptions
        }
        //Checking the eligibility to infer best pricing option
        if(plan.packWrap.shouldInferBestValue() && !isPnrEnabled){
            plan.planOptions = if(plan.packWrap.pack.isSupportedAddonType()){
                plan.planOptions?.sortedBy { it.planOption.classPrice() }
            } else {
                plan.planOptions?.sortedBy { it.planOption.dayPrice() }
            }
        }
        // A missing price counts as Double.MAX_VALUE, so priced options are preferred.
        val bestValueOption : PriceOptions? = plan.planOptions?.map { it.planOption }?.let {
            when (plan.packWrap.pack.type) {
                PackType.ADD_ON.value -> {
                    it.minByOrNull { it.classPrice() ?: Double.MAX_VALUE }
                }
                else -> {
                    it.minByOrNull { it.dayPrice() ?: Double.MAX_VALUE }
                }
            }
        }
        plan.planOptions?.forEach {
            // Marking needs the pack to allow inference and more than one option. Options are
            // compared by equality with the chosen PriceOptions.
            it.isBestValue = (bestValueOption == it.planOption
                    && plan.packWrap.shouldInferBestValue()
                    && (plan.planOptions?.size ?: 0) > 1)
        }
    }

    /**
     * Asks the manager for existing purchases and forwards the first purchase token, the response
     * code and the purchase count to AccountRepository.restorePurchases, whose reply comes back
     * through restorePurchasesCallback. An OK result with no purchases also shows a toast and
     * marks the restore on the user. Any other code shows a service toast.
     */
    fun queryPurchases() {
        dump("inapp_billing called queryPurchases")
        if (inAppBillingManager != null) {
            inAppBillingManager?.queryPurchasesUpdated { billingResult, purchases ->
                val responseCode = billingResult.responseCode
                dump("inapp_billing called queryPurchases result: $responseCode")
                showLoadingLiveData.postValue(false)
                AccountRepository.restorePurchases(app.packageName, purchases.firstOrNull()?.purchaseToken ?: "", responseCode, purchases.size, restorePurchasesCallback(this))
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    if (purchases.isEmpty()) {
                        showToastLiveData.postValue("There are no past purchases to restore.")
                        UserRepository.updateRestorePurchase()
                    }
                } else {
                    showToastLiveData.postValue("Service not available")
                }
            }
        } else {
            showToastLiveData.postValue("Service not available, Please try again later.")
            // The value is set directly rather than posted, which LiveData allows only on the main
            // thread.
            showLoadingLiveData.value = false
        }
    }

    fun updateRestorePurchase() {
        UserRepository.updateRestorePurchase()
    }

    //Returns relevant message for the given responseCode
    private fun msg(responseCode: Int) = when (responseCode) {
        -3 -> app.getString(R.string.service_timedout)
        -2 -> app.getString(R.string.feature_not_supported)
        -1 -> app.getString(R.string.service_disconnected)
        // Maps billing and local response codes to localized strings. 102 is the code
        // launchPurchaseFlow posts when it cannot start billing, and unknown codes fall back to a
        // generic error.
        0 -> app.getString(R.string.payment_success)
        1 -> app.getString(R.string.user_cancelled)
        2 -> app.getString(R.string.service_unavailable)
        3 -> app.getString(R.string.billing_unavailable)
        4 -> app.getString(R.string.item_unavailable)
        7 -> app.getString(R.string.item_already_owned)
        8 -> app.getString(R.string.item_not_owned)
        102 -> app.getString(R.string.no_skus)
        else -> app.getString(R.string.something_went_wrong)
    }


    /**
     * Ends the billing connection and drops the manager, so the billing observers return null
     * after clearing.
     */
    override fun onCleared() {
        super.onCleared()
        inAppBillingManager?.end()
        inAppBillingManager = null
    }


    /**
     * Returns a cell for the first drop-in that qualifies, in this order: an enabled GC drop-in
     * rate, an enabled service drop-in rate, then a challenge pack's first price option. A missing
     * currency becomes USD and a missing price becomes 0.0. The challenge pack is attached only in
     * prepareList, so before packs load, a challenge drop-in gives null.
     */
    fun getDropInCell(): DropInCell? {
        (dropInValue as? GCDropIn)?.dropInRate?.let { dropInRate ->
            if (dropInRate.enabled == true){
                return DropInCell(
                    titleId = app.keyToString("dropInTitle", R.string.dropInTitle),
                    descriptionId = app.keyToString("dropinDescription", R.string.dropinDescription),
                    currency = dropInRate.currency ?: "USD",
                    amount = dropInRate.price ?: 0.0
                )
            }
        }
        (dropInValue as? ServiceDropIn)?.dropInRate?.let { dropInRate ->
            if (dropInRate.enabled == true){
                return DropInCell(
                    titleId = app.keyToString("bookAppointmentDropInTitle", R.string.bookAppointmentDropInTitle),
                    descriptionId = app.keyToString("bookAppointmentDropInDesc", R.string.bookAppointmentDropInDesc),
                    currency = dropInRate.currency ?: "USD",
                    amount = dropInRate.price ?: 0.0
                )
            }
        }
        (dropInValue as? ChallengeDropIn)?.dropInPack?.pack?.let { challengePack ->
            val pricing = challengePack.price_opts?.firstOrNull()
            // Only the first price option is used, and the pack's active flag must be exactly
            // true.
            if (pricing != null && challengePack.active() == true) {
                return DropInCell(
                    titleId = app.keyToString("challengePackTitle", R.string.challengePackTitle),
                    descriptionId = app.keyToString("challengePackDescription", R.string.challengePackDescription),
                    currency = pricing.currency ?: "USD",
                    amount = pricing.price ?: 0.0
                )
            }

        }
        return null
    }
}

/**
 * Reports the backend's answer to a restore: its message as a toast, and on success the restore is
 * marked on the user.
 */
internal fun restorePurchasesCallback(viewModel: PlanPurchaseViewModel): (Boolean, String) -> Unit = { success, message ->
    if (message.isNotEmpty()) viewModel.showToastLiveData.postValue(message)
    if (success) viewModel.updateRestorePurchase()
}
