import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends GameTest {

    /** Waits for the MIDlet's loop to end and MicroEmulator to drop the destroyed MIDlet. */
    static void assertDestroyed() throws Exception {
        for (int i = 0; i < 100 && MIDletBridge.getMIDletContext(GameMIDlet.midlet) != null; i++) {
            Thread.sleep(50);
        }
        assertTrue(screen.stopped);
        assertNull(MIDletBridge.getMIDletContext(GameMIDlet.midlet));
    }

    @Test
    public void exitFromTheMainMenuEndsTheLoopAndDestroysTheMidlet() throws Exception {
        frames(40);
        assertEquals(2, menuScreen());
        press(up); // 退出游戏, the last item
        press(fire);
        assertDestroyed();
    }
}
