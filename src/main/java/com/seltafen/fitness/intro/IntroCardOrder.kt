/*
 * Gives each intro card kind a fixed integer rank; the values rise in declaration order, so
 * sorting by the number keeps the enum's order.
 */
package com.seltafen.fitness.intro

enum class IntroCardOrder(val order: Int) {
    HEADER(1000),
    VIDEO_CARD(2000),
    PROGRAMS_TITLE(4000),
    PROGRAMS_RAIL(5000),
    PLAN_PACKS_TITLE(7000),
    PLAN_PACKS_RAIL(8000),
    EXPLORE_PLANS(9000),
    /**
     * Both appointment ranks, 9400 and 9500, fall between EXPLORE_PLANS at 9000 and
     * CONNECT_TO_TRAINER at 10000.
     */
    APPOINTMENTS_TITLE(9400),
    APPOINTMENT(9500),
    CONNECT_TO_TRAINER(10000),
    ABOUT_ME_TITLE(11000),
    ABOUT_ME(12000),
    TRANSFORMATIONS_TITLE(15000),
    TRANSFORMATIONS_RAIL(16000),
    TESTIMONIALS_TITLE(17000),
    TESTIMONIALS_RAIL(18000),
    MORE_TITLE(19000),
    FAQ(20000),
    COMPLETE_PROFILE(21000);

}
