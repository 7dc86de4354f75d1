import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest extends GameTest {

    @Test
    public void splashScreensLeadToMainMenuAndANewGameReachesPlay() throws Exception {
        // The three splash screens (8, 9, 1) take 40 frames in all; the loop thread may have
        // painted the first ones before the test took over.
        String seen = "," + menuScreen();
        for (int i = 0; i < 40 && menuScreen() != 2; i++) {
            screen.paint(g);
            if (!seen.endsWith("," + menuScreen())) {
                seen += "," + menuScreen();
            }
        }
        assertEquals(",8,9,1,2", seen);
        assertEquals(GameCanvasBase.STATE_INIT, screen.state);

        press(fire); // 新游戏, the first item
        assertEquals(GameCanvasBase.STATE_LOADING, screen.state);
        playOn();

        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        assertEquals(1, screen.level);
        assertEquals(3, screen.lives);
        assertEquals(19, screen.enemies.size());
        assertEquals(32, screen.items.size());
        assertEquals(30, screen.player.posX);
    }
}
