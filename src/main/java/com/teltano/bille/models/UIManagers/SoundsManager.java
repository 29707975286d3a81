/*
 * Process-wide sound player built on SoundPool. createInstance must run before getInstance returns
 * anything but null, and one of the initialize methods must run before sounds play: it resets the
 * list to three default raw sounds, creates the pool with its load listener, then maps each raw
 * resource id to an entry and starts loading. The listener marks entries as loaded and notifies
 * the caller once the highest sample id reports. playSound records stream ids so that stop can
 * halt them, and release frees the pool.
 */
package com.teltano.bille.models.UIManagers;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;

import com.teltano.bille.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SoundsManager {
    /**
     * Set only by createInstance; getInstance never creates it.
     */
    private static SoundsManager instance = null;
    private SoundPool soundPool;

    /**
     * Keyed by raw resource id; each value carries the SoundPool sample id and whether its load
     * succeeded.
     */
    private HashMap<Integer, SoundSampleEntity> soundIdsToEntity;
    private ArrayList<Integer> sounds;
    /**
     * Every stream id returned by play, kept until stop clears them.
     */
    private ArrayList<Integer> streamIds = new ArrayList<>();
    private boolean mute;
    private static final String TAG = "SoundsManager";

    public static synchronized SoundsManager getInstance() {
        return instance;
    }

    public static void createInstance() {
        // A second call keeps the existing instance.
        if (instance == null)
            instance = new SoundsManager();
    }

    public void setMute(boolean mute){
        this.mute = mute;
        Log.d(TAG, "set mute to " + mute);
    }

    private void setDefaultSounds() {
        ArrayList<Integer> sounds = new ArrayList<>();
        sounds.add(R.raw.sound_end_game);
        sounds.add(R.raw.sound_fail);
        sounds.add(R.raw.sound_correct);
        this.setSounds(sounds);
    }


    private void initSoundPool(final SoundPoolLoadedCallback loadedCallback){
        // Set default sounds
        setDefaultSounds();

        // Create sound pool
        int numberOfSimultaneousSounds = 10;
        int numberOfResampler = 100;
        // Uses the legacy constructor: up to 10 simultaneous streams, the music stream, and 100
        // as the sample-rate converter quality.
        this.soundPool = new SoundPool(numberOfSimultaneousSounds, AudioManager.STREAM_MUSIC, numberOfResampler);

        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                SoundSampleEntity sound = getEntity(sampleId);
                // Status 0 means success; a failed load leaves the entry unplayable.
                if (sound != null)
                    sound.setLoaded(status == 0);

                // The callback fires when the reported id equals the largest id handed out by
                // load, whatever that sound's status.
                int maxSampleId = calculateMaxSampleId();
                if (sampleId == maxSampleId)
                    // all sounds loaded
                    loadedCallback.onSoundsLoaded();
            }
        });
    }

    public void initializeSoundPool(Context context, final SoundPoolLoadedCallback loadedCallback) {
        this.mute = false;

        // Init SoundPool
        initSoundPool(loadedCallback);

        // Init mapping
        initMapping(context);
    }

    /**
     * initSoundPool first resets the list to the defaults, so the additional sounds are appended
     * after it and before initMapping loads them. Mute is not reset here, unlike in
     * initializeSoundPool.
     */
    public void initializeSoundPoolWithAdditionalSounds(Context context, ArrayList<Integer> additionalSounds, final SoundPoolLoadedCallback loadedCallback) {
        // Init SoundPool
        initSoundPool(loadedCallback);

        // Init mapping
        this.sounds.addAll(additionalSounds);
        initMapping(context);
    }

    private void initMapping(Context context) {
        int nbSounds = this.sounds.size();
        this.soundIdsToEntity = new HashMap<>();

        // A resource id listed twice becomes a single map entry, so it is loaded once.
        for (int i=0; i< nbSounds; i++) {
            this.soundIdsToEntity.put(this.sounds.get(i), new SoundSampleEntity(0 ,false));
        }


        // Priority rises in map iteration order starting at 1; load returns the sample id stored
        // on each entry.
        int priority = 0;
        for (Map.Entry<Integer, SoundSampleEntity> entry : soundIdsToEntity.entrySet()) {
            int id = soundPool.load(context, entry.getKey(), ++priority);
            entry.getValue().setSampleId(id);
        }
    }

    private int calculateMaxSampleId() {
        // Starting at 0 means an empty map yields 0.
        int max = 0;

        for (Map.Entry<Integer, SoundSampleEntity> entry : soundIdsToEntity.entrySet()) {
            SoundSampleEntity sound = entry.getValue();
            if (sound.getSampleId() > max)
                max = sound.getSampleId();
        }

        return max;
    }

    private SoundSampleEntity getEntity(int sampleId) {
        // Linear search by sample id, because the map is keyed by resource id; returns null when
        // no entry matches.
        for (Map.Entry<Integer, SoundSampleEntity> entry : soundIdsToEntity.entrySet()) {
            SoundSampleEntity sound = entry.getValue();
            if (sound.getSampleId() == sampleId)
                return sound;
        }

        return null;
    }

    /**
     * Takes a raw resource id, not a sample id; unknown or unloaded sounds are ignored, and so is
     * every sound while muted.
     */
    public void playSound(int soundId) {
        SoundSampleEntity sound = soundIdsToEntity.get(soundId);

        if (!this.mute && sound != null && sound.getSampleId() > 0 && sound.isLoaded()) {
            float volume = 0.8f;
            // Both channels at 0.8, priority 1, no loop, normal rate.
            streamIds.add(soundPool.play(sound.getSampleId(), volume, volume, 1, 0, 1.0f));
        }
    }

    public void playSoundForEndGame() {
        // Logs only when unmuted; playSound checks mute again.
        if (!this.mute){
            Log.d(TAG, "play sound end game");
            playSound(R.raw.sound_end_game);
        }
    }

    public void playSoundForFail() {
        if (!this.mute){
            Log.d(TAG, "play sound for fail");
            playSound(R.raw.sound_fail);
        }
    }

    public void release() {
        // The pool reference is kept after release.
        if (this.soundPool != null)
            this.soundPool.release();
    }

    public void stop() {
        if(this.soundPool != null) {
            // Stops each recorded stream, then forgets them all.
            for (int streamId : streamIds) {
                this.soundPool.stop(streamId);
            }
            streamIds.clear();
        }
    }

    private void setSounds(ArrayList<Integer> sounds) {
        this.sounds = sounds;
    }

    public boolean getMute(){return this.mute;}

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getSounds() {
        return this.sounds;
    }

    private class SoundSampleEntity {
        private int sampleId;
        private boolean isLoaded;

        public SoundSampleEntity(int sampleId, boolean isLoaded) {
            this.isLoaded = isLoaded;
            this.sampleId = sampleId;
        }

        public int getSampleId() { return sampleId; }

        public boolean isLoaded() {
            return isLoaded;
        }

        public void setLoaded(boolean isLoaded) {
            this.isLoaded = isLoaded;
        }

        public void setSampleId(int sampleId) {
            this.sampleId = sampleId;
        }
    }

    public interface SoundPoolLoadedCallback {
        void onSoundsLoaded();
    }

}
