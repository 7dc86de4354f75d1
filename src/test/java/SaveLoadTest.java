/*
 * Checks saving and loading from play. The game menu must pause the sprites and the music, and a
 * save must hide the save item until the menu is opened again. Leaving for the main menu must
 * store the high score, and '#' must save a mid-level game that loading later restores field by
 * field. Saves are read straight from record 1 of the "Irap_Info" record store. Whole-game state
 * is compared as text that is built by reflection over sprite fields.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import score.HighScoreStore;
public class SaveLoadTest extends GameTest {

    /** The level that record 1 of the save store begins with. */
    private static int savedLevel() throws Exception {
        // The store is opened with createIfNecessary false, so this throws when no save exists
        // yet. Only the first int of record 1, the level, is read.
        RecordStore store = RecordStore.openRecordStore("Irap_Info", false);
        byte[] data = store.getRecord(1);
        store.closeRecordStore();
        return new DataInputStream(new ByteArrayInputStream(data)).readInt();
    }

    @Test
    public void gameMenuPausesAndSavesAndItsSaveItemIsSkippedAfterASave() throws Exception {
        newGameAt(2);
        hold(right, 3);
        assertTrue(musicPlaying());
        press(-6);
        assertEquals(GameCanvasBase.STATE_INIT, screen.state);
        assertEquals(5, menuScreen());
        assertFalse("the game menu stops the music", musicPlaying());
        // Positions taken before ten frames pass must be unchanged afterwards, which shows that
        // the open menu freezes both hero and enemies.
        int x = screen.player.posX;
        Enemy enemy = (Enemy) screen.enemies.get(0);
        int enemyX = enemy.posX;
        frames(10);
        assertEquals("play is dialogShown", x, screen.player.posX);
        assertEquals(enemyX, enemy.posX);

        press(down);
        assertEquals(1, selected());
        press(fire); // 保存进度
        assertEquals(2, savedLevel());
        press(fire); // closes the save's notice
        assertEquals(0, selected());
        // With a save just made, down jumps from 0 straight to 2, and up jumps back to 0, so index
        // 1 can't be selected.
        press(down);
        assertEquals("the save item is skipped", 2, selected());
        press(up);
        assertEquals(0, selected());

        press(down);
        press(down); // 游戏帮助, past the save item
        press(fire);
        // The help screen is menu screen 4, and key -7 brings it back to the game menu, screen 5.
        assertEquals(4, menuScreen());
        press(-7);
        assertEquals("help returns to the game menu", 5, menuScreen());
        press(up);
        press(up);
        press(fire); // 继续游戏
        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        assertTrue(musicPlaying());

        press(-6);
        press(down);
        // Opening the menu again makes the save item selectable again.
        assertEquals("reachable again in a newly opened menu", 1, selected());
        // This score must reach slot 0 of the high score store as soon as the game menu leads to
        // the main menu.
        screen.score = 777;
        press(down);
        press(down);
        press(down); // 主菜单
        press(fire);
        assertEquals(2, menuScreen());
        assertEquals(777, new HighScoreStore().load()[0]);
    }

    /**
     * The fields declared on Sprite itself that every snapshot records for each sprite, in this
     * order.
     */
    private static final String[] SPRITE = {"active", "posX", "posY", "width", "height", "frame", "type", "animState"};

    /** The saved fields of every sprite of a list, and the given extra ones, as one line. */
    private static String fields(ItemList list, String[] extra) throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            text.append(fields(list.get(i), extra)).append('\n');
        }
        return text.toString();
    }

    private static String fields(Object sprite, String[] extra) throws Exception {
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < SPRITE.length; i++) {
            // The common fields are looked up on Sprite's own declared fields, and the extra ones
            // go through the inherited field helper.
            text.append(SPRITE[i]).append('=').append(Sprite.class.getDeclaredField(SPRITE[i]).get(sprite)).append(' ');
        }
        for (int i = 0; i < extra.length; i++) {
            text.append(extra[i]).append('=').append(field(sprite, extra[i])).append(' ');
        }
        return text.toString();
    }

    /**
     * Snapshot of the game, including the static Hero.energyRegenDelay. Comparing the snapshot
     * from before the save with the one after the load catches any field that is not restored.
     */
    private static String game() throws Exception {
        return "level=" + screen.level + " lives=" + screen.lives + " score=" + screen.score
                + " progress=" + screen.progress + " camera=" + screen.board.cameraX
                + " regen=" + Hero.energyRegenDelay + "\nhero " + fields(screen.player,
                        new String[] {"health", "blinkTimer"}) + "mode=" + screen.player.mode
                + "\nenemies\n" + fields(screen.enemies, new String[] {"health", "minX", "maxX", "attackDamage"})
                + "shots\n" + fields(screen.shots, new String[0])
                + "explosions\n" + fields(screen.effects, new String[0])
                + "crates\n" + fields(screen.items, new String[] {"contents"});
    }

    @Test
    public void aSaveDuringPlayIsLoadedBackWholeFromTheMainMenu() throws Exception {
        newGameAt(7);
        moveHero(600, 190);
        screen.player.blinkTimer = 1000; // no enemy contact ends the life meanwhile
        press(fire); // a shot in flight, a crate opened
        frames(1);
        // Each value is set away from its fresh-level value, so a load that falls back to defaults
        // shows up as a mismatch.
        screen.player.mode = 1;
        screen.player.health = 17;
        screen.lives = 2;
        screen.score = 345;
        screen.progress = 1;
        Hero.energyRegenDelay = 6;
        Enemy hurt = (Enemy) screen.enemies.get(3);
        hurt.health = 20;
        screen.effects.spawn(650, 200);
        String saved = game();

        // Key code 35 saves during play without opening a menu, and the record then starts with
        // level 7.
        press(35); // '#'
        assertEquals(7, savedLevel());

        // Back to the main menu, where the load item is now reachable, and on with a new game.
        press(-6);
        press(up);
        press(up);
        press(fire); // 主菜单
        press(fire); // 新游戏
        // A new game on level 1 overwrites the in-memory state, so a later match can only come
        // from the load.
        playOn();
        assertEquals(1, screen.level);

        press(-6);
        press(up);
        press(up);
        press(fire); // 主菜单
        press(down);
        assertEquals(1, selected());
        press(fire); // 载入进度
        // Loading is given up to 20 frames and must end on the map. The snapshot is compared
        // there, before any play can change it.
        for (int i = 0; i < 20 && screen.state == GameCanvasBase.STATE_LOADING; i++) {
            frames(1);
        }
        assertEquals("then the level map", GameCanvasBase.STATE_MAP, screen.state);
        assertEquals(saved, game());

        // Leaving the map resumes play on level 7 with the hero at the saved x of 600.
        playOn();
        assertEquals(GameCanvasBase.STATE_PLAYING, screen.state);
        assertEquals(7, screen.level);
        assertEquals(600, screen.player.posX);
    }

    @Test
    public void theLoadItemIsReachableWhenTheGameStartsAgainAfterASave() throws Exception {
        newGameAt(1);
        press(35);
        // Forty renders take the menu past the splash screens to the main menu. There, key code 6
        // must select index 1, so a saved game makes the load item reachable.
        MenuScreen started = new MenuScreen(screen); // as a new GameScreen builds its menu
        for (int i = 0; i < 40; i++) {
            started.render(g);
        }
        started.handleKey(6);
        assertEquals(1, ((Integer) field(started, "selected")).intValue());
    }

    @Test
    public void savingDuringPlayLeavesNoDialogPending() throws Exception {
        newGameAt(1);
        press(35); // '#'
        // Moving to x 1506 triggers the level's chapter dialog after a save was made. Closing it
        // must clear the pending flag, and the next game menu's first down press must still count.
        moveHero(1506, 200);
        frames(1);
        assertEquals("the level's own dialog", DialogPanel.CHAPTER_TEXT, ((Byte) field(field(screen, "input"), "mode")).byteValue());
        press(fire);
        assertFalse(screen.chapterDialogPending);
        press(-6);
        press(down);
        assertEquals("the menu's first key is not lost", 1, selected());
        press(up);
        press(fire);
    }
}
