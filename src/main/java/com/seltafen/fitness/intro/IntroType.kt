/*
 * Lists the layout kinds a home template holds, each paired in vlue with the string it is stored
 * under.
 */
package com.seltafen.fitness.intro

/**
 * The kinds of layout a trainer's home template holds, by the type they are stored under.
 */
enum class IntroType(val vlue: String) {
    HERO_SLIDER("hero_slider"),
    VIDEO("video"),
    ABOUT_ME("about_me"),
    EXPLORE_PLAN("explore_plan"),
    COMPLETE_ONBOARDING("complete_onboarding"),
    TRANSFORMATION("transformation"),
    TESTIMONIALS("testimonials"),
    FAQ("faq")
}
