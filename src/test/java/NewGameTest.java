/*
 * Drives a new game from the main menu through the loading, opening story, level map, briefing and
 * playing states, counting the frames each state lasts so that their lengths are pinned. It then
 * starts a second new game, which must reach the map without the story. The steps depend on one
 * another because the shared static screen and graphics from GameTest keep their state between
 * them.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest extends GameTest {

    /**
     * Paints frames while the state stays the same and returns how many were painted. The cap of
     * 100 makes a stuck state end with 100 and fail the assertion instead of hanging.
     */
    private static int framesWhile(byte state) {
        int count = 0;
        while (screen.state == state && count < 100) {
            screen.paint(g);
            count++;
        }
        return count;
    }

    @Test
    public void newGameLoadsTellsTheStoryOnceShowsMapAndBriefingThenPlays() throws Exception {
        frames(40);
        press(fire); // 新游戏
        assertEquals(GameCanvasBase.STATE_LOADING, screen.state);
        assertEquals("loading steps 0 to 9, then the story", 10, framesWhile(GameCanvasBase.STATE_LOADING));

        assertEquals(GameCanvasBase.STATE_OPENING, screen.state);
        // The first fire press only moves through the opening story. The state stays OPENING until
        // a second press ends it.
        frames(1);
        press(fire);
        frames(1);
        assertEquals(GameCanvasBase.STATE_OPENING, screen.state);
        press(fire);
        assertEquals(GameCanvasBase.STATE_MAP, screen.state);

        frames(1);
        assertEquals("level 1's marker on the map", 0xFF0000, pixel(30, 106));
        assertEquals(20, framesWhile(GameCanvasBase.STATE_MAP));

        assertEquals(GameCanvasBase.STATE_BRIEFING, screen.state);
        // One fire press per painted frame turns one briefing page. The cap of 20 keeps a briefing
        // that never ends from looping forever.
        int pages = 0;
        while (screen.state == GameCanvasBase.STATE_BRIEFING && pages < 20) {
            frames(1);
            press(fire);
            pages++;
        }
        assertEquals("level 1's briefing", 7, pages);
        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);

        // A second new game goes through all eleven loading steps to the map, with no story.
        press(-6);
        press(up);
        press(up); // 主菜单
        press(fire);
        press(fire); // 新游戏
        assertEquals(11, framesWhile(GameCanvasBase.STATE_LOADING));
        assertEquals(GameCanvasBase.STATE_MAP, screen.state);
    }
}
