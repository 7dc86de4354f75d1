/*
 * Camera, level renderer and block collision for one level, with a single instance registered as
 * every Sprite's camera. loadLevel picks the block table and background image for game.level, and
 * must run before draw or isFree. Each frame, draw moves cameraX towards the player, clears the
 * view and tiles the background, and drawHud then paints the bars and counters. isFree checks a
 * sprite against the items list and the block table; checkBlock reports a hit and also pushes the
 * sprite out of it. Only cameraX is saved.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

public class Stage {
    /**
     * GROUND_Y and SCREEN_HEIGHT match the 150..220 range that Hero.walk clamps posY to.
     */
    public static final int GROUND_Y = 150;
    /**
     * SCREEN_HEIGHT is the height draw clears and clips; VIEW_HEIGHT is the height isVisible
     * tests. The view width appears as the literal 176 throughout.
     */
    public static final int SCREEN_HEIGHT = 220;
    public static final int VIEW_HEIGHT = 220;
    public static final int HUD_OFFSET = 163;
    public static final byte LAYER_FOREGROUND = 1;
    /**
     * Every entry in currentBlocks is a box of this size. Its y value is the bottom edge, so
     * checkBlock uses blockY - BOX_HEIGHT as the top.
     */
    public static final int BOX_WIDTH = 65;
    public static final int BOX_HEIGHT = 29;
    /**
     * Rows are {x, y} pairs for the current level. loadLevel sets the table, and isFree needs it
     * set before it runs.
     */
    public static int[][] currentBlocks;

    /**
     * Each table is created empty, so with these tables only the items list can block a sprite.
     */
    private final int[][] blocks1 = new int[0][];

    private final int[][] blocks2 = new int[0][];

    private final int[][] blocks3 = new int[0][];

    private final int[][] blocks4 = new int[0][];

    private final int[][] blocks5 = new int[0][];

    private final int[][] blocks6 = new int[0][];

    private final int[][] blocks7 = new int[0][];

    private final int[][] blocks8 = new int[0][];

    private Image bloodImage;

    private Image numberImage;

    private GameScreen game;

    private final int originX;

    private final int originY;

    /**
     * HUD anchors in screen pixels, used by drawHud for the lives digit, the two bars and the
     * score.
     */
    private final int livesX;

    private final int livesY;

    private final int healthBarX;

    private final int healthBarY;

    private final int energyBarX;

    private final int energyBarY;

    private final int scoreX;

    private final int scoreY;
    /**
     * World x of the view's left edge. toScreenX and toScreenY subtract the camera position to
     * turn world coordinates into screen coordinates.
     */
    public int cameraX;
    public int cameraY;
    /**
     * The x that draw moves cameraX towards, kept between 0 and 2464.
     */
    public int scrollTarget;

    private Image backgroundImage;

    /**
     * Becomes the static camera every Sprite draws and tests against, so creating another Stage
     * redirects all sprites to it.
     */
    public Stage(GameScreen game) {
        this.originX = 0;
        this.originY = 0;
        this.livesX = 47;
        this.livesY = 18;
        this.healthBarX = 32;
        this.healthBarY = 12;
        this.energyBarX = 34;
        this.energyBarY = 6;
        this.scoreX = 140;
        this.scoreY = 10;
        this.game = game;
        Sprite.camera = this;
    }

    /**
     * For example, posX 300 with cameraX 250 is drawn at screen x 50.
     */
    public final int toScreenX(int i) {
        return i - this.cameraX;
    }

    public final int toScreenY(int i) {
        return i - this.cameraY;
    }

    /**
     * A sprite's box runs from posX to posX + width across and from posY - height to posY down. It
     * counts as visible if it overlaps the 176 by VIEW_HEIGHT view: a sprite at posX 150 and width
     * 37 is visible while cameraX lies between 114 and 186, exclusive.
     */
    public final boolean isVisible(Sprite sprite) {
        return sprite.posX + sprite.width > this.cameraX && sprite.posX < this.cameraX + 176 && sprite.posY - sprite.height < VIEW_HEIGHT + this.cameraY && sprite.posY > this.cameraY;
    }

    /**
     * Only cameraX is stored; draw recomputes scrollTarget from the player on the next frame.
     */
    public final void save(DataOutputStream dataOutputStream) {
        try {
            dataOutputStream.writeInt(this.cameraX);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void load(DataInputStream dataInputStream) {
        try {
            this.cameraX = dataInputStream.readInt();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The background is dropped first and the HUD sheets are loaded once. The camera returns to
     * the level's left end.
     */
    public final void loadLevel() {
        this.backgroundImage = null;
        if (this.bloodImage == null) {
            this.bloodImage = UiUtil.loadImage("/images/blood1.png");
        }
        if (this.numberImage == null) {
            this.numberImage = UiUtil.loadImage("/images/number.png");
        }
        this.cameraX = 0;
        this.scrollTarget = 0;
        this.cameraY = 0;
        // Levels 4 to 8 reuse the first three backgrounds. For a level outside 1..8 the background
        // stays null and currentBlocks keeps its old table.
        switch (this.game.level) {
            case 1:
                currentBlocks = this.blocks1;
                this.backgroundImage = UiUtil.loadImage("/images/back" + this.game.level + ".png");
                break;
            case 2:
                currentBlocks = this.blocks2;
                this.backgroundImage = UiUtil.loadImage("/images/back" + this.game.level + ".png");
                break;
            case 3:
                currentBlocks = this.blocks3;
                this.backgroundImage = UiUtil.loadImage("/images/back" + this.game.level + ".png");
                break;
            case 4:
                currentBlocks = this.blocks4;
                this.backgroundImage = UiUtil.loadImage("/images/back1.png");
                break;
            case 5:
                currentBlocks = this.blocks5;
                this.backgroundImage = UiUtil.loadImage("/images/back1.png");
                break;
            case 6:
                currentBlocks = this.blocks6;
                this.backgroundImage = UiUtil.loadImage("/images/back2.png");
                break;
            case 7:
                currentBlocks = this.blocks7;
                this.backgroundImage = UiUtil.loadImage("/images/back3.png");
                break;
            case 8:
                currentBlocks = this.blocks8;
                this.backgroundImage = UiUtil.loadImage("/images/back3.png");
                break;
            default:
                break;
        }
    }

    public final void draw(Graphics graphics) {
        // Facing left keeps the hero 112 px from the view's left edge, and facing right only 32
        // px, which leaves more room ahead of the hero. While the hero is dead, the death spot is
        // used instead.
        switch (this.game.player.mode) {
            case 1:
                if (this.game.player.active) {
                    this.scrollTarget = this.game.player.posX - 112;
                } else {
                    this.scrollTarget = this.game.player.checkpointX - 112;
                }
                break;
            case 2:
                if (this.game.player.active) {
                    this.scrollTarget = this.game.player.posX - 32;
                } else {
                    this.scrollTarget = this.game.player.checkpointX - 32;
                }
                break;
            default:
                break;
        }
        // Keeps the view inside the 2640 px level: the target stays between 0 and 2640 - 176 =
        // 2464. The jump to the death spot comes after this, so it stays inside too.
        if (this.scrollTarget < 0) {
            this.scrollTarget = 0;
        }
        if (this.scrollTarget > 2640 - 176) {
            this.scrollTarget = 2640 - 176;
        }
        // While the hero is dead the camera snaps to the target, so the halving below leaves it
        // there.
        if (!this.game.player.active) {
            this.cameraX = this.scrollTarget;
        }
        // Move the camera halfway towards its target each frame
        this.cameraX = (this.cameraX + this.scrollTarget) >> 1;
        // -1 sets every colour bit, so the view is cleared to white.
        graphics.setColor(-1);
        graphics.setClip(this.originX, this.originY, 176, SCREEN_HEIGHT);
        graphics.fillRect(this.originX, this.originY, 176, SCREEN_HEIGHT);
        drawBackground(graphics);
    }

    /**
     * Java's remainder keeps the sign of -cameraX, so the first tile starts at or left of x 0.
     * With cameraX 300 and width 176, tiles are drawn at -124 and 52.
     */
    private final void drawBackground(Graphics graphics) {
        int width = this.backgroundImage.getWidth();
        int i = -this.cameraX % width;
        while (i < 176) {
            graphics.drawImage(this.backgroundImage, i, 0, 0);
            i += width;
        }
        drawOverlay(graphics);
    }

    private final void drawOverlay(Graphics graphics) {
    }

    /**
     * The bars are erased from the right in white, leaving 48 * energy / 150 px visible. For
     * example, energy 75 keeps 24 px and blanks 24 px from x 58. Health works the same way over 66
     * px for 30 points. The bars are not erased while the hero is dead. Lives use one digit at
     * livesX; the score uses four digits at scoreX.
     */
    public final void drawHud(Graphics graphics) {
        graphics.drawImage(this.bloodImage, 0, 0, 0);
        if (this.game.player.active && this.game.player.health > 0) {
            graphics.setColor(-1);
            graphics.fillRect(this.energyBarX + ((48 * this.game.player.energy) / 150), this.energyBarY, 48 - ((48 * this.game.player.energy) / 150), 3);
            graphics.fillRect(this.healthBarX + ((66 * this.game.player.health) / 30), this.healthBarY, 66 - ((66 * this.game.player.health) / 30), 6);
        }
        // Lives are shown as one digit and hidden at 0. The score uses the low four digits, so
        // 12345 shows as 2345.
        if (this.game.lives > 0) {
            drawNumber(graphics, this.game.lives, 1, this.livesX, this.livesY);
        }
        drawNumber(graphics, this.game.score, 4, this.scoreX, this.scoreY);
    }

    /**
     * Returns false at the first hit, so at most one push-out happens per call. Items are tested
     * before blocks.
     */
    public final boolean isFree(Hero hero) {
        int size = this.game.items.size();
        for (int i = 0; i < size; i++) {
            // Every element of items is cast to Crate. Item types 4 to 8 are skipped, and all
            // other active items block.
            Sprite sprite = (Crate) this.game.items.get(i);
            // Items of type 4 to 8 do not block movement
            if (sprite.active && (sprite.type <= 3 || sprite.type > 8) && !checkBlock(hero, sprite.posX, sprite.posY, sprite.width, sprite.height)) {
                return false;
            }
        }
        // Static blocks all use the BOX_WIDTH by BOX_HEIGHT size.
        int length = currentBlocks.length;
        for (int i = 0; i < length; i++) {
            if (!checkBlock(hero, currentBlocks[i][0], currentBlocks[i][1], BOX_WIDTH, BOX_HEIGHT)) {
                return false;
            }
        }
        return true;
    }

    public final boolean isFree(Enemy enemy) {
        int size = this.game.items.size();
        for (int i = 0; i < size; i++) {
            Sprite sprite = (Crate) this.game.items.get(i);
            if (sprite.active && (sprite.type <= 3 || sprite.type > 8) && !checkBlock(enemy, sprite.posX, sprite.posY, sprite.width, sprite.height)) {
                return false;
            }
        }
        int length = currentBlocks.length;
        for (int i = 0; i < length; i++) {
            if (!checkBlock(enemy, currentBlocks[i][0], currentBlocks[i][1], BOX_WIDTH, BOX_HEIGHT)) {
                return false;
            }
        }
        return true;
    }

    // Pushes the enemy out of the block it runs into; returns false on a collision
    public boolean checkBlock(Enemy enemy, int blockX, int blockY, int blockWidth, int blockHeight) {
        // animState selects the edge that is tested, using a 4 px inset on the block and a
        // look-ahead of one step (6 px sideways, 3 px vertically). Moving left, with a block at x
        // 100 that is 65 wide, posX 165 gives 159 < 161, so posX is set to 161.
        switch (enemy.animState) {
            case 1:
                if (enemy.posY > blockY - blockHeight && enemy.posY - 10 < blockY - 4 && enemy.posX >= blockX && enemy.posX - 6 < blockX + blockWidth - 4) {
                    enemy.posX = blockX - 4 + blockWidth;
                    return false;
                }
                break;
            // Moving right, with enemy width 20 and posX 82: 102 <= 165 and 108 > 104, so posX
            // becomes 84 and the right edge sits at 104.
            case 2:
                if (enemy.posY > blockY - blockHeight && enemy.posY - 10 < blockY - 4 && enemy.posX + enemy.width <= blockX + blockWidth
                        && enemy.posX + enemy.width + 6 > blockX + 4) {
                    enemy.posX = blockX + 4 - enemy.width;
                    return false;
                }
                break;
            // Moving up against a block with y 200: posY 207 gives 197 >= 196 and 194 < 196, so
            // posY becomes 206.
            case 3:
                if (enemy.posX < blockX + blockWidth - 4 && enemy.posX + enemy.width > blockX + 4 && enemy.posY - 10 >= blockY - 4
                        && enemy.posY - 10 - 3 < blockY - 4) {
                    enemy.posY = blockY + 6;
                    return false;
                }
                break;
            // Moving down onto a block with top 171 (y 200, height 29): posY 170 gives 173 > 171,
            // so posY snaps to 171.
            case 4:
                if (enemy.posX < blockX + blockWidth - 4 && enemy.posX + enemy.width > blockX + 4 && enemy.posY <= blockY - blockHeight
                        && enemy.posY + 3 > blockY - blockHeight) {
                    enemy.posY = blockY - blockHeight;
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    // Pushes the player out of the block the hero runs into; returns false on a collision
    public boolean checkBlock(Hero hero, int blockX, int blockY, int blockWidth, int blockHeight) {
        // Same tests as the enemy version, but the correction is written to game.player rather
        // than to the hero argument.
        switch (hero.animState) {
            case 1:
                if (hero.posY > blockY - blockHeight && hero.posY - 10 < blockY - 4 && hero.posX >= blockX && hero.posX - 6 < blockX + blockWidth - 4) {
                    this.game.player.posX = blockX - 4 + blockWidth;
                    return false;
                }
                break;
            case 2:
                if (hero.posY > blockY - blockHeight && hero.posY - 10 < blockY - 4 && hero.posX + hero.width <= blockX + blockWidth
                        && hero.posX + hero.width + 6 > blockX + 4) {
                    this.game.player.posX = blockX + 4 - hero.width;
                    return false;
                }
                break;
            case 3:
                if (hero.posX < blockX + blockWidth - 4 && hero.posX + hero.width > blockX + 4 && hero.posY - 10 >= blockY - 4
                        && hero.posY - 10 - 3 < blockY - 4) {
                    this.game.player.posY = blockY + 6;
                    return false;
                }
                break;
            case 4:
                if (hero.posX < blockX + blockWidth - 4 && hero.posX + hero.width > blockX + 4 && hero.posY <= blockY - blockHeight
                        && hero.posY + 3 > blockY - blockHeight) {
                    this.game.player.posY = blockY - blockHeight;
                    return false;
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Digit d is cut from x 7d of the number strip, 7 by 9 px. drawNumber places digits 8 px
     * apart, leaving a 1 px gap.
     */
    private final void drawDigit(Graphics graphics, int x, int y, int digit) {
        UiUtil.drawImageClipped(graphics, this.numberImage, x, y, digit * 7, 0, 7, 9);
    }

    // Draws the value with a fixed number of digits, padded with leading zeros
    private void drawNumber(Graphics graphics, int value, int digitCount, int x, int y) {
        // digits holds the least significant digit at index 0. For value 42 with 4 digits, the
        // array is {2, 4, 0, 0}, and drawing from the top index gives 0042 from left to right.
        int[] digits = new int[digitCount];
        int rest = value;
        int count = 0;
        for (int index = digits.length - 1; index >= 0; index--) {
            digits[index] = 0;
        }
        // Stops after digitCount digits, so higher digits are dropped. A value of 0 leaves every
        // digit at 0.
        while (rest != 0 && count < digits.length) {
            digits[count++] = rest % 10;
            rest /= 10;
        }
        for (int index = digits.length - 1; index >= 0; index--) {
            drawDigit(graphics, x + 8 * (digits.length - 1 - index), y, digits[index]);
        }
    }
}
