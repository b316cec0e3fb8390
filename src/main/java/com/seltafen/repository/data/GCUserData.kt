package com.seltafen.repository.data

class GCUserData
