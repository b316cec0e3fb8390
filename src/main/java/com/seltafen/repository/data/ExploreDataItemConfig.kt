package com.seltafen.repository.data

class ExploreDataItemConfig
