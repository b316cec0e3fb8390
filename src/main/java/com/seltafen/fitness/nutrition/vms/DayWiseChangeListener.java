/*
 * Both methods default to doing nothing, so an implementer overrides only the change it needs.
 * BaseDayWiseViewModel's inner observers call them on every emission.
 */
package com.seltafen.fitness.nutrition.vms;

import com.seltafen.fitness.support.common.Resource;
import com.seltafen.repository.components.FoodRecipeWrap;
import com.seltafen.repository.components.UserFoodItemWrap;

/**
 * What a day's food log view model does when a recipe or food that its cells show changes. The
 * screens override these with or without a null resource.
 */
public interface DayWiseChangeListener {
    default void onRecipeChange(Resource<FoodRecipeWrap> t) {
    }

    default void onFoodItemChange(Resource<UserFoodItemWrap> t) {
    }
}
