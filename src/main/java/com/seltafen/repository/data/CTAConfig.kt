package com.seltafen.repository.data

import java.io.Serializable

/**
 * The call to action shown on the home trial workout card.
 */
class CTAConfig : Serializable
