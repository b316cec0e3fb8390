package com.seltafen.repository.data

class WorkoutFitnessData
