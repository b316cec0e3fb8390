/*
 * Describes the user's Firestore profile document and the small types nested inside it. Most
 * fields keep their Firestore names, while PropertyName maps the snake_case ones to camelCase.
 * Purchases appear as Purchase objects: all purchases, the active ones, the current one and
 * plan_assign. Trainer settings live in overrides, and measurements are keyed by string. The chat
 * fields hold a message total, a read count and the last message's id, author, body, type and
 * time. Every field is nullable with a default, so Firestore can build a User from any partial
 * document.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName

/**
 * The user profile document: the assigned plan and its dates (yyyyMMdd), purchases, settings the
 * trainer overrides for this user, measurements and the direct chat counters.
 */
data class User(
    var uid: String? = null,
    var profile: Profile? = null,
    var trainer_id: String? = null,
    var aplan: String? = null,
    var current_plan_status: String? = null,
    var startDate: String? = null,
    var endDate: String? = null,
    var duration: Int? = null,
    var durationType: String? = null,
    var assigned_till: String? = null,
    var assigned_till_ml: String? = null,
    var activePurchases: List<Purchase>? = null,
    var allPurchases: List<Purchase>? = null,
    var currPurchase: Purchase? = null,
    var plan_assign: Purchase? = null,
    var subscription: UserSubscription? = null,
    var purchasesJWT: String? = null,
    var noZeroCostBuy: Boolean? = null,
    var overrides: ConfigOverrides? = null,
    var measurements: HashMap<String, Measurements>? = null,
    @get:PropertyName("unit_system") @set:PropertyName("unit_system")
    var unitSystem: String? = null,
    @get:PropertyName("unit_details") @set:PropertyName("unit_details")
    var unitDetails: HashMap<String, String>? = null,
    @get:PropertyName("fitbit") @set:PropertyName("fitbit")
    var fitBitInfo: FitBitInfo? = null,
    var onboarding_skipped: Boolean? = null,
    @get:JvmName("getIsOnboardingComplete")
    var isOnboardingComplete: Boolean? = null,
    @get:PropertyName("onboarding_response") @set:PropertyName("onboarding_response")
    var onboardingResponseMap: HashMap<String, List<Any>>? = null,
    var defaults: HashMap<String, HashMap<String, Any>>? = null,
    var vid_call: VideoCallInfo? = null,
    var remind_wearable_connect: Boolean? = null,
    var enable_chat: Boolean? = null,
    var total_messages: Int? = null,
    var readCount: Int? = null,
    var lastMessageId: String? = null,
    var lastMessageAuthorId: String? = null,
    var lastMessageBody: String? = null,
    var lastMessageType: String? = null,
    var lastMessageTimestamp: Timestamp? = null
) : Model() {

    // The property's getter is renamed to getIsOnboardingComplete so it does not clash with this
    // method's JVM name. Exclude keeps Firestore from mapping this method as a further field. A
    // null flag counts as not complete.
    @Exclude
    fun isOnboardingComplete(): Boolean = isOnboardingComplete == true
}

/**
 * The user's basic profile details; height and weight are plain numbers with no unit stored here.
 */
data class Profile(
    var name: String? = null,
    var email: String? = null,
    var image: String? = null,
    var imageData: String? = null,
    var gender: String? = null,
    var dob: String? = null,
    var height: Double? = null,
    var weight: Double? = null
)

/**
 * Holds the subscription's status string.
 */
data class UserSubscription(var status: String? = null)

// The length of a one-to-one video call, in minutes.
data class VideoCallInfo(var duration: Int? = null)
