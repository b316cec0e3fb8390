/*
 * Service id values that FDServiceWrap.isLegacy checks, plus provider name strings.
 */
package com.seltafen.repository.platform.data.domain.services

const val Intro_Service_id = "intro"
const val LegacyServiceIdPrefix = "vidcall"

const val ProviderTwilio = "twilio"
const val Provider100ms = "100ms"
