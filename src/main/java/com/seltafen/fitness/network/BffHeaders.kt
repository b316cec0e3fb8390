/*
 * Header names as compile-time constants, all lowercase and hyphenated, so they can also appear in
 * annotations.
 */
package com.seltafen.fitness.network

/** The headers that tell the backend who is calling: project, client, device, place and purchases. */
const val HEADER_FB_PROJECT = "fb-project"
const val HEADER_OS_NAME = "os-name"
const val HEADER_OS_VERSION = "os-version"
const val HEADER_CLIENT_NAME = "client-name"
const val HEADER_CLIENT_VERSION = "client-version"
const val HEADER_CLIENT_VERSION_NUMBER = "client-version-number"
/**
 * Names the header that flags whether the caller is the common app.
 */
const val HEADER_IS_COMMON_APP = "is-common-app"
const val HEADER_TIMEZONE = "timezone"
const val HEADER_LOCALE = "locale"
const val HEADER_PURCHASES = "purchases"
