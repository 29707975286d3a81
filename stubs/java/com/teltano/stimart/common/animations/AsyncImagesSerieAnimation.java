// Stand-in for the AsyncImagesSerieAnimation of the maker's common library (com.teltano.stimart),
// which cannot be had here: shows a series of images one after the other, IMAGE_DURATION_MS
// apart, then reports success, written from its callers.
package com.teltano.stimart.common.animations;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.view.animation.AnimationSet;

public class AsyncImagesSerieAnimation extends AsyncTask<Void, Integer, Boolean> {

    /** Time each image stays on screen; the whole series lasts imageIds.length times this. */
    public static final long IMAGE_DURATION_MS = 1000;

    private final AnimationInterface animationInterface;
    private final int[] imageIds;
    private final AnimationSet set = new AnimationSet(false);

    /** The images are shown by the caller, so resources is not needed here. */
    public AsyncImagesSerieAnimation(Resources resources, AnimationInterface animationInterface, int[] imageIds) {
        this.animationInterface = animationInterface;
        this.imageIds = imageIds;
    }

    @Override
    protected void onPreExecute() {
        animationInterface.showImage(set);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            for (int imageId : imageIds) {
                publishProgress(imageId);
                Thread.sleep(IMAGE_DURATION_MS);
            }
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        animationInterface.onProgressUpdate(set, values);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (success) {
            animationInterface.onAsyncAnimSuccess();
        } else {
            animationInterface.onAsyncAnimError(this);
        }
    }

    @Override
    protected void onCancelled(Boolean success) {
        animationInterface.onAsyncAnimError(this);
    }
}
