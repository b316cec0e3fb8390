/*
 * A one-method callback; the host receives the whole map in one call rather than one call per
 * photo.
 */
package com.seltafen.fitness.modules.profile.onboarding.interfaces;

import java.util.HashMap;

/**
 * The photos step hands its host the taken pictures, pose type to file path; a pose without a
 * picture may map to null.
 */
public interface OnBoardingCheckinListener {
    void onPhotoClicked(HashMap<String, String> imageHashMap);
}
