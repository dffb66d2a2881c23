/*
 * Static sound-effect player built on SoundPool. init loads four raw sounds into a shared pool
 * under keys 1 to 4, and it has to run before the load, play and stop methods, which use the
 * static pool, map and audio manager directly. release frees the pools, clears the map and flags,
 * and lets init run again. playOneShot uses a separate pool for a single resource, and the play
 * methods take their volume from the system stream.
 */
package com.eltarix.PuddingCamera;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.eltarix.util.Logger;

import java.util.HashMap;

public final class SoundPlayer {
   private static Context context = null;
   private static SoundPool soundPool = null;
   /**
    * Guards init so the shared pool is created only once until release resets it.
    */
   private static boolean initialized = false;
   private static HashMap<Integer, Integer> soundMap = null;
   private static SoundPlayer instance;
   private static AudioManager audioManager = null;
   private static SoundPool oneShotPool = null;

   private SoundPlayer() {
   }

   public static synchronized SoundPlayer getInstance() {
      if(instance == null) {
         instance = new SoundPlayer();
      }

      return instance;
   }

   public static void init(Context c) {
      if(!initialized) {
         context = c;
         // Up to 10 simultaneous streams on the notification stream.
         soundPool = new SoundPool(10, AudioManager.STREAM_NOTIFICATION, 1);
         soundMap = new HashMap<>();
         audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
         audioManager.loadSoundEffects();
         initialized = true;
         loadAllSounds();
      }

   }

   public static boolean isInitialized() {
      // Reports false until getInstance has created the instance, even if init already ran.
      return instance == null?false:initialized;
   }

   /**
    * soundId is the key that play and stop look up; loading a repeated key replaces the earlier
    * sample id.
    */
   public static void loadSound(int soundId, int src) {
      int sound = soundPool.load(context, src, 1);
      soundMap.put(soundId, sound);
   }

   public static void loadAllSounds() {
      // Keys 1 to 4 map to camera, film, exposure and shutter_1, in that order.
      int sound = soundPool.load(context, R.raw.camera, 1);
      soundMap.put(1, sound);
      sound = soundPool.load(context, R.raw.film, 2);
      soundMap.put(2, sound);
      sound = soundPool.load(context, R.raw.exposure, 3);
      soundMap.put(3, sound);
      sound = soundPool.load(context, R.raw.shutter_1, 4);
      soundMap.put(4, sound);
   }

   /**
    * soundId must be a key already loaded into soundMap.
    */
   public static void playSoundWithSpeed(int soundId, float speed) {
      float volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
      Logger.logDebugTagged("sound", "playSound:" + soundId + "-speed:" + speed);
      soundPool.play(soundMap.get(soundId).intValue(), volume, volume, 1, 0, speed);
   }

   public static void playSound(int soundId) {
      float volume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
      Logger.logDebugTagged("sound", "playSound:" + soundId);
      // the shutter sound plays even in silent or vibrate mode
      if(soundId == 4) {
         soundPool.play(soundMap.get(soundId).intValue(), volume, volume, 1, 0, 1.0F);
      } else if(audioManager.getRingerMode() != AudioManager.RINGER_MODE_VIBRATE && audioManager.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
         soundPool.play(soundMap.get(soundId).intValue(), volume, volume, 1, 0, 1.0F);
      }

   }

   public static void stopSound(int soundId) {
      soundPool.stop(soundMap.get(soundId).intValue());
   }

   public static void release() {
      if(soundPool != null) {
         soundPool.release();
         soundPool = null;
         if(soundMap != null) {
            soundMap.clear();
         }

         if(audioManager != null) {
            audioManager.unloadSoundEffects();
         }
      }

      if(oneShotPool != null) {
         oneShotPool.release();
         oneShotPool = null;
      }

      // Clearing instance and initialized lets the next init rebuild the pool with a new context.
      instance = null;
      initialized = false;
   }

   /**
    * Uses its own pool, separate from the shared one; soundId here is a raw resource id, not a
    * key. Each call releases the previous call's pool, and the sample plays once it has loaded.
    */
   public static void playOneShot(int soundId, Context context) {
      if(oneShotPool != null) {
         oneShotPool.release();
      }
      SoundPool pool = new SoundPool(0, AudioManager.STREAM_NOTIFICATION, 0);
      oneShotPool = pool;
      Logger.logDebugTagged("sound", "play:" + context);
      pool.setOnLoadCompleteListener(new OneShotLoadListener());
      pool.load(context, soundId, 0);
   }
}
