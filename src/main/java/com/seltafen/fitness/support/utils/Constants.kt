/*
 * Gathers the app's shared text keys, deep-link path segments, date and time patterns, separators
 * and numeric defaults as members of one Kotlin object, with no behavior and no mutable state. All
 * members except OS_NAME are const val, so the compiler copies each value into every place that
 * uses it. Changing a value therefore takes effect only in code compiled afterwards, and any text
 * already saved or sent with the old value keeps it. Several members hold identical text, for
 * example TITLE and bundleTitle, or the three "yyyyMMdd" patterns, so as keys in one Bundle or map
 * they address the same entry.
 */
package com.seltafen.fitness.support.utils

/**
 * A Kotlin object is one instance created on first access; const members are inlined and need no
 * instance, so only reading OS_NAME triggers that initialization.
 */
object Constants {
    const val bundleTitle = "title"
    const val bundleMessage = "message"
    const val bundlePositiveBtnText = "positive_btn_txt"
    const val bundleNegativeBtnText = "negative_btn_txt"
    /**
     * The stored key is exactly this text, spelling included, so writer and reader must both go
     * through this constant for the entry to be found.
     */
    const val bundleisNegativeBtnPositive = "is_nagative_btn_positive"
    const val bundleFitbitEnable = "fitbit_enable"
    const val bundleGoogleFitEnable = "google_fit_enable"
    const val bundleHealthConnectEnable = "health_connect_enable"
    const val bundleCancelable = "cancelable"
    const val bundleButtonMode = "buttonMode"

    //payment failure and success url
    const val PAYMENT_SUCCESS_URL = "coachhub.example/app?success="
    const val PAYMENT_FAILURE_URL = "coachhub.example/packs?error="

    //For access token
    const val ACCESS_TOKEN = "access_token"
    const val ACCESS_ALL = "all"
    const val FB_HEADER_TOKEN = "fb-token"

    //For User last seen access.
    const val chatReadCountSuffix = ".read_count"
    const val chatLastSeenSuffix = ".last_seen"

    // End action btn txt
    const val bundleEndActionText = "end_action_txt"

    //email link data
    const val EMAIL_LINK_DATA = "email_link_data"

    //etxra key for restore purchase and delete flow.
    const val KEY_RESTORE_PURCHASE = "restore_purchase"
    const val KEY_RESTORE_PURCHASE_NO = "no_restore_purchase"
    const val KEY_DELETE_ACOUNT = "key_delete_account"

    //Workout bundle Keys
    const val BUNDLE_WORKOUT_DATA = "workoutData"
    const val BUNDLE_WORKOUT_ID = "workoutId"
    const val BUNDLE_WORKOUT_PASSABLE = "workoutPassable"
    const val BUNDLE_WORKOUT_SOURCE = "workoutSource"
    const val BUNDLE_WORKOUT_TYPE = "workout_type"
    /**
     * Holds the same text as SELECTED_DATE further down, so both name one entry when used in the
     * same Bundle.
     */
    const val BUNDLE_SELECTED_DATE = "selectedDate"
    const val BUNDLE_SELECTED_DATE_AFTER = "selectedDateAfter"
    const val BUNDLE_SELECTED_DATE_BEFORE = "selectedDateBefore"
    const val BUNDLE_DATA = "data"
    const val BUNDLE_INDEX = "index"
    const val BUNDLE_SOURCE = "source"
    const val BUNDLE_SOCIAL_SHARE = "social_share"
    const val BUNDLE_CHECK_IN_DATA = "checkInData"
    const val BUNDLE_CHECK_IN_EDIT = "checkInEditData"
    const val BUNDLE_CHECK_IN_IMAGES = "checkInImages"
    const val BUNDLE_STAFF_DATA = "bundleStaffData"
    const val BUNDLE_TARGET_TAG = "targetTag"
    const val BUNDLE_CALENDAR_DATA = "calendarData"
    const val BUNDLE_WEEK_DOC_REF = "weekDocReference"
    const val BUNDLE_WEEK_ID = "weekId"
    const val BUNDLE_LAST_WEEK = "last_week"
    const val BUNDLE_SELECTED_EX_INDEX_IN_GROUP = "selected_ex_index_in_group"
    const val BUNDLE_SELECTED_EXERCISE = "selected_exercise"
    const val BUNDLE_IDENTIFIER = "identifier"
    const val BUNDLE_WORKOUT_LAUNCH_SOURCE = "workoutLaunchSource"
    const val BUNDLE_LAUNCH_SOURCE = "bundle_launch_source"
    const val BUNDLE_INSTANCE_ID = "bundleInstanceId"

    const val ONBOARDING_CHECKIN_TARGET_TAG = "00000000"

    //Progress bundle Keys
    const val BUNDLE_GENDER = "gender"
    const val BUNDLE_TAG = "tag"
    const val BUNDLE_MEASUREMENT = "measurement"
    const val BUNDLE_GRAPH_LOG = "graph_log"
    const val BUNDLE_PROGRAM_META = "program_meta"
    const val BUNDLE_NUTRITION = "meals"

    //Search bundle keys
    const val BUNDLE_TRAINER_NAME = "trainer_name"


    const val DEEP_LINK_EXPLORE = "explore"
    /**
     * This is DEEP_LINK_EXPLORE plus a slash; prefixing it to DEEP_LINK_EXPLORE_MEAL_COLLECTION
     * ("nutrition/collection") gives exactly DEEP_LINK_EXPLORE_MEAL_COLLECTION_V2, and prefixing
     * it to DEEP_LINK_EXPLORE_PROGRAM_COLLECTION gives DEEP_LINK_EXPLORE_PROGRAM_COLLECTION_V2.
     */
    const val DEEP_LINK_EXPLORE_PATH = "explore/"
    const val DEEP_LINK_PROFILE_DETAIL = "profile-detail"

    const val DEEP_LINK_EXPLORE_NUTRITION = "explore/nutrition"
    const val DEEP_LINK_EXPLORE_WORKOUT = "explore/workout"
    const val DEEP_LINK_EXPLORE_RESOURCE = "explore/resources"
    /**
     * These paths and the two workout ones below lack the "explore/" prefix that the _V2 forms
     * carry, so a whole-string comparison treats the two forms as different links.
     */
    const val DEEP_LINK_EXPLORE_MEAL_SCHEDULE = "nutrition/program"
    const val DEEP_LINK_EXPLORE_MEAL_COLLECTION = "nutrition/collection"
    const val DEEP_LINK_EXPLORE_MEAL_COLLECTION_V2 = "explore/nutrition/collection"

    const val DEEP_LINK_EXPLORE_PROGRAM_SCHEDULE = "workout/program"
    const val DEEP_LINK_EXPLORE_PROGRAM_COLLECTION = "workout/collection"

    /**
     * Equals DEEP_LINK_EXPLORE_PATH followed by DEEP_LINK_EXPLORE_PROGRAM_SCHEDULE.
     */
    const val DEEP_LINK_EXPLORE_WORKOUT_PROGRAM = "explore/workout/program"
    const val DEEP_LINK_EXPLORE_PROGRAM_COLLECTION_V2 = "explore/workout/collection"

    //deeplink
    const val DEEP_LINK = "deep_link"
    const val DEEP_LINK_APP = "app"
    const val DEEP_LINK_APP_CHAT = "chat"
    const val DEEP_LINK_CHALLENGE = "challenge"
    const val DEEP_LINK_APP_UPDATE = "update-app"
    const val DEEP_LINK_APP_RESTORE = "restore"
    const val DEEP_LINK_APP_RESTORE_NO = "no-restore"
    const val DEEP_LINK_JOIN_VIDEO_CALL_LIVE_SESSION = "join-video-call"
    /**
     * These three carry a full scheme and host, unlike the bare path segments around them, so they
     * can be parsed as complete URIs on their own.
     */
    const val DEEP_LINK_CHECKIN = "fitbud://home/checkin"
    const val DEEP_LINK_CHAT = "fitbud://home/chat"
    const val DEEP_LINK_CHAT_GROUP = "fitbud://home/app/chat"
    const val DEEP_LINK_RATE = "rate"
    const val DEEP_LINK_VIDEO_CALL_LIVE_SESSION = "video-call"
    const val DEEP_LINK_PLAN = "plan"
    const val DEEP_LINK_PLAN_PURCHASE = "purchase"
    const val DEEP_LINK_PLAN_PURCHASE_QUERY_PRICEID = "priceId"
    /**
     * Same text as PURCHASE_PLAN_ID, "planId", so a query parameter and a Bundle key written with
     * either constant share one name.
     */
    const val DEEP_LINK_PLAN_PURCHASE_QUERY_PLANID = "planId"
    const val DEEP_LINK_CHECK_IN = "checkin"
    const val DEEP_LINK_REMINDERS = "reminders"
    const val DEEP_LINK_CONNECTED_APPS = "connected-apps"
    const val DEEP_LINK_MANAGE_SUBSCRIPTION = "manage-subscription"
    const val DEEP_LINK_ON_BOARDING = "onboarding"
    const val DEEP_LINK_ENABLE_PUSH_NOTIFICATION = "enable-push-notification"
    const val DEEP_LINK_GROUP_CLASS = "classes"
    const val DEEP_LINK_PACKS = "packs"
    const val NOTIFICATION_DEEP_LINK = "deepLink"
    const val DEEP_LINK_MEASUREMENT_TARGET = "measurement-targets"


    //Default values
    const val DESCRIPTION = "description"
    const val TITLE = "title"
    const val NAME = "name"
    const val DURATION = "duration"
    const val EDIT = "edit"

    /**
     * Both start with an underscore, so appending one to a name "abc" gives "abc_uat" or
     * "abc_muat".
     */
    const val UAT = "_uat"
    const val M_UAT = "_muat"
    const val SSL_SCHEME = "https://"
    /**
     * Ends in a slash, so a relative file path is appended without adding a separator.
     */
    const val FIT_BUDD_FILE_CDN_URL = "https://cdn-files.coachhub.example/"

    //Productivity domains
    const val FD_HOST = "coachhub.example"
    const val GET_FIT_BUDD_COM = "get.coachhub.example"
    const val DEMO_FIT_BUDD_COM = "demo.coachhub.example"
    const val COMPANY_ID_FIT_BUDD_COM = "samplegym.coachhub.example"
    const val CID = "CID"
    /**
     * Templates built only from const Strings are folded at compile time, so these URLs are
     * constants too; their first host label is the literal text also held by CID.
     */
    const val PP_URL = "${SSL_SCHEME}CID.${FD_HOST}/privacy-policy?embed=2"
    const val TERMS_URL = "${SSL_SCHEME}CID.${FD_HOST}/terms-conditions?embed=2"

    /**
     * In these patterns "MMM" prints an abbreviated month name that depends on the formatter's
     * Locale, "MM" a two-digit month number, and lower-case "mm" would mean minutes instead.
     */
    const val DATE_FORMAT_WITH_HYPHEN = "dd-MMM-yyyy"
    const val MM_DD_YYYY_WITH_HYPHEN = "MM-dd-yyyy"
    const val DATE_FORMAT_WITH_SPACE = "dd MMM yyyy"
    const val DATE_MONTH_FORMAT_WITH_SPACE = "dd MMM"
    /**
     * "d" is unpadded and "dd" is padded, so the third day of a month prints as "3" or "03".
     */
    const val D_MMM = "d MMM"
    const val DD_MMM = "dd MMM"
    const val MMM_DD_COMMA_YYYY = "MMM dd, yyyy"
    const val MMM_DD = "MMM dd"
    const val MMM_D = "MMM d"
    const val MMM = "MMM"
    const val MMM_YYYY = "MMM yyyy"
    /**
     * These patterns use lower-case "y", the calendar year. Upper-case "Y" would be the week-based
     * year in SimpleDateFormat; around New Year it can differ from "y"; for example, 30 Dec may
     * format with the next year.
     */
    const val DATE_MONTH_TWO_DIGIT_FORMAT_WITH_SPACE = "dd MMM yy"
    const val DATE_MONTH_TWO_DIGIT_FULL_YEAR_FORMAT_WITH_SPACE = "dd MMM yyyy"
    const val DATE_FORMAT_DATE_WITH_DAY = "EEE, dd MMM yyyy"
    const val DATE_FORMAT_DATE_MONTH_DAY = "dd MMM, EEE"
    const val DATE_FORMAT_DAY_DATE_MONTH = "EEE, dd MMM"
    /**
     * Fixed-width fields ordered from year down to minute make these strings sort alphabetically
     * in the same order as the times they encode.
     */
    const val DATE_FORMAT_YYYYMMDD = "yyyyMMdd"
    const val DATE_FORMAT_YYYYMMDDHHMM = "yyyyMMddHHmm"
    /**
     * Month comes first here, and "h" is an unpadded 12-hour field, so 09:05 in the morning prints
     * as "9:05 AM".
     */
    const val D_MMM_HH_MM_A = "MMM d, h:mm a"
    const val MM_DD = "MM/dd"
    const val DATE_FORMAT_EEE_DOT_DD_MMM = "EEE \u2022 dd MMM"
    const val DATE_FORMAT_MMM_COMMA_EEE = "MMM, EEE"
    const val DATE_FORMAT_DD_MMM_DOT_EEE = "dd MMM \u2022 EEE"
    const val DATE_FORMAT_DD_MMM_DOT_EEEE = "dd MMM \u2022 EEEE"
    const val DATE_FORMAT_MMM_DOT_EEE = "MMM \u2022 EEE"
    const val DD = "dd"
    const val PROFILE_DATE_FORMAT = "dd MMM yyyy"
    const val YEAR_FORMAT = "yyyy"
    /**
     * These two patterns are identical; repeated "a" letters still print only the AM/PM marker.
     */
    const val TIME_FORMAT_AM_PM = "aaa"
    const val TIME_FORMAT_AAA = "aaa"
    const val REVERSE_DATE_FORMAT_WITH_HYPHEN = "yyyy-MM-dd"
    const val DD_MM_YYYY_WITH_SLASH = "dd/MM/yyyy"
    /**
     * Identical to DATE_FORMAT_YYYYMMDD and SERVER_DATE_FORMAT.
     */
    const val REVERSE_DATE_FORMAT = "yyyyMMdd"
    /**
     * A custom time zone ID for a fixed offset five and a half hours ahead of GMT, carrying no
     * daylight-saving rules.
     */
    const val TIME_ZONE_IST = "GMT+05:30"

    //fitbit format
    const val FITBIT_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    const val PURCHASE_NAV_CONTEXT = "purchaseNavContext"

    const val PURCHASE_SOURCE_TITLE = "purchaseSourceTitle"

    const val PURCHASE_PLAN_EXCEPT_LIST = "planExceptList"

    const val PURCHASE_PLAN_EMPTY_LIST = "planEmptyList"

    const val PURCHASE_PLAN_ID_LIST = "planIdList"

    const val PURCHASE_PLAN_ID = "planId"

    //file to upload
    const val FILE_TO_UPLOAD = "fileToUpload"

    //packs
    const val PURCHASE_SERVICE_DROP_IN = "purchaseServiceDropIn"

    //packs
    const val PURCHASE_DROP_IN = "purchaseDropIn"

    const val PURCHASE_GC_DROP_IN = "purchaseGCDropIn"

    const val PURCHASE_VIA_DEEPLINK = "viaDeeplink"

    const val REDIRECT_ROOT_AFTER_PURCHASE = "redirectRootAfterPurchase"

    // Notification State Constants
    const val NOTIFICATION_STATE: String = "notification_state"

    const val PLACEHOLDER_DATE_FORMAT = "DD MM YYYY"

    const val GC_FIREBASE_FUNCTION_SUCCESS = "success"

    const val GC_FIREBASE_FUNCTION_CODE = "code"


    /**
     * "mm" here means minutes, so 65 seconds prints as "01:05" with this pattern and as "1:05"
     * with TIME_FORMAT_M_SS.
     */
    const val TIME_FORMAT_MM_SS = "mm:ss"
    const val TIME_FORMAT_M_SS = "m:ss"


    const val WORKOUT_TYPE = "WorkoutType"
    const val EXERCISE_TYPE = "ExerciseType"
    const val RECURRING = "recurring"
    const val REST_DAY = "REST"
    const val MANUAL_WORKOUT_OTHER_ID = "o-other"


    const val EXERCISES = "exercises"

    //User keys
    const val USER_ONBOARDING_COMPLETE = "user_onboarding_status"
    const val USER_UUID = "user_uuid"
    const val USER_CID_FOR_COMMON_APP = "user_cid_for_common_app"
    const val USER_LOG_IN = "user_log_in"
    const val USER_VIDEO_CALL_ENABLED = "user_video_call"
    const val USER_PREFILL_OBJECT = "prefill"
    const val USER_PREFILL_EMAIL = "email"
    const val USER_PREFILL_CONTACT = "contact"

    //user email
    const val USER_EMAIL = "user_email"
    const val USER_EMAIL_PASSWORD_BASED = "user_email_password_based"

    // FCM token
    const val USER_FCM_TOKEN = "fcm_token_value"
    const val USER_FCM_TOKEN_STATUS = "fcm_token"

    // plan status
    const val PLAN_ID = "plan_id"

    //Wearable hesitation dialog
    const val WEARABLE_DIALOG_PREF = "WorkoutWearableDialogCounter"

    //share intent
    const val KEY_SOCIAL_SHARE_INFO = "share_info"

    // Device Details :
    val OS_NAME = "android"

    const val EXERCISE_DURATION = "exercise_duration"
    const val EXERCISE_WEIGHT = "exercise_weight"
    const val EXERCISE_REPS = "exercise_reps"

    const val PERCENTAGE = "%"

    const val HYPHEN_SEPERATOR = " - "
    const val COLON_SEPARATOR = ":"
    const val COLON_SEPARATOR_SPACE = " : "
    const val SLASH_SEPERATOR = "/"
    const val DOT_SEPERATOR_WITH_SPACE = " . "
    const val DOT_SEPERATOR = "."
    const val DASH_SEPERATOR_SPACE = " - "
    const val DASH_SEPERATOR_NO_SPACE = "-"
    const val COMMA_SEPERATOR = ", "
    const val COMMA_SEPERATOR_NO_SPACE = ","
    const val DECIMAL_SEPARATOR_COMMA = ","
    const val DECIMAL_SEPARATOR_DOT = "."
    const val BULLET_LARGE_SEPERATOR = "\u25cf "
    const val BULLET_SEPERATOR = "\u00B7"
    const val DOT = "\u2022"
    const val EMPTY_STRING = ""
    const val EMPTY_HYPHEN = "--"
    /**
     * Lists the ten digits plus both "," and ".", matching DECIMAL_SEPARATOR_COMMA and
     * DECIMAL_SEPARATOR_DOT, so either separator is among the characters.
     */
    const val DECIMAL_INPUT_VALUES = "0123456789,."
    const val TIME_FORMAT_FULL = "HH:mm:ss aaa"
    const val TIME_FORMAT_A = "a"
    /**
     * 13:07 prints as "01:07 PM"; the leading zero comes from "hh".
     */
    const val TIME_FORMAT_12 = "hh:mm a"
    const val TIME_FORMAT_HH_MM_12_HOURS = "hh:mm" // 12-hour HH (Hours between 01-12, 12 hour format)
    const val TIME_FORMAT_HH_MM = "HH:mm"
    const val TIME_FORMAT_HH_MM_AAA = "hh:mm aaa"
    /**
     * No AM/PM marker and a 12-hour field, so 13:07 prints as "0107" and 00:07 as "1207".
     */
    const val TIME_FORMAT_HHMM = "hhmm"
    const val TIME_FORMAT_HH = "hh"
    const val TIME_FORMAT_HH_MM_SS = "hh:mm:ss"
    const val TIME_FORMAT_EEE_HH_MM_AAA = "EEE, hh:mm aaa"
    const val SPACE = " "
    const val MAX_CHAT_ATTACHMENT_SIZE = 5.0
    const val MAX_CHAT_VIDEO_SIZE = 16.0
    const val MAX_CHAT_VIDEO_DURATION = 60.0
    /**
     * 1000 milliseconds is one second.
     */
    const val SEEK_DIFF: Int = 1000 // in millis
    /**
     * The three request codes differ, so a result handler can tell the requests apart by code
     * alone.
     */
    const val PAYMENTS_REQUEST_CODE: Int = 4
    const val MEAL_SCHEDULE_DETAIL_REQUEST_CODE: Int = 234
    const val SCHEDULE_DETAIL_REQUEST_CODE: Int = 235
    const val SESSION_NAME = "session_name"

    const val SESSION_START_TIME = "session_start_time"

    const val SESSION_DURATION = "session_duration"
    const val SESSION_CALORIES = "session_calories"

    const val SESSION_TOTAL_DISTANCE = "session_total_distance"

    const val SESSION_AVG_HEART_RATE = "session_avg_heart_rate"

    const val SESSION_MIN_HEART_RATE = "session_min_heart_rate"

    const val SESSION_MAX_HEART_RATE = "session_max_heart_rate"

    const val SESSION_DATE = "session_date"
    const val SESSION_WORKOUT_TYPE = "session_workout_type"

    const val SESSION_FEEDBACK_TEXT = "session_feedback_text"
    const val SESSION_BP_FEEDBACK = "session_bp_feedback"
    const val SESSION_RPE = "session_rpe"
    const val SESSION_METRICS = "session_metrics"

    const val SESSION_SHARE_CTA = "session_share_cta"
    const val SESSION_DONE_CTA = "session_done_cta"
    const val SESSION_EDIT_CTA = "session_edit_cta"

    const val SESSION_SYNC_CTA = "session_sync_cta"

    /**
     * Fixed English text held in code rather than in string resources.
     */
    const val TODAY_TEXT = "Today"
    const val YESTERDAY_TEXT = "Yesterday"

    const val LINE_CHART = "Measurements"
    const val BAR_CHART = "per leg"
    const val MAX_SLOT_STRING = "99+"

    //nutrition
    const val NUTRITION = "Nutrition"
    const val NUTRITION_CALORIES_UNIT = "cals"
    /**
     * Same text as NUTRITION_CALORIES_UNIT.
     */
    const val CALORIES_UNIT = "cals"
    const val NUTRITION_MACROS_UNIT = "g"

    //Gender
    const val GENDER = "Gender"
    /**
     * GENDER_OTHER and GENDER_OTHER_KEY hold different text, so a comparison must use the constant
     * the stored value was written with.
     */
    const val GENDER_OTHER = "Prefer not to say"
    const val GENDER_OTHER_KEY = "Other"
    const val MALE = "Male"
    const val FEMALE = "Female"

    //Nutrition Units
    const val TEASPOON_TEXT = "Teaspoon"
    const val CUP_TEXT = "Cup"
    const val BOWL_TEXT = "Bowl"

    const val COMPANIES = "companies"

    //Distance units
    const val DIST_UNIT_KM = "km"
    const val DIST_UNIT_MILES = "mi"
    const val CM = "cm"

    //flight units
    const val FLIGHT_UNIT_FLOORS = "floors"

    //Body fat measurements
    const val NECK = "Neck (at narrowest)"
    const val WAIST = "Waist (at navel)"
    const val HIP = "Hip (at widest)"
    const val HEIGHT = "Height"

    const val BODY_FAT_NECK_VALUE = "neck_value_f"
    const val BODY_FAT_WAIST_VALUE = "waist_value_f"
    const val BODY_FAT_HIP_VALUE = "hip_value_f"

    //check-in
    const val CARD_TYPE = "CardType"

    //Rest time
    const val REST_TIME = "Rest"

    //define type
    const val TYPE_DOUBLE_ZERO = 0.0
    const val ZERO = 0

    // SharedPref
    const val PREF_HOME_CHECK_IN_DATA = "home_check_in_data"
    const val IS_TRAINER_OWNER = "trainer_owner"
    // shared element transition duration
    const val SHARED_ELEMENT_TRANSITION_DURATION = 200L
    const val IS_TESTER_ACCOUNT = "is_tester_account"

    //dd MMM yyyy EEEE format
    const val DATE_FORMAT_DD_MMM_YYYY_EEE = "dd MMM yyyy EEEE"
    const val FULL_DATE_FORMAT_WITHOUT_SEC = "yyyy-MM-dd HH:mm aaa"
    /**
     * The leading space is part of the pattern, so every result starts with a space, as in " 09:05
     * AM , " followed by the date.
     */
    const val FULL_DATE_FORMAT_WITHOUT_SEC_TIME_FIRST = " hh:mm aaa , dd MMM yyyy"
    const val hh_mm_aaa_dd_MMM = "hh:mm aaa, dd MMM"

    //CHECK IN FEATURE
    const val CURRENT_FRAGMENT_INDEX = "currentFragmentIndex"

    const val ID = "id"
    const val IDS = "ids"
    const val IMAGE = "image"
    const val VALUE = "value"
    const val REF = "ref"
    const val BUNDLE_ALT_WORKOUTS = "workout_alt_workouts"

    const val NUTRITION_SAMPLE_VALUE = "Food Name"
    const val NUTRITION_TAB_TRAINER_FOODS = "Recommended"
    const val NUTRITION_TAB_ALL_FOODS = "All Foods"

    const val NUTRITION_DEFAULT_HINT_VALUE = "-"
    const val VALUE_NONE = "none"

    //common app
    const val TRAINER_NAME = "trainer_name"

    //amount
    const val AMOUNT = "amount"
    const val CURRENCY = "currency"

    const val AND = "&"

    //web view
    const val WEB_VIEW_URL = "web_url"
    const val PREVIOUS_TEXT = "pre_text"

    const val ORDER_ID = "order_id"

    const val PAYMENT_COMPLETION_MESSAGE = "pay_mssg"
    const val PAYMENT_STATUS = "pay_status"
    /**
     * A document address appended after "url=" ends up in a query string, so it should be
     * URL-encoded, or any "&" in it would start a new parameter.
     */
    const val G_DRIVE_DOC_VIEW_BASE_URL = "https://docs.google.com/gview?embedded=true&url="

    //payment
    const val SUBSCRIPTION_ID = "subscription_id"

    // meal
    const val SELECTED_DAY_LAST = "selectedDayLast"
    const val SELECTED_DATE = "selectedDate"

    //Recurring payment status
    const val PLAN_STATUS_ACTIVATED = "activated"
    const val PLAN_STATUS_INACTIVE = "inactive"

    const val CHECK_IN_FOLDER = "checkIn"
    const val PROFILE_IMAGE_FOLDER = "profileImage"
    const val PROFILE_IMAGE = "profile"
    const val MAX_INCHES = 12
    const val MAX_HEIGHT = 9
    const val MIN_AGE = -10

    const val HOME = "home"

    const val PREF_SELECTED_UNIT_TYPE = "selected_unit_type"

    const val HTML_STRING = "html_String"

    const val VIDEO_SERVICE_YOUTUBE = "youtube"
    const val VIDEO_SERVICE_VIMEO = "vimeo"

    const val TERMS_AND_CONDITION_DATA = "terms_and_condition"
    const val PRIVACY_POLICY__DATA = "privacy_policy"

    /**
     * Together these span 0 to 100, so a progress of 37 is 37 percent of MAX_PROGRESS.
     */
    const val MAX_PROGRESS: Int = 100
    const val MIN_PROGRESS: Int = 0
    const val WATER_PROGRESS_DEFAULT = -3

    const val BUNDLE_COMPARISON_MODEL = "comparisonModel"

    const val BUNDLE_PROGRESS_FRAGMENT = "bundleProgressActivity"

    const val BUNDLE_DAY_INDEX = "dayIndex"
    const val BUNDLE_SELECTED_GROUP_INDEX = "selected_group_index"
    const val BUNDLE_HASH_MAP = "map_data"

    const val BUNDLE_DAY_ID = "dayId"
    const val BUNDLE_CLASS_ID = "bundleClassId"
    const val GROUP_CLASS_ID = "groupClassId"
    const val BOOKING_PROVIDER_GROUP_CLASSES = "group-classes"

    /**
     * Google Cast requires custom message namespaces to start with "urn:x-cast:".
     */
    const val CAST_CHANNEL = "urn:x-cast:com.seltafen.cast"

    const val BUNDLE_GC_MODE = "bundleGcMode"
    const val BUNDLE_GC_NAME = "bundleGcName"

    const val BUNDLE_PROGRESS_VIEW_TYPE = "progressViewType"
    const val BUNDLE_DISABLED_DATE = "disabledDate"
    /**
     * The two source codes differ, so a receiver can branch on which one it was given.
     */
    const val SOURCE_COMPARISON = 5645
    const val SOURCE_PROGRESS = 56435

    const val BUNDLE_LIST_MEASUREMENT_VIEW_TYPE = "measurementViewTypeList"

    const val DAYWISE_ACTIVITY_TYPE = "activity"
    const val DAYWISE_NUTRITION_TYPE = "nutrition"

    const val FRAGMENT_DESTINATION = "fragment_destination"
    const val FRAGMENT_CHAT = "fragment_chat"

    // Date formats
    const val SHORT_DAY_FORMAT = "EEE"
    /**
     * The quoted 'Z' is literal text, not an offset, so the output is correct UTC only when the
     * formatter's time zone is set to UTC.
     */
    const val DATE_FORMAT_UTC = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val DAY_FORMAT = "EEEE"
    const val SERVER_DATE_FORMAT = "yyyyMMdd"
    const val DAY_SMALL_FORMAT = "EEE"
    /**
     * "SSS" gives milliseconds 000 to 999, and unquoted "Z" prints the formatter's offset without
     * a colon, such as "+0530".
     */
    const val ISO_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ"
    const val ISO_FORMAT_ZONE = "yyyy-MM-dd'T'HH:mm:ssZ"
    const val FULL_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"


    // Camera
    const val CAMERA_FEED_ASPECT = 0.75f
    const val CAMERA_REQUIRED_ASPECT = 0.6666667f

    // via camera intent
    const val BUNDLE_CAMERA_RESPONSE = "cameraResponse"
    const val BUNDLE_OPEN_CAMERA = "openCamera"
    const val BUNDLE_SINGLE_IMAGE = "single_image"
    const val BUNDLE_PHOTO_MAP = "photoMap"
    const val BUNDLE_PIC = "bundlePic"
    const val BUNDLE_PIC_LOCAL = "bundlePicLocal"

    //Purchase warning Config
    const val DEFAULT_ALERT_DAYS_BEFORE_EXPIRE: Int = 3

    const val BUNDLE_TITLE = "bundleTitle"

    const val MIN_ENROLLMENT_THRESHOLD = 1
    const val MAX_LEADERBOARD_COUNT_DEFAULT = 10

    const val GROUP_CLASS_ACCESS_FREE = "free"

    const val MIN_TRAINER_RATING = 1.0f

    const val CAST_VIDEO_RESUME = "resume"
    const val CAST_VIDEO_PAUSE = "pause"
    const val CAST_VIDEO_SEEK = "seek"
    const val STOP = "stop"
    const val PAUSE = "pause"

    const val CURRENT_CAST_MEDIA_INDEX = "currentIndex"

    // Retry config keys
    const val RETRY_RETRY_OBJECT = "retry"
    const val RETRY_ENABLED = "enabled"
    const val RETRY_MAX_COUNT = "max_count"

    /**
     * A dotted key, unlike the underscore-separated keys elsewhere in this object.
     */
    const val THEME_COLOR = "theme.color"

    // Paging Constants
    const val DEFAULT_PAGING_ITEM_COUNT = 15

    const val DEFAULT_EXPLORE_TEXT_ALIGNMENT = "center"
    const val DEFAULT_EXPLORE_ITEM_ASPECT = 0.64f
    const val DEFAULT_EXPLORE_IMAGE_ASPECT = 0.64f
    const val DEFAULT_EXPLORE_BACKGROUND_COLOR = "#FFFFFF"
    const val DEFAULT_EXPLORE_ACCENT_COLOR = "#697380"
    const val DEFAULT_EXPLORE_DRAW_ACCENT = false
    const val DEFAULT_EXPLORE_ACCENT_SPACE_COLOR = "#FFFFFF"
    const val DEFAULT_EXPLORE_STROKE = false
    const val DEFAULT_EXPLORE_TEXT_COLOR = "#FFFFFF"
    const val DEFAULT_EXPLORE_GRID_ITEM_COLUMN = 2.2f
    const val DEFAULT_EXPLORE_LIST_IMAGE_ASPECT = 1.5f

    const val CHAT_AUDIO_NOTE_ENABLE = false
    const val MAX_CHAT_AUDIO_DURATION: Int = 90

    const val GET_STARTED_VIDEO = "get_started_video"
    const val GET_STARTED_TITLE = "get_started_title"
    const val GET_STARTED_SUB_TITLE = "get_started_sub_title"
    const val GET_STARTED_BUTTON = "get_started_button"
    const val GET_STARTED_IMAGE = "get_started_image"

    const val SCHEDULE_MEAL_BMR_ID = "bmr"


    // Instagram Story
    const val INSTAGRAM_STORY_HEIGHT = 1920
    const val INSTAGRAM_STORY_WIDTH = 1080

    // Default Tracker sync
    const val DEFAULT_TRACKER_SYNC_MINS = 60

    const val SOCIAL_SHARE_IMAGE_SKIP = "skip"

    const val SCHEDULE_PICKER_PREF = "isSchedulePickerShown"
}
