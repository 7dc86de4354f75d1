/*
 * Checks crates in level one: attacking a box opens it into an item, walking over an item collects
 * it, and each item type changes the hero or the score. Before each test, GameTest starts a new
 * game at level one. The tests then paint frames and press keys on the shared screen and read the
 * item list, the hero and the score. crateAt finds items by x and active state, while standBefore
 * and pickUp place the hero or an item before the frames run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class CrateTest extends GameTest {

    private Hero hero;

    @Before
    public void playLevelOne() {
        newGameAt(1);
        hero = screen.player;
    }

    /**
     * Gives the first active entry at exactly x, or null. Every entry of screen.items is cast to
     * Crate, so the list must hold only crates, and opened boxes are skipped because they turn
     * inactive.
     */
    private static Crate crateAt(int x) {
        for (int i = 0; i < screen.items.size(); i++) {
            Crate crate = (Crate) screen.items.get(i);
            if (crate.posX == x && crate.active) {
                return crate;
            }
        }
        return null;
    }

    /** Puts the hero 10 px left of x, facing right. */
    private void standBefore(int x, int y) {
        // For x = 616 the hero goes to 616 - 37 - 10 = 569.
        moveHero(x - 37 - 10, y);
    }

    @Test
    public void attackedBoxOpensAndItsCoinRaisesTheScore() {
        Crate box = crateAt(616); // a box holding a coin
        assertEquals(Crate.TYPE_BOX0, box.type);
        standBefore(616, 220);
        press(fire);
        frames(2);
        assertFalse(box.active);
        // The coin lies 5 px right of the box it came from, at 621.
        Crate coin = crateAt(621);
        assertEquals(Crate.TYPE_TOOL_A, coin.type);

        frames(2); // the attack ends
        // Four frames of walking right reach the coin, which is expected to vanish and add 30
        // points.
        hold(right, 4);
        assertFalse(coin.active);
        assertEquals(30, screen.score);
    }

    @Test
    public void theOtherBoxOpensOverThreeFramesBeforeItDrops() {
        Crate box = crateAt(1264); // holds a red potion
        assertEquals(Crate.TYPE_BOX1, box.type);
        standBefore(1264, 220);
        press(fire);
        frames(1);
        // The box is on its first opening frame one frame after the attack. It stays active
        // through frame 3 and drops the potion, 5 px right at 1269, only on the fourth frame.
        assertEquals(1, box.frame);
        frames(2);
        assertTrue(box.active);
        assertEquals(3, box.frame);
        frames(1);
        assertFalse(box.active);
        assertEquals(Crate.TYPE_TOOL_C, crateAt(1269).type);
    }

    /** Drops an item on the hero and paints a frame. */
    private void pickUp(int type) {
        // The marker lands on the hero's own position, so the next painted frame collects it.
        screen.items.addMarker(hero.posX, hero.posY, type, -1);
        frames(1);
    }

    @Test
    public void pickupsApplyTheirEffects() {
        hero.energy = 100;
        pickUp(Crate.TYPE_TOOL_B);
        assertEquals("blue potion: at most 150", 150, hero.energy);
        hero.energy = 20;
        // Clearing the timer keeps a regenerated point out of this frame, so 20 plus the potion's
        // 70 gives exactly 90, while 100 plus 70 was held at 150.
        Hero.energyTimer = 0;
        pickUp(Crate.TYPE_TOOL_B);
        assertEquals(90, hero.energy);

        hero.health = 5;
        pickUp(Crate.TYPE_TOOL_C);
        assertEquals("red potion: back to 30", 30, hero.health);

        // The first ring is expected to lower the regeneration delay from 8 to 6, and a second one
        // no further.
        assertEquals(8, Hero.energyRegenDelay);
        pickUp(Crate.TYPE_TOOL_D);
        assertEquals("ring: faster energy", 6, Hero.energyRegenDelay);
        pickUp(Crate.TYPE_TOOL_D);
        assertEquals("a second ring scores", 6, Hero.energyRegenDelay);
        assertEquals(100, screen.score);
    }
}
