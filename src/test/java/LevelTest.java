/*
 * Checks how levels end and what follows: level one at its right edge, dragon levels only once
 * their dragons die, and the mid-level dialogs at their positions. It also checks the win screen
 * after level eight, with its score kept. The tests move the hero near the end with moveHero and
 * clear chapterDialogPending so a waiting dialog does not halt play. They then paint frames and
 * watch the state, level and progress. killDragonsAtTheEnd zeroes each dragon past x 2500 and
 * paints two frames, enough here for the clear to register.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import score.HighScoreStore;

public class LevelTest extends GameTest {

    /** Sets the health of every dragon of the level at its end to 0 and paints until it is gone. */
    private static void killDragonsAtTheEnd() {
        moveHero(2500, 220);
        screen.chapterDialogPending = false; // the dialog there is read
        for (int i = 0; i < screen.enemies.size(); i++) {
            Enemy enemy = (Enemy) screen.enemies.get(i);
            // Only dragons past 2500 are zeroed, so one earlier in the level keeps its health.
            if (enemy.type == Enemy.KIND_DRAGON && enemy.posX > 2500) {
                enemy.health = 0;
            }
        }
        frames(2);
    }

    @Test
    public void levelOneEndsAtTheRightEdgeThenTheNextLevelLoads() {
        newGameAt(1);
        screen.chapterDialogPending = false;
        moveHero(2580, 150); // above the enemies there
        // Two frames right from 2580 reach the edge and clear the level.
        hold(right, 2);
        assertEquals(GameCanvasBase.STATE_LEVEL_CLEAR, screen.state);
        // The clear screen lasts 40 more frames. The 41st loads level 2, whose map shows after 11
        // frames.
        frames(40);
        assertEquals(GameCanvasBase.STATE_LEVEL_CLEAR, screen.state);
        frames(1);
        assertEquals(GameCanvasBase.STATE_LOADING, screen.state);
        assertEquals(2, screen.level);
        frames(11);
        assertEquals(GameCanvasBase.STATE_MAP, screen.state); // level 2's map
        playOn();
        assertEquals(2, screen.level);
        // Level 2 starts the hero at x 30 with 19 enemies.
        assertEquals(30, screen.player.posX);
        assertEquals(19, screen.enemies.size());
    }

    @Test
    public void dragonLevelsEndOnlyWithTheirDragons() {
        newGameAt(3);
        moveHero(2590, 200);
        screen.chapterDialogPending = false;
        hold(right, 2);
        assertEquals("no exit at the right edge", GameCanvasBase.STATE_PLAYING, screen.state);
        killDragonsAtTheEnd();
        assertEquals(GameCanvasBase.STATE_LEVEL_CLEAR, screen.state);

        // Level 7 has two dragons. Killing the first sets progress to 1 while play goes on, and
        // killing the rest makes it 2 and clears the level.
        newGameAt(7);
        Enemy first = null;
        for (int i = 0; i < screen.enemies.size() && first == null; i++) {
            Enemy enemy = (Enemy) screen.enemies.get(i);
            if (enemy.type == Enemy.KIND_DRAGON) {
                first = enemy;
            }
        }
        moveHero(2500, 220);
        screen.chapterDialogPending = false;
        first.health = 0;
        frames(2);
        assertFalse(first.active);
        assertEquals(1, screen.progress);
        assertEquals("one of two dragons", GameCanvasBase.STATE_PLAYING, screen.state);
        killDragonsAtTheEnd();
        assertEquals(GameCanvasBase.STATE_LEVEL_CLEAR, screen.state);
        assertEquals(2, screen.progress);
    }

    @Test
    public void midLevelDialogsAppearAtTheirPlaces() {
        int[] levels = {1, 2, 3, 4, 5, 6, 7, 8};
        // 0 marks a level with no dialog there. It is then tested at 1500 and expected to show
        // none.
        int[] at = {1500, 0, 2500, 1500, 2500, 0, 2500, 2500};
        for (int i = 0; i < levels.length; i++) {
            newGameAt(levels[i]);
            int x = at[i] == 0 ? 1500 : at[i];
            moveHero(x, 150);
            frames(1);
            assertFalse("level " + levels[i] + " before " + x, screen.dialogShown);
            // Six px past the spot triggers the dialog, and fire is pressed on each page, up to
            // 10, until it is read.
            moveHero(x + 6, 150);
            frames(1);
            assertEquals("level " + levels[i] + " past " + x, at[i] != 0, screen.dialogShown);
            for (int page = 0; page < 10 && screen.chapterDialogPending && at[i] != 0; page++) {
                press(fire);
                frames(1);
            }
            assertFalse(screen.chapterDialogPending && at[i] != 0);
            assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        }
    }

    @Test
    public void clearingLevelEightShowsTheWinScreenThenTheMainMenuWithTheScoreKept() throws Exception {
        clearHighScores();
        newGameAt(8);
        screen.score = 4321;
        killDragonsAtTheEnd();
        assertEquals(GameCanvasBase.STATE_LEVEL_CLEAR, screen.state);
        frames(41);
        assertEquals(GameCanvasBase.STATE_ALL_CLEAR, screen.state); // the win screen
        frames(26);
        assertEquals(GameCanvasBase.STATE_INIT, screen.state);
        assertEquals(2, menuScreen());
        // The stored top score is expected 20 above the 4321 set before the dragons died.
        assertEquals(4321 + 20, new HighScoreStore().load()[0]);
        assertTrue(screen.player.active);
    }
}
