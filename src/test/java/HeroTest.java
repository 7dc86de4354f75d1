/*
 * Checks the hero's movement and bounds, its attack chain and special move, energy regeneration
 * and the HUD in level one. Each test starts a new game at level one, then holds or presses keys,
 * paints frames and reads the hero, the shots list, the camera or pixels of the painted frame.
 * shotsOfType counts the current shots of one type. pixelAfterFrame paints a frame first, since
 * pixel reads whatever was last painted.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class HeroTest extends GameTest {

    private Hero hero;

    @Before
    public void playLevelOne() {
        newGameAt(1);
        hero = screen.player;
    }

    private static int shotsOfType(int type) {
        int count = 0;
        for (int i = 0; i < screen.shots.size(); i++) {
            if (((Shot) screen.shots.get(i)).type == type) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void heroWalksAndTheCameraFollows() {
        assertEquals(30, hero.posX);
        assertEquals(173, hero.posY);
        // Walking moves 6 px a frame: 10 frames right take x from 30 to 90, and 2 frames left take
        // it to 78. Up and down move 3 px a frame, so y goes from 173 to 164 and then 167.
        hold(right, 10);
        assertEquals(90, hero.posX);
        assertTrue(screen.board.cameraX > 0);
        frames(20);
        assertEquals("standing once the key is up", 90, hero.posX);
        // For posX 90 the camera is expected at 57.
        assertEquals("the camera keeps the hero 32 px from the left edge", hero.posX - 32 - 1, screen.board.cameraX);
        hold(52, 2); // '4' walks left
        assertEquals(78, hero.posX);
        assertEquals(1, hero.mode);
        hold(up, 3);
        assertEquals(164, hero.posY);
        hold(56, 1); // '8' walks down
        assertEquals(167, hero.posY);
    }

    @Test
    public void heroStaysWithinTheLevel() {
        hold(left, 10);
        // x stops at 0, and y stays within 150 to 220.
        assertEquals(0, hero.posX);
        hold(up, 20);
        assertEquals(150, hero.posY);
        hold(down, 30);
        assertEquals(220, hero.posY);
        // Level 3 ends with its dragon, not at the right edge; its dialog there is read.
        screen.level = 3;
        screen.chapterDialogPending = false;
        // Three frames of 6 px from 2592 would give 2610. The expected 2604 shows the hero held at
        // a right limit while play goes on.
        moveHero(2592, 150); // above the enemies there
        hold(right, 3);
        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        assertEquals(2604, hero.posX);
    }

    @Test
    public void attackHitsTheEnemyInFrontAndAKeyDuringItChainsTheSecond() {
        Enemy enemy = (Enemy) screen.enemies.get(0);
        hero.posX = enemy.posX - 45;
        hero.posY = enemy.posY;
        int health = enemy.health;
        press(fire);
        // The attack sets type 2 at once, and its shot hits on the next frame.
        assertEquals(2, hero.type);
        frames(1);
        assertEquals("the shot hits for the hero's 10", health - 10, enemy.health);

        // A key during the first attack chains into type 3 after three frames, which fires a type
        // 1 shot; three frames more end in type 4.
        press(right); // a key during the attack
        frames(3);
        assertEquals(3, hero.type);
        frames(1);
        assertEquals("the second attack's shot", 1, shotsOfType(1));
        frames(3);
        assertEquals(4, hero.type);

        press(53); // '5' attacks too, and without a second key nothing chains
        assertEquals(2, hero.type);
        frames(4);
        assertEquals(4, hero.type);
    }

    @Test
    public void specialFiresOnlyAtFullEnergyAndEmptiesIt() {
        assertEquals(150, hero.energy);
        Enemy enemy = (Enemy) screen.enemies.get(0);
        enemy.posX = 120; // on screen
        int health = enemy.health;
        // '0' starts the special only at 150 energy. It sets type 7 and empties energy, and after
        // 7 frames a type 2 shot sweeps the screen.
        press(48); // '0'
        assertEquals(7, hero.type);
        assertEquals(0, hero.energy);
        frames(7);
        assertEquals(1, shotsOfType(2));
        assertTrue("the sweep hits every enemy on screen", enemy.health < health);
        frames(12);
        assertEquals(4, hero.type);
        // With energy near 0, a second press leaves the hero in type 4.
        press(48);
        assertEquals("not at full energy", 4, hero.type);
    }

    @Test
    public void energyRegeneratesOnePointEveryNineFrames() {
        hero.energy = 100;
        // Clearing the timer makes counting start here: nothing after 8 frames, the first point on
        // the 9th, and 49 more periods of 9 reach the cap of 150, which then holds.
        Hero.energyTimer = 0;
        frames(8);
        assertEquals(100, hero.energy);
        frames(1);
        assertEquals(101, hero.energy);
        frames(9 * 49);
        assertEquals(150, hero.energy);
        frames(9);
        assertEquals(150, hero.energy);
    }

    @Test
    public void hudShowsHealthEnergyAndLives() {
        // The pixel at 40,7 of the full energy bar gives the bar colour to compare against.
        int bar = pixelAfterFrame(40, 7);
        hero.energy = 75;
        hero.health = 15;
        // Energy 75 of 150 fills 24 of the bar's 48 px, so x 56 is still coloured and x 59 white.
        // Health 15 of 30 fills 33 of 66 px.
        assertEquals("energy 75 of 150 keeps 24 of 48 px", bar, pixelAfterFrame(56, 7));
        assertEquals(0xFFFFFF, pixel(59, 7));
        assertEquals("health 15 of 30 keeps 33 of 66 px", bar, pixel(63, 14));
        assertEquals(0xFFFFFF, pixel(66, 14));
        assertEquals("lives digit", 0xFFFFFF, pixel(48, 20));
        // With 0 lives the digit's white pixel becomes the bar colour. Lives are set back to 3
        // after the check.
        screen.lives = 0;
        assertEquals(bar, pixelAfterFrame(48, 20));
        screen.lives = 3;
    }

    private static int pixelAfterFrame(int x, int y) {
        frames(1);
        return pixel(x, y);
    }
}
