/*
 * Checks what follows the hero's death: the dead state and its explosion, respawning with a life
 * fewer, and the failure screen then the main menu once the last life goes. It also checks the
 * high-score table kept through HighScoreStore. Before each test the stored scores are deleted and
 * a new game at level one starts, so every table starts as five zeros. dieAt causes each death the
 * same way, with an enemy built at the hero's x for a single frame.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import score.HighScoreStore;

public class DeathTest extends GameTest {

    private Hero hero;

    @Before
    public void playLevelOne() {
        clearHighScores();
        newGameAt(1);
        hero = screen.player;
    }

    /** A small enemy walks into the hero, who has 5 health left and is not blinking. */
    private void dieAt(int x) {
        // Health 5 is below a small enemy's contact damage of 7, and clearing blinkTimer lets the
        // hit land. The enemy is removed after the frame so it cannot touch the respawned hero.
        moveHero(x, 200);
        Enemy enemy = new Enemy(200, Enemy.KIND_SMALL, x, x);
        screen.enemies.add(enemy);
        hero.health = 5;
        hero.blinkTimer = 0;
        frames(1);
        screen.enemies.remove(enemy);
    }

    @Test
    public void deathTakesALifeAndTheHeroRespawnsWhereItFell() {
        dieAt(100);
        assertEquals(GameCanvasBase.STATE_HERO_DEAD, screen.state);
        assertFalse(hero.active);
        assertEquals("the death's explosion", 1, screen.effects.size());
        // After 20 more frames the dead state still shows 3 lives. The life is taken on the 21st
        // frame, when the hero reappears where it fell with full health 30.
        frames(20);
        assertEquals(3, screen.lives);
        frames(1);
        assertEquals(2, screen.lives);
        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        assertTrue(hero.active);
        assertEquals(100, hero.posX);
        assertEquals(200, hero.posY);
        assertEquals(30, hero.health);
    }

    @Test
    public void theLastLifeEndsInTheFailureScreenThenTheMainMenuWithTheScoreKept() throws Exception {
        screen.lives = 1;
        screen.score = 90000;
        dieAt(100);
        // Twenty-one frames bring the last death to the failure screen, which holds for 25 more
        // before the next frame returns to the menu.
        frames(21);
        assertEquals(GameCanvasBase.STATE_GAME_OVER, screen.state); // the failure screen
        frames(25);
        assertEquals(GameCanvasBase.STATE_GAME_OVER, screen.state);
        frames(1);
        assertEquals(GameCanvasBase.STATE_INIT, screen.state);
        assertEquals(2, menuScreen());
        // Setup emptied the store, so 90000 is followed by four zeros.
        assertArrayEquals(new int[] {90000, 0, 0, 0, 0}, new HighScoreStore().load());
    }

    private static void endWith(int score) {
        // Each call ends the run through the 主菜单 command, which the test expects to offer the
        // score to the table.
        screen.score = score;
        screen.handleCommand("主菜单");
    }

    @Test
    public void highScoresKeepTheFiveHighestHighestFirst() {
        // Six scores for five places, so 100001, the lowest, is expected to fall out.
        endWith(100002);
        endWith(100006);
        endWith(100001);
        endWith(100005);
        endWith(100003);
        endWith(100004);
        assertArrayEquals(new int[] {100006, 100005, 100004, 100003, 100002}, new HighScoreStore().load());
        // 100002 only equals the fifth place and 100000 is below it, so neither changes the table.
        endWith(100002);
        endWith(100000);
        assertArrayEquals("only higher than the fifth enters",
                new int[] {100006, 100005, 100004, 100003, 100002}, new HighScoreStore().load());
    }
}
