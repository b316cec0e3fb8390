package com.seltafen.repository.data

class ExLogs
