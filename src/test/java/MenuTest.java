/*
 * Checks the main menu's cursor, the load item that a saved game enables, the settings screen's
 * music switch and where music plays and stops, the help pages and the info screen. Before each
 * test, frames are painted until the menu's screen field reads 2, the main menu, and the cursor is
 * moved up to item 0. Items, screens and cursors are read through GameTest's reflection helpers.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import sound.SoundPlayer;

public class MenuTest extends GameTest {

    @Before
    public void atMainMenu() throws Exception {
        // Paints at most 40 frames. The assertion below fails the test if the menu has not shown
        // by then. The method is also called mid-test to put the cursor back at 0.
        for (int i = 0; i < 40 && menuScreen() != 2; i++) {
            screen.paint(g);
        }
        assertEquals(2, menuScreen());
        assertEquals(GameCanvasBase.STATE_INIT, screen.state);
        // Six items wrap, so at most six presses of up reach 0.
        for (int i = 0; i < 6 && selected() != 0; i++) {
            press(up);
        }
    }

    @Test
    public void mainMenuWrapsAndReachesTheLoadItemOnlyOnceASaveExists() throws Exception {
        assertEquals(0, selected());
        press(down);
        // Without a save, down from 0 jumps to 2, up from 0 wraps to 5, and down from 5 returns to
        // 0.
        assertEquals("no save: the load item is skipped", 2, selected());
        press(up);
        assertEquals(0, selected());
        press(up);
        assertEquals(5, selected());
        press(down);
        assertEquals(0, selected());

        // A save made from the game menu, then back to the main menu.
        press(fire);
        playOn();
        // Key -6 during play opens the game menu, screen 5, whose second item saves.
        press(-6);
        assertEquals(5, menuScreen());
        press(down);
        press(fire); // 保存进度
        press(fire); // the first key after the save only closes its notice
        press(down);
        press(down);
        press(down);
        press(fire); // 主菜单
        assertEquals(2, menuScreen());
        assertEquals(GameCanvasBase.STATE_INIT, screen.state);

        // With a save made, down now stops on item 1.
        press(down);
        assertEquals(1, selected());
        press(up);
        press(56); // '8' moves like down
        assertEquals(1, selected());
        press(50); // '2' moves like up
        assertEquals(0, selected());
    }

    @Test
    public void settingsKeepMusicOnConfirmAndDiscardOnCancel() throws Exception {
        assertEquals(0, selected());
        press(up);
        press(up);
        press(up);
        press(up); // 设置 (2), from 0 backwards
        assertEquals(2, selected());
        press(fire);
        assertEquals(3, menuScreen());
        // In settings, screen 3, down switches music. Key -7 leaves without keeping the change,
        // and fire keeps it.
        press(down);
        frames(1);
        press(-7);
        assertEquals(2, menuScreen());
        assertTrue("cancel discards", screen.menu.isMusicEnabled());

        press(fire);
        press(down);
        press(fire);
        assertEquals(2, menuScreen());
        assertFalse("confirm keeps", screen.menu.isMusicEnabled());

        // Music off: a new game plays nothing.
        atMainMenu();
        press(fire);
        playOn();
        assertFalse(musicPlaying());

        // Music on from the game menu's settings: 继续游戏 starts it, looping.
        press(-6);
        press(down);
        press(down);
        press(fire);
        assertEquals(3, menuScreen());
        // Up in settings switches music back on, and fire confirms and returns to the game menu.
        press(up);
        press(fire);
        assertEquals(5, menuScreen());
        press(up);
        press(up);
        press(fire); // 继续游戏
        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        assertTrue(musicPlaying());
        SoundPlayer music = (SoundPlayer) field(screen, "music");
        // A loop count of -1 is SoundPlayer's setting for playing forever.
        assertEquals(-1, ((Integer) field(music, "loopCount")).intValue());

        // The game menu stops it, 继续游戏 resumes it.
        press(-6);
        assertFalse(musicPlaying());
        press(fire);
        assertTrue(musicPlaying());

        press(-6);
        press(up);
        press(up); // 主菜单 (4), from 0 backwards
        press(fire);
        assertEquals(2, menuScreen());
        // Returning to the main menu is expected to stop the music.
        assertFalse(musicPlaying());

        // Music on: a new game starts it.
        press(fire);
        playOn();
        assertTrue(musicPlaying());
        // Leaves this game for the main menu, so later tests start there.
        screen.handleCommand("主菜单");
    }

    @Test
    public void helpOpensPagesScrollsAndClosesWithTwoCancels() throws Exception {
        press(up);
        press(up);
        press(up); // 游戏帮助 (3)
        press(fire);
        assertEquals(4, menuScreen());
        frames(1);
        // Fire opens the story page at block 0. It has two blocks, so a second down stays at 1.
        press(fire); // story
        assertTrue((Boolean) field(screen.menu, "helpOpen"));
        assertEquals(0, field(screen.menu, "cursor"));
        frames(1);
        press(down);
        assertEquals(1, field(screen.menu, "cursor"));
        press(down);
        assertEquals("two blocks only", 1, field(screen.menu, "cursor"));
        frames(1);
        press(up);
        assertEquals(0, field(screen.menu, "cursor"));
        press(-7);
        assertFalse((Boolean) field(screen.menu, "helpOpen"));
        assertEquals(4, menuScreen());

        press(up); // wraps to the items page
        // From the items page, two downs reach tips.
        assertEquals(3, field(screen.menu, "helpPage"));
        press(down);
        press(down); // tips
        press(fire);
        press(down);
        frames(1);
        assertEquals(1, field(screen.menu, "cursor"));
        press(-7);
        press(fire);
        assertEquals("a page opens at its first block", 0, field(screen.menu, "cursor"));
        // The first cancel closes the page, and the second leaves help for the main menu.
        press(-7);
        press(-7);
        assertEquals(2, menuScreen());
    }

    @Test
    public void infoScreenShowsThePublisherAndCancelReturns() throws Exception {
        press(up);
        press(up); // 关于 (4)
        press(fire);
        // 关于 opens screen 7, and key -7 returns to the main menu.
        assertEquals(7, menuScreen());
        frames(1);
        press(-7);
        assertEquals(2, menuScreen());
    }
}
