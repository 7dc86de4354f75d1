/*
 * Checks that the in-game menu's last item, reached by key -6 then up, ends the loop and destroys
 * the MIDlet.
 */
import org.junit.Test;

public class GameMenuExitTest extends GameTest {

    @Test
    public void exitFromTheGameMenuEndsTheLoopAndDestroysTheMidlet() throws Exception {
        frames(40);
        press(fire);
        playOn();
        press(-6);
        press(up); // 退出游戏, the last item
        press(fire);
        ExitTest.assertDestroyed();
    }
}
