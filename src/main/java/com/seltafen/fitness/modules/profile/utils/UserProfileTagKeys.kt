/*
 * Each constant's value is the exact field key, so IMAGEDATA maps to "imageData", keeping its
 * camel case.
 */
package com.seltafen.fitness.modules.profile.utils

/**
 * Fields of the user's profile, under the keys of the profile document and of the profile tags.
 */
enum class UserProfileTagKeys(val value: String) {
    NAME("name"),
    DOB("dob"),
    GENDER("gender"),
    HEIGHT("height"),
    WEIGHT("weight"),
    IMAGE("image"),
    IMAGEDATA("imageData")
}
