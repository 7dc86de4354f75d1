/*
 * Handles short-lived attacks whose type selects one of four modes. Starting from frame 0, paint
 * advances frame and deactivates the shot after a fixed number of calls: 3 for MODE_NONE, 2 for
 * MODE_FLASH, 10 for MODE_SWEEP and 8 for MODE_BURST. The first two modes draw nothing and only
 * set the hit box. The sweep draws a full-screen pattern of columns, and the burst draws a flame
 * that moves left. checkHit, checkEnemies and checkBoxes test the same shot against the hero, the
 * enemies and the crates.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

public class Shot extends Sprite {

    /**
     * Mode codes compared against type in paint and checkEnemies.
     */
    public static final byte MODE_NONE = 0;
    public static final byte MODE_FLASH = 1;
    public static final byte MODE_SWEEP = 2;
    public static final byte MODE_BURST = 4;

    private static Image bulletImage;
    private static Image fireImage;

    /**
     * A new shot starts at frame 0, and the lifetimes in paint count from there.
     */
    public Shot() {
        active = true;
    }

    public static void loadImages() {
        if (bulletImage == null) {
            bulletImage = UiUtil.loadImage("/images/bigbullet.png");
        }
        if (fireImage == null) {
            fireImage = UiUtil.loadImage("/images/fire.png");
        }
    }

    public final void paint(Graphics g) {
        switch (type) {
            case MODE_NONE:
                // The hit box size is set on each paint and nothing is drawn; frames 0, 1 and 2
                // give three paints before deactivate.
                width = 56;
                height = 20;
                frame++;
                if (frame == 3) {
                    deactivate();
                }
                break;
            case MODE_FLASH:
                // Like the mode above, but with a 47-wide box and two paints.
                width = 47;
                height = 20;
                frame++;
                if (frame == 2) {
                    deactivate();
                }
                break;
            case MODE_SWEEP:
                // Columns are drawn at fixed screen positions rather than through camera. Each is
                // a 46 by 208 cell cut from bulletImage at a source x such as 0, 46, 92 or 138,
                // and negative y values start it above the top of the screen.
                switch (frame) {
                    case 0:
                        UiUtil.drawImageClipped(g, bulletImage, 20, -100, 0, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 198, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 150, -20, 138, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 138, 0, 46, 208);
                        break;
                    case 1:
                        UiUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 20, -20, 46, 0, 46, 208);
                        break;
                    case 2:
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 20, -20, 92, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -100, 0, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                        break;
                    case 3:
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 92, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 20, -20, 138, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -60, 46, 0, 46, 208);
                        break;
                    case 4:
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 138, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 20, -20, 184, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -20, 92, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                        break;
                    case 5:
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 184, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -20, 138, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 10, -100, 0, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 198, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 150, -20, 138, 0, 46, 208);
                        break;
                    case 6:
                        UiUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                        break;
                    case 7:
                        UiUtil.drawImageClipped(g, bulletImage, 10, -20, 92, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -80, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 150, -100, 0, 0, 46, 208);
                        break;
                    case 8:
                        UiUtil.drawImageClipped(g, bulletImage, 10, -20, 138, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -40, 92, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 150, -70, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 20, -20, 92, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -100, 0, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 130, -20, 184, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 10, -60, 46, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -100, 0, 0, 46, 208);
                        break;
                    case 9:
                        UiUtil.drawImageClipped(g, bulletImage, 10, -20, 194, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 138, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 150, -40, 92, 0, 46, 208);
                        break;
                    case 10:
                        UiUtil.drawImageClipped(g, bulletImage, 80, -20, 198, 0, 46, 208);
                        UiUtil.drawImageClipped(g, bulletImage, 150, -20, 138, 0, 46, 208);
                        break;
                }
                // Case 9 draws on the tenth paint; frame then becomes 10 and the shot is
                // deactivated.
                frame++;
                if (frame == 10) {
                    deactivate();
                }
                break;
            case MODE_BURST:
                // Only x goes through the camera, and posY is used directly as the screen y of the
                // flame's bottom. frame / 2 picks one of four 53-pixel cells, each shown for two
                // paints, e.g. frame 5 uses source x 106.
                UiUtil.drawImageClipped(g, fireImage, camera.toScreenX(posX), posY - 46, 53 * (frame / 2), 0, 53, 46);
                frame++;
                // The flame moves 10 world pixels left per paint, 80 over its 8 paints.
                moveX(-10);
                if (frame == 8) {
                    deactivate();
                }
                break;
        }
    }

    /**
     * Uses the same box test as Sprite.overlaps, with the hero in the place of this. While
     * blinkTimer is above 0 the hero takes no damage; otherwise it takes 5 per call.
     */
    public final void checkHit(Hero player) {
        if (player.active && (player.posX + player.width) > posX && player.posX < (posX + width) && (player.posY - player.height) < posY && player.posY > (posY - height)) {
            if (player.blinkTimer <= 0) {
                player.damage(5);
            }
        }
    }

    /**
     * receiveAttack decides whether the shot lands; the damage taken equals the hero's jumpSpeed
     * at that moment.
     */
    private final boolean tryHit(Enemy enemy) {
        if (enemy.receiveAttack(this)) {
            enemy.health -= game.player.jumpSpeed;
            return true;
        }
        return false;
    }

    /**
     * Any mode but MODE_SWEEP stops at the first enemy hit, so it damages one enemy; a sweep
     * damages every active enemy that accepts it. Inactive enemies are skipped without a call to
     * receiveAttack.
     */
    public final void checkEnemies(Vector enemies) {
        for (int i = 0; i < enemies.size(); i++) {
            Enemy enemy = (Enemy) enemies.elementAt(i);
            if (enemy.active && tryHit(enemy)) {
                if (type != MODE_SWEEP) {
                    return;
                }
            }
        }
    }

    public final boolean triggerBox(Crate crate) {
        if (crate.checkTrigger(this)) {
            return true;
        }
        return false;
    }

    /**
     * Stops at the first crate that opens, so one call opens at most one crate; inactive crates
     * are skipped.
     */
    public final void checkBoxes(Vector crates) {
        for (int i = 0; i < crates.size(); i++) {
            Crate crate = (Crate) crates.elementAt(i);
            if (crate.active) {
                if (triggerBox(crate)) {
                    return;
                }
            }
        }
    }
}
