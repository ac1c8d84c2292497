import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundPlayer {

    private static Player player = null;
    private byte soundId = -1;
    private static byte previousSoundId = -1;

    public final void play(final int soundId) {
        System.out.println("PLAY SND: " + soundId);
        // The sound that was current moves into previousSoundId, so refresh can tell whether the
        // sound really changed.
        previousSoundId = this.soundId;
        this.soundId = (byte) soundId;
        refresh();
    }

    // sfx, changed sound
    private synchronized void refresh() {
        // sound switched off
        if (GameCanvas.soundMode == 0)
            return;
        // Existiert bereits ein Player?
        if (player != null) {
            // do we even play a different sound?
            if (soundId != previousSoundId) {
                // The old player has to be stopped, freed and closed before a new one is made, so
                // two MIDI players are never open at once.
                try {
                    // stop current
                    player.stop();
                    player.deallocate();
                    player.close();
                    player = null;
                    // Neuer Sound?
                    if (soundId > -1)
                        player = Manager.createPlayer(getClass().getResourceAsStream("/" + soundId + ".mid"), "audio/midi");
                } catch (final Exception ex) {
                    player = null;
                }
            }
        } else {
            try {
                if (soundId > -1) {
                    // Neuen Sound erzeugen.
                    player = Manager.createPlayer(getClass().getResourceAsStream("/" + soundId + ".mid"), "audio/midi");
                }
            } catch (final Exception ex) {
            }
        }
        try {
            if (player != null) {
                // set repeated playing for these sounds
                if (soundId == 11 || soundId == 8)
                    player.setLoopCount(-1); // forever
                // start runs on every refresh, including when the same sound is requested again.
                player.start();
            }
        } catch (final Exception ex) {
        }
    }


}
