package com.seltafen.repository.data

class ChatMedia
