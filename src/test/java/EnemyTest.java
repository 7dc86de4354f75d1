/*
 * Checks enemy behaviour in level one: dying from the hero's attack, patrolling, contact damage
 * with the blink after it, and the attacks of the medium enemy and the boss. Each test starts a
 * new game at level one. onScreen pulls the level's first enemy of a kind to a chosen x. The test
 * then sets hero positions and timers directly before painting frames.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class EnemyTest extends GameTest {

    private Hero hero;

    @Before
    public void playLevelOne() {
        newGameAt(1);
        hero = screen.player;
    }

    /** The level's first enemy of a kind, moved on screen to x, its range around it. */
    private static Enemy onScreen(int kind, int x) {
        for (int i = 0; i < screen.enemies.size(); i++) {
            Enemy enemy = (Enemy) screen.enemies.get(i);
            if (enemy.type == kind) {
                enemy.posX = x;
                enemy.minX = x - 20;
                enemy.maxX = x + 20;
                return enemy;
            }
        }
        throw new AssertionError("no enemy of kind " + kind);
    }

    @Test
    public void attackedEnemyDiesWithAnExplosionAndRaisesTheScoreByItsReward() {
        Enemy enemy = onScreen(Enemy.KIND_SMALL, 120);
        // 45 px left of the enemy is also the distance HeroTest attacks from.
        moveHero(enemy.posX - 45, enemy.posY); // facing it
        // Health 10 equals the hero's hit of 10, so one shot kills it.
        enemy.health = 10;
        press(fire);
        frames(1);
        assertEquals(0, enemy.health);
        frames(1);
        assertEquals("dying", 2, enemy.variant);
        // The reward of 7 is counted on the frame the dying variant shows. The enemy turns
        // inactive one frame later, leaving an explosion 2 px right of its x.
        assertEquals(7, screen.score);
        assertTrue(enemy.active);
        frames(1);
        assertFalse(enemy.active);
        assertEquals(1, screen.effects.size());
        Explosion explosion = (Explosion) screen.effects.get(0);
        assertEquals(enemy.posX + 2, explosion.posX);
    }

    @Test
    public void enemyPatrolsItsRangeOnScreenAndWaitsOffScreen() {
        Enemy enemy = onScreen(Enemy.KIND_SMALL, 120);
        hero.posX = 10;
        hero.posY = 150; // out of its reach
        int min = enemy.posX;
        int max = enemy.posX;
        // Each frame moves it 4 px, and it turns only after stepping past its range. The extremes
        // are therefore minX - 4 and maxX + 4, which is 96 and 144 for x = 120.
        for (int i = 0; i < 40; i++) {
            int x = enemy.posX;
            frames(1);
            assertEquals(4, Math.abs(enemy.posX - x));
            min = Math.min(min, enemy.posX);
            max = Math.max(max, enemy.posX);
        }
        assertEquals(enemy.minX - 4, min);
        assertEquals(enemy.maxX + 4, max);

        // At x = 400 it is beyond the 176 px wide view, where it is expected not to move.
        enemy.posX = 400;
        frames(5);
        assertEquals(400, enemy.posX);
    }

    @Test
    public void contactHurtsAndTheHeroBlinksUnhurtAfterwards() {
        Enemy enemy = onScreen(Enemy.KIND_SMALL, 120);
        hero.posX = enemy.posX;
        hero.posY = enemy.posY;
        hero.blinkTimer = 0;
        frames(1);
        // Contact costs the small enemy's 7 and starts a blink of more than 20 frames.
        assertEquals(30 - 7, hero.health);
        assertTrue(hero.blinkTimer > 20);
        // Ten frames on top of the enemy stay inside that blink.
        for (int i = 0; i < 10; i++) {
            hero.posX = enemy.posX;
            frames(1);
        }
        assertEquals("no hit while blinking", 23, hero.health);
    }

    @Test
    public void mediumEnemyAttacksAHeroBesideIt() {
        Enemy enemy = onScreen(Enemy.KIND_MEDIUM, 120);
        hero.blinkTimer = 0;
        hero.posY = enemy.posY;
        hero.posX = enemy.posX - 37 - 5; // 5 px to its left
        // Setting animState starts the attack in the next frame. The hit of 10 lands two frames
        // later and turns the hero to mode 2, the mode moveHero uses for facing right.
        enemy.animState = 1;
        frames(1);
        assertEquals("attacking", 1, enemy.state);
        frames(2);
        assertEquals(30 - 10, hero.health);
        assertEquals("the hurt pose", 6, hero.type);
        assertEquals("turned to face the enemy", 2, hero.mode);
    }

    @Test
    public void bossReachesAHeroBesideItsRight() {
        Enemy boss = onScreen(Enemy.KIND_BOSS, 120);
        hero.blinkTimer = 0;
        hero.posY = boss.posY;
        // Here the hero sits one boss width plus 5 px right of the boss's x, and the hit leaves it
        // in mode 1, the mode walking left gives in HeroTest.
        hero.posX = boss.posX + boss.width + 5; // 5 px to its right
        boss.animState = 2;
        frames(1);
        assertEquals("attacking", 1, boss.state);
        frames(2);
        assertEquals(30 - 10, hero.health);
        assertEquals("turned to face the boss", 1, hero.mode);
    }
}
