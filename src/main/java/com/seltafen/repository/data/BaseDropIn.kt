package com.seltafen.repository.data

class BaseDropIn
