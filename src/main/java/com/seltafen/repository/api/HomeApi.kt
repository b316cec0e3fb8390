package com.seltafen.repository.api

// Home service of the backend; nothing in the app calls it yet
interface HomeApi
