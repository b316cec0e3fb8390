package com.seltafen.repository.data

class VideoCall
