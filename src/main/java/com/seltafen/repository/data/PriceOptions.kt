package com.seltafen.repository.data

class PriceOptions
