/*
 * Defines the pickups and scenery placed in a level: two kinds of breakable box, four stone shapes
 * and five animated tools. The constructor sizes each one by its type, and all of them draw from
 * shared sprite sheets that loadImages loads once. A shot opens a box through checkTrigger, which
 * moves frame off 0. Later paint calls then play the opening, add a new Crate whose type is
 * contents to game.items, and clear active. Each paint call first checks whether the hero touches
 * a tool and applies its effect. save and load append the contents field after the Sprite fields,
 * so both must keep that order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

public class Crate extends Sprite {

    /**
     * Type codes compared in the constructor, paint, applyPowerup and checkTrigger; the stone
     * codes are 2, 3, 9 and 10, not a single run.
     */
    public static final byte TYPE_BOX0 = 0;
    public static final byte TYPE_BOX1 = 1;
    public static final byte TYPE_STONE_A = 2;
    public static final byte TYPE_STONE_C = 9;
    public static final byte TYPE_STONE_D = 10;
    public static final byte TYPE_STONE_B = 3;
    public static final byte TYPE_TOOL_A = 4;
    public static final byte TYPE_TOOL_B = 5;
    public static final byte TYPE_TOOL_C = 6;
    public static final byte TYPE_TOOL_D = 7;
    public static final byte TYPE_TOOL_E = 8;
    private static Image box0Image;
    private static Image box1Image;
    private static Image box11Image;
    private static Image stoneImage;
    private static Image toolImage;
    /**
     * Type code of the Crate spawned when this box opens; a negative value opens to nothing, and
     * every spawned item is given -1 so it holds nothing itself.
     */
    private int contents;

    public Crate() {
    }

    public Crate(int posX, int posY, int type, int contents) {
        this.activate();
        this.posX = posX;
        this.posY = posY;
        this.type = type;
        this.variant = 1;
        this.contents = contents;
        // Width and height are the hit box used by overlaps and checkTrigger, measured right and
        // up from posX, posY; the pictures can be taller, e.g. a BOX0 hit box is 31 by 13 while
        // its image is 31 by 29. A type outside the listed codes leaves both at 0.
        switch (this.type) {
            case TYPE_BOX0:
                this.width = 31;
                this.height = 13;
                break;
            case TYPE_BOX1:
                this.width = 35;
                this.height = 12;
                break;
            case TYPE_STONE_A:
                this.width = 33;
                this.height = 17;
                break;
            case TYPE_STONE_B:
                this.width = 33;
                this.height = 17;
                break;
            case TYPE_STONE_C:
                this.width = 33;
                this.height = 17;
                break;
            case TYPE_STONE_D:
                this.width = 33;
                this.height = 17;
                break;
            case TYPE_TOOL_A:
                this.width = 21;
                this.height = 21;
                break;
            case TYPE_TOOL_B:
                this.width = 21;
                this.height = 21;
                break;
            case TYPE_TOOL_C:
                this.width = 21;
                this.height = 21;
                break;
            case TYPE_TOOL_D:
                this.width = 21;
                this.height = 21;
                break;
            case TYPE_TOOL_E:
                this.width = 21;
                this.height = 21;
                break;
        }
    }

    /**
     * Each image loads only while its field is still null, so repeated calls reuse the shared
     * sheets; paint draws from these fields.
     */
    public static void loadImages() {
        if (box0Image == null) {
            box0Image = UiUtil.loadImage("/images/box0.png");
        }
        if (box1Image == null) {
            box1Image = UiUtil.loadImage("/images/box1.png");
        }
        if (box11Image == null) {
            box11Image = UiUtil.loadImage("/images/box11.png");
        }
        if (stoneImage == null) {
            stoneImage = UiUtil.loadImage("/images/stone.png");
        }
        if (toolImage == null) {
            toolImage = UiUtil.loadImage("/images/tool.png");
        }
    }

    /**
     * Writes the Sprite fields, then contents as one int, the order load reads them in; a write
     * failure is printed and skipped, so the stream may end short.
     */
    public final void save(DataOutputStream dos) {
        super.save(dos);
        try {
            dos.writeInt(contents);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A read failure only prints the trace and leaves contents as it was.
     */
    public final void load(DataInputStream dis) {
        super.load(dis);
        try {
            contents = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Images are placed so their bottom sits near the screen y of posY; most y offsets equal the
     * drawn height, e.g. y - 29 for the 29-pixel box.
     */
    public final void paint(Graphics g) {
        int x = camera.toScreenX(this.posX);
        int y = camera.toScreenY(this.posY);
        Hero player = game.player;
        // The pickup check runs before drawing, so a tool collected now is still drawn on this
        // call and only loses active.
        applyPowerup(player);
        switch (this.type) {
            case TYPE_BOX0:
                UiUtil.drawImageClipped(g, box0Image, x, y - 29, 0, 0, 31, 29);
                // frame becomes 1 only through checkTrigger, so this box vanishes on the first
                // paint after a hit and drops its item 5 pixels to the right.
                if (this.frame == 1) {
                    if (contents >= 0) {
                        game.items.add(new Crate(posX + 5, posY, contents, -1));
                    }
                    deactivate();
                }
                break;
            case TYPE_BOX1:
                // Traced from a hit: frame 1 draws sheet x 0 and becomes 2, then x 63 and 3, then
                // x 126 and 4, which meets the check below on that same call. The opening sheet is
                // drawn 15 pixels left because its cells are 63 by 56.
                if (this.frame == 0) {
                    UiUtil.drawImageClipped(g, box1Image, x, y - 44, 0, 0, 35, 44);
                } else {
                    UiUtil.drawImageClipped(g, box11Image, x - 15, y - 56, 63 * (frame - 1), 0, 63, 56);
                    frame = (frame + 1);
                }
                if (this.frame == 4) {
                    if (contents >= 0) {
                        game.items.add(new Crate(posX + 5, posY, contents, -1));
                    }
                    deactivate();
                }
                break;
            case TYPE_STONE_A:
                UiUtil.drawImageClipped(g, stoneImage, x, y - 61, 0, 0, 33, 61);
                break;
            case TYPE_STONE_B:
                UiUtil.drawImageClipped(g, stoneImage, x, y - 31, 33, 31, 33, 30);
                break;
            case TYPE_TOOL_A:
                // frame cycles 0 to 3, and frame / 2 gives 0, 0, 1, 1, so each of two cells shows
                // for two paints; here the source x is 42 and then 63, on the second row at y 21.
                UiUtil.drawImageClipped(g, toolImage, x, y - 21, 21 * (2 + (frame / 2)), 21, 21, 21);
                this.frame = ((this.frame + 1) % 4);
                break;
            case TYPE_TOOL_B:
                UiUtil.drawImageClipped(g, toolImage, x, y - 21, 21 * (2 + (frame / 2)), 0, 21, 21);
                this.frame = ((this.frame + 1) % 4);
                break;
            case TYPE_TOOL_C:
                UiUtil.drawImageClipped(g, toolImage, x, y - 21, 21 * (4 + (frame / 2)), 0, 21, 21);
                this.frame = ((this.frame + 1) % 4);
                break;
            case TYPE_TOOL_D:
                UiUtil.drawImageClipped(g, toolImage, x, y - 21, 21 * (frame / 2), 0, 21, 21);
                this.frame = ((this.frame + 1) % 4);
                break;
            case TYPE_TOOL_E:
                UiUtil.drawImageClipped(g, toolImage, x, y - 21, 21 * (frame / 2), 21, 21, 21);
                this.frame = ((this.frame + 1) % 4);
                break;
            case TYPE_STONE_C:
                UiUtil.drawImageClipped(g, stoneImage, x, y - 31, 33, 0, 33, 30);
                break;
            case TYPE_STONE_D:
                UiUtil.drawImageClipped(g, stoneImage, x, y - 61, 66, 0, 33, 61);
                break;
        }
    }

    /**
     * Effects apply only while the hero is active with health above 0, and each collected tool
     * deactivates itself, so it acts once.
     */
    private final void applyPowerup(Hero player) {
        if (player.active && player.health > 0) {
            switch (this.type) {
                case TYPE_TOOL_A:
                    if (this.overlaps(player)) {
                        game.score += 30;
                        this.deactivate();
                    }
                    break;
                case TYPE_TOOL_B:
                    if (this.overlaps(player)) {
                        // Energy grows by 70 and is held at 150, e.g. 120 becomes 150.
                        game.player.energy += 70;
                        if (game.player.energy > 150) {
                            game.player.energy = 150;
                        }
                        this.deactivate();
                    }
                    break;
                case TYPE_TOOL_C:
                    if (this.overlaps(player)) {
                        // Health grows by 50 and is then held at 30; since health is above 0 here,
                        // the result is always 30.
                        game.player.health += 50;
                        if (game.player.health > 30) {
                            game.player.health = 30;
                        }
                        this.deactivate();
                    }
                    break;
                case TYPE_TOOL_D:
                    if (this.overlaps(player)) {
                        // While the static energyRegenDelay is 8, the pickup lowers it to 6; at
                        // any other value the tool gives 100 points instead.
                        if (Hero.energyRegenDelay == 8) {
                            Hero.energyRegenDelay = 6;
                        } else {
                            game.score += 100;
                        }
                        this.deactivate();
                    }
                    break;
                case TYPE_TOOL_E:
                    // This tool is only removed and changes no counters.
                    if (this.overlaps(player)) {
                        this.deactivate();
                    }
                    break;
            }
        }
    }

    /**
     * Only a box still at frame 0 can be hit, so each box opens once, and true tells the caller
     * the shot was used. posY is a bottom edge here: the shot must reach past the box's left edge
     * plus 4 and overlap the band from 23 above posY down to posY.
     */
    public boolean checkTrigger(Shot shot) {
        if (this.frame == 0) {
            switch (this.type) {
                case TYPE_BOX0:
                    if (shot.posX < this.posX + this.width && shot.posX + shot.width > this.posX + 4 && shot.posY - shot.height < this.posY && shot.posY > this.posY - 29 + 6) {
                        this.frame = 1;
                        return true;
                    }
                    break;
                case TYPE_BOX1:
                    if (shot.posX < this.posX + this.width && shot.posX + shot.width > this.posX + 4 && shot.posY - shot.height < this.posY && shot.posY > this.posY - 29 + 6) {
                        this.frame = 1;
                        return true;
                    }
                    break;
            }
        }
        return false;
    }
}
