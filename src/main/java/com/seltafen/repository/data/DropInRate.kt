package com.seltafen.repository.data

class DropInRate
