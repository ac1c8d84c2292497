/*
 * Plays one sound at a time through a single-slot Player array that all instances share
 * statically. initMusic or initEffects must run first: each creates the slot if needed, stops
 * anything loaded, and sets musicMode, which decides which ids playSound accepts. playSound
 * filters the id, stops and reloads the player through loadSound when needed, and starts it if
 * musicEnabled is set. stopSound closes and empties the slot.
 */
package unnamed;

import LorreNor.MIDletGame;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager {

    public static boolean musicEnabled = true;
    private static boolean musicMode = false;
    
    /**
     * Set whenever a sound is loaded or started. stopSound resets playingSoundId but leaves this
     * value, so a later request for the same id can still be recognised.
     */
    public static int currentSoundId = -1;
        public static int playingSoundId = -1;

    public static Player[] players;
    private static final long soundDurations[] = {400, 3000, 500, 1000, 700, 700, 350, 750, 1300, 700, 600, 2250, 4000, 5000};


    private static final int soundsIds[] = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10,11, 12, 13, 14, 15, 16, 17};

    public  SoundManager() {
        MIDletGame.println("NEW GAME SOUND");
    }

    /**
     * Stops whatever is loaded. With musicMode true, playSound accepts only ids 11 and above;
     * initEffects limits it to ids below 11.
     */
    public final void initMusic() {
        MIDletGame.println("initSoundMusic()");
        MIDletGame.println("INIT Music");

        if (players == null) {
            players = new Player[1];
        } else if (players[0] != null) {
            stopSound();
        }
        musicMode = true;
    }

    public final void initEffects() {
        MIDletGame.println("initSoundEffects()");
        musicMode = false;

        MIDletGame.println("INIT Effects");

        if (players == null) {
            players = new Player[1];
        } else {
            if (players[0] != null) {

                stopSound();
            }
        }
    }

    /**
     * The id indexes GameResources.midiFileNames directly. Ids 14 to 16 are set to loop without
     * end. Any failure returns null, leaving the slot empty.
     */
    private Player loadSound(int soundId) {
        MIDletGame.println("loadSound( " + soundId + " )");


        Player player = null;
        String nomeSom;

        try {

            // Collects garbage and pauses before creating a player, which lets memory from a
            // player just closed by stopSound be reclaimed first.
            System.gc();
            Thread.sleep(50);


            nomeSom = GameResources.midiFileNames[soundId];
            

            player = Manager.createPlayer(this.getClass().getResourceAsStream(nomeSom), "audio/midi");

          if (soundId == 14 || soundId == 15 || soundId == 16) {

                // A loop count of -1 repeats the sound until stopSound stops and closes it.
                player.setLoopCount(-1);
            }

            Thread.sleep(50);
            return player;

        } catch (Exception exception) {
            MIDletGame.println("Sound didn't load");

            exception.printStackTrace();
        }

        return null;
    }

    public final void playSound(int soundId) {

        MIDletGame.println("playSound( " + soundId + " )");

        // Id 15 is refused while sceneIndex[0] is 2, whatever the mode.
        if (soundId == 15 && GameResources.sceneIndex[0] == 2) {
            MIDletGame.println("returned 1");
            return;
        }

        if (musicMode && soundId < 11) {
            MIDletGame.println("returned 1");
            return;
        }

        if (!musicMode && soundId >= 11) {
            MIDletGame.println("returned 2");
            return;
        }


        // In effects mode a negative id passes the mode checks above, so it is caught here.
        if (soundId < 0) {
            return;
        }

        if (players == null) {
            return;
        }

       // Asking for the sound already playing does nothing.
       if (soundId == currentSoundId) {
            if (players[0] != null) {
                if (players[0].getState() == Player.STARTED) {
                    return;
                }
            }
        }
         // Ids 10 and below keep the loaded player when the same id is asked again. Ids above 10
         // are always stopped, which empties the slot. For example, asking for 12 while 12 is
         // loaded but not started stops it, and the null test below then loads a fresh player.
         if (soundId != currentSoundId && soundId <= 10) {
            stopAllSounds();
        } else if (soundId > 10) {
            stopAllSounds();
        }
         // && binds tighter than ||, so an empty slot always reloads. For id 5 repeated with its
         // player still loaded, nothing is reloaded and the same player is restarted.
         if (soundId != currentSoundId && soundId <= 10 || players[0] == null) {
            players[0] = loadSound(soundId);
            currentSoundId = soundId;
        }

        // With music disabled the player is still loaded but never started, and playingSoundId
        // keeps its old value.
        if (musicEnabled) {
            if (players != null) {
                if (players[0] != null) {
                    try {
                        playingSoundId = soundId;
                        currentSoundId = soundId;

                        players[0].start();

                        MIDletGame.println("PLAY:" + soundId);
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }
    }

    private static void stopSound() {
        MIDletGame.println("stopSound()");

        try {

            // A loaded player is closed whether it was started or not;
            // the slot is cleared on both paths, and exceptions are ignored.
            if (players[0] != null && players[0].getState() != Player.CLOSED) {
                players[0].stop();
                players[0].close();
                players[0] = null;
                System.gc();

                playingSoundId = -1;
            } else {
                players[0] = null;
                System.gc();

                playingSoundId = -1;
            }
        } catch (Exception exception) {
        }
    }

    public final void stopAllSounds() {

        MIDletGame.println("stopAllSounds()");

        // There is only one slot, so stopping it stops everything.
        stopSound();

    }
}
