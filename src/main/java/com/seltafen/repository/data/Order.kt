package com.seltafen.repository.data

/**
 * A payment of the user.
 */
class Order
