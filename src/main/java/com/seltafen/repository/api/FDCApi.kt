package com.seltafen.repository.api

// FoodData Central service; nothing in the app calls it yet
interface FDCApi
