package sound;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays one MIDI resource through MMAPI. Where no sound device can be opened, the error is printed
 * and nothing plays; the game goes on.
 */
public class SoundPlayer {

    private Player player;

    /**
     * How often play runs the track: -1 is forever.
     */
    private int loopCount = 1;

    /**
     * Replaces the current track with the MIDI resource at path.
     */
    public void load(String path) {
        if (player != null) {
            player.close();
        }
        try {
            player = Manager.createPlayer(getClass().getResourceAsStream(path), "audio/midi");
        } catch (Exception e) {
            e.printStackTrace();
            player = null;
        }
    }

    public void setLoop(int count) {
        loopCount = count;
    }

    public void play() {
        if (player == null) {
            return;
        }
        try {
            player.setLoopCount(loopCount);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (player == null) {
            return;
        }
        try {
            player.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isPlaying() {
        return player != null && player.getState() == Player.STARTED;
    }
}
