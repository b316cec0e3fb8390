package com.seltafen.repository.data

class GCInstance
