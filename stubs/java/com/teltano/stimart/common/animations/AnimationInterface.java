// Stand-in for the AnimationInterface of the maker's common library (com.teltano.stimart),
// which cannot be had here: the callbacks of AsyncImagesSerieAnimation, written from its callers.
package com.teltano.stimart.common.animations;

import android.view.animation.AnimationSet;

public interface AnimationInterface {

    /** Before the first image: the set that will play on each image, for the caller to fill. */
    void showImage(AnimationSet set);

    /** values[0] is the drawable id of the image to show now. */
    void onProgressUpdate(AnimationSet set, Integer... values);

    /** After the last image has been shown for its full time. */
    void onAsyncAnimSuccess();

    /** When the series is interrupted; source is the animation task. */
    void onAsyncAnimError(Object source);

    /** End of a group of animations; the games implement it empty and the countdown never calls it. */
    void onGroupOfAnimationsEnd();
}
