/*
 * Models each enemy kind as a sprite that is updated as it is drawn. Each paint of a visible enemy
 * draws its current frame, advances the frame counter, moves it, damages game.player by contact or
 * lunge, and may change its state. The state field moves between 2 (patrol), 1 (attack, started by
 * startAttackIfInRange and landed by handleAttackHit) and 3 (hit reaction, started by takeHit
 * through receiveAttack), and returns to 2 once frame passes a limit. Separately, variant tracks
 * life: updateLifecycle marks a dead enemy on one paint and removes it with an explosion on the
 * next. Images are static and shared, so loadImages has to run before the first paint, and save
 * and load must keep the same field order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

public class Enemy extends Sprite {

    /**
     * Values stored in type by the four-argument constructor; paint, updateLifecycle,
     * handleAttackHit and takeHit branch on them.
     */
    public static final byte KIND_SMALL = 0;
    public static final byte KIND_MEDIUM = 1;
    public static final byte KIND_LARGE = 2;
    public static final byte KIND_BOSS = 3;
    public static final byte KIND_DRAGON = 4;
    /**
     * Set by takeHit and cleared by renderHitEffect once its cell counter reaches 4; while it is
     * set, a new hit does not restart the effect.
     */
    private boolean hitEffectActive = false;
    /**
     * Shared by every enemy: patrol moves posX by this many pixels per paint, so changing it
     * changes every patrol speed at once.
     */
    public static byte moveSpeed = 4;
    /**
     * Static images shared by all instances and filled lazily by loadImages; paint and
     * renderHitEffect draw from them directly.
     */
    private static Image hitEffectImage;
    private static Image smallImage;
    private static Image mediumImage;
    private static Image largeImage;
    private static Image bossImage1;
    private static Image bossImage2;
    private static Image dragonImage;
    private static Image dragonAttackImage;
    /**
     * Nothing in this class lowers it; updateLifecycle starts the death sequence once it is 0 or
     * below.
     */
    public int health;
    /**
     * Damage dealt per contact or lunge hit, and also the score added to game.score when this
     * enemy dies.
     */
    public int attackDamage;
    /**
     * Patrol bounds in world x: patrol turns around after passing them, and the lunge and
     * knockback code clamp posX to them.
     */
    public int minX;
    public int maxX;
    /**
     * Column of the 37-px-wide hit-effect strip being shown; takeHit resets it to 0.
     */
    private int hitEffectFrame;
    private int hitEffectY;
    /**
     * 1 is attacking, 2 is patrolling and 3 is the hit reaction; paint picks its behaviour from
     * this value and from frame.
     */
    public byte state;
    /**
     * Compared against the inherited variant field: patrol only moves an enemy whose variant is 1,
     * and updateLifecycle treats 1 as alive and 2 as dying.
     */
    public static final byte PHASE_NONE = 0;
    public static final byte PHASE_ONE = 1;
    public static final byte PHASE_TWO = 2;
    public static final byte PHASE_THREE = 3;
    /**
     * Paints left before another attack may start; counted down once per patrol-state paint and
     * set to a random value between 10 and 20 when an attack begins.
     */
    private int attackCooldown;
    /**
     * True from the start of an attack until the first lunge hit lands, so one attack damages the
     * hero at most once.
     */
    private boolean attacking;

    /**
     * Sets only the patrol state and a living variant; load then supplies health, bounds and
     * damage.
     */
    public Enemy() {
        this.state = 2;
        this.variant = 1;

    }

    /**
     * Field order must match load exactly: super fields first, then health, minX, maxX, the
     * game's progress and attackDamage. Every enemy writes progress, so each load overwrites the
     * shared value. The last enemy loaded wins.
     */
    public final void save(DataOutputStream stream) {
        // super.save has to write first so the stream layout matches the super.load call at the
        // start of load.
        super.save(stream);

        try {
            stream.writeInt(this.health);
            stream.writeInt(this.minX);
            stream.writeInt(this.maxX);
            stream.writeInt(game.progress);
            stream.writeInt(this.attackDamage);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * On a read failure the exception is printed, and fields not yet read keep their previous
     * values.
     */
    public final void load(DataInputStream stream) {
        super.load(stream);

        try {
            this.health = stream.readInt();
            this.minX = stream.readInt();
            this.maxX = stream.readInt();
            game.progress = stream.readInt();
            this.attackDamage = stream.readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Loads each shared image only while it is still null, so calls after the first do no work;
     * paint draws these images, so this must run before any enemy is painted.
     */
    public static void loadImages() {
        if (smallImage == null) {
            smallImage = UiUtil.loadImage("/images/enemy0.png");
        }

        if (mediumImage == null) {
            mediumImage = UiUtil.loadImage("/images/enemy1.png");
        }

        if (largeImage == null) {
            largeImage = UiUtil.loadImage("/images/enemy2.png");
        }

        if (bossImage1 == null) {
            bossImage1 = UiUtil.loadImage("/images/enemy31.png");
        }

        if (bossImage2 == null) {
            bossImage2 = UiUtil.loadImage("/images/enemy32.png");
        }

        if (hitEffectImage == null) {
            hitEffectImage = UiUtil.loadImage("/images/xue.png");
        }

        if (dragonImage == null) {
            dragonImage = UiUtil.loadImage("/images/dragon.png");
        }

        if (dragonAttackImage == null) {
            dragonAttackImage = UiUtil.loadImage("/images/dragon1.png");
        }

    }

    /**
     * Builds a live enemy of one kind. rangeStart and rangeEnd become the patrol bounds, and
     * startY becomes posY, which the hit tests treat as the bottom edge. The switch sets hitbox
     * size, health and damage. Patrolling kinds start at a random x inside the range, the dragon
     * starts exactly at rangeStart, and every kind starts facing left in state 2.
     */
    public Enemy(int startY, int kind, int rangeStart, int rangeEnd) {
        activate();
        this.state = 2;
        this.minX = rangeStart;
        this.maxX = rangeEnd;
        this.posY = startY;
        this.resetFrame();
        this.type = kind;
        // For a kind outside 0 to 4 no case runs, so health keeps its default of 0 and
        // updateLifecycle starts the death sequence on the first visible paint.
        switch (this.type) {
            case KIND_SMALL: //小怪
                this.posX = UiUtil.randomInt(rangeStart, rangeEnd);
                // width and height form the hitbox used by hitTarget, handleAttackHit and takeHit;
                // paint draws larger frames around it, for example 39 by 25 here.
                this.width = 33;
                this.height = 16;
                this.setMoveLeft();
                this.variant = 1;
                this.health = 30;
                this.attackDamage = 7;
                break;
            case KIND_MEDIUM: //Medium
                this.posX = UiUtil.randomInt(rangeStart, rangeEnd);
                this.width = 36;
                this.height = 18;
                this.setMoveLeft();
                this.variant = 1;
                this.health = 50;
                this.attackDamage = 10;
                break;
            case KIND_LARGE: //large
                this.posX = UiUtil.randomInt(rangeStart, rangeEnd);
                //定义大怪的尺寸
                this.width = 23;
                this.height = 20;
                this.setMoveLeft();
                this.variant = 1;
                this.health = 70;
                //定义攻击力
                this.attackDamage = 10;
                break;
            case KIND_BOSS: //boss
                this.posX = UiUtil.randomInt(rangeStart, rangeEnd);
                this.width = 30;
                this.height = 20;
                this.setMoveLeft();
                this.variant = 1;
                this.health = 80;
                this.attackDamage = 10;//调整伤害
                break;
            case KIND_DRAGON: //dragon
                // The dragon never calls patrol, so its range only fixes the starting x; its
                // movement comes from the 17-frame flight cycle in paint.
                this.posX = rangeStart;
                this.width = 133;
                this.height = 187;
                this.setMoveLeft();
                this.variant = 1;
                this.health = 300;
                this.attackDamage = 10;//调整伤害
                break;
        }

    }

    /**
     * Walks the enemy between minX and maxX by moveSpeed per call and flips animState after it
     * passes a bound. The turn comes after the step, so posX can overshoot by up to moveSpeed:
     * with minX 100, posX 102 and speed 4, the enemy reaches 98 before turning right. An enemy
     * whose variant is not 1 does not move.
     */
    private final void patrol() {
        if (PHASE_ONE == this.variant) {
            switch (this.animState) {
                case 1:
                    // If the enemy is outside the camera view, it turns around instead of walking.
                    if (Sprite.camera.isVisible(this)) {
                        this.moveX(-moveSpeed);
                        if (this.posX < this.minX) {
                            this.animState = 2;
                        }
                    } else {
                        this.animState = 2;
                    }
                    break;
                case 2:
                    if (Sprite.camera.isVisible(this)) {
                        this.moveX(moveSpeed);
                        if (this.posX > this.maxX) {
                            this.animState = 1;
                        }
                    } else {
                        this.animState = 1;
                    }
                    break;
            }
        }

    }

    /**
     * Drawing and updating happen together, so an off-screen enemy is frozen: the early return
     * skips movement, attacks, timers and the death check in updateLifecycle.
     */
    public final void paint(Graphics graphics) {
        //当前怪的位置在camera的范围内
        if (!Sprite.camera.isVisible(this)) {
            return;
        }
        switch (this.type) {
            case KIND_SMALL: //small
                switch (this.animState) {
                    case 1:

                        // Clips to one 39 by 25 cell, then shifts the whole sheet left by 39 per
                        // column so the chosen cell lands inside the clip. frame / 2 picks the
                        // column, so frames 0 to 5 show columns 0, 1 and 2 for two paints each.
                        // Anchor 20 is Graphics.TOP | Graphics.LEFT.
                        graphics.setClip(Sprite.camera.toScreenX(this.posX) - 3, Sprite.camera.toScreenY(this.posY) - 25, 39, 25);
                        graphics.drawImage(smallImage,
                                Sprite.camera.toScreenX(this.posX) - 3 - 39 * (this.frame / 2),
                                Sprite.camera.toScreenY(this.posY) - 25, 20);

                        break;
                    case 2:
                        // The mirrored draw selects the same cell by source offset instead of by a
                        // clip window.
                        UiUtil.drawImageFlipped(graphics, smallImage, Sprite.camera.toScreenX(this.posX) - 3,
                                Sprite.camera.toScreenY(this.posY) - 25, 39 * (this.frame / 2), 0, 39, 25);

                        break;
                }

                // The small kind never calls startAttackIfInRange, so it never enters state 1 and
                // hurts the hero only by contact through hitTarget.
                switch (this.state) {
                    case 2:
                        this.hitTarget(game.player);
                        this.patrol();
                        this.frame = (this.frame + 1) % 6;
                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                    // Hit reaction: frame keeps counting from where the walk cycle left it, so the
                    // enemy stands still for one to four paints; from frame 0 this takes four (1,
                    // 2, 3, then 4 passes 3).
                    case 3:
                        ++this.frame;
                        if (this.frame > 3) {
                            this.state = 2;
                            this.frame = 0;
                        }

                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                }
                break;
            case KIND_MEDIUM: //medium
                switch (this.state) {
                    // Lunge: the hit check runs first, then the enemy slides 5 px toward its
                    // facing side and stops at the patrol bound; after six paints it returns to
                    // patrol with frame 0.
                    case 1: //attack
                        this.handleAttackHit(game.player);
                        switch (this.animState) {
                            case 1:
                                if (this.posX - 5 >= this.minX) {
                                    this.posX -= 5;
                                } else {
                                    this.posX = this.minX;
                                }
                                // Attack frames are the sheet's second row, so the sheet is drawn
                                // 34 px higher than for walking, which puts row 34 inside the
                                // clip; the mirrored draw asks for source y 34 directly.
                                graphics.setClip(Sprite.camera.toScreenX(this.posX) - 3,
                                        Sprite.camera.toScreenY(this.posY) - 34, 45, 34);

                                graphics.drawImage(mediumImage,
                                        Sprite.camera.toScreenX(this.posX) - 3 - 45 * (this.frame / 2),
                                        Sprite.camera.toScreenY(this.posY) - 34 - 34, 20);

                                break;
                            case 2:
                                if (this.posX + 5 <= this.maxX) {
                                    this.posX += 5;
                                } else {
                                    this.posX = this.maxX;
                                }
                                UiUtil.drawImageFlipped(graphics, mediumImage, Sprite.camera.toScreenX(this.posX) - 3,
                                        Sprite.camera.toScreenY(this.posY) - 34, 45 * (this.frame / 2), 34, 45, 34);
                                break;
                        }

                        ++this.frame;
                        if (this.frame >= 6) {
                            this.state = 2;
                            this.frame = 0;
                        }

                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                    case 2: //肉怪走路
                        // The cooldown only counts down while patrolling, so the pause between
                        // lunges is measured in patrol-state paints.
                        if (this.attackCooldown > 0) {
                            --this.attackCooldown;
                        }

                        this.hitTarget(game.player);
                        switch (this.animState) {
                            case 1:

                                graphics.setClip(Sprite.camera.toScreenX(this.posX) - 3,
                                        Sprite.camera.toScreenY(this.posY) - 34, 45, 34);

                                graphics.drawImage(mediumImage, Sprite.camera.toScreenX(this.posX) - 3 - 45 * (this.frame / 2),
                                        Sprite.camera.toScreenY(this.posY) - 34, 20);
                                break;
                            case 2:
                                UiUtil.drawImageFlipped(graphics, mediumImage, Sprite.camera.toScreenX(this.posX) - 3,
                                        Sprite.camera.toScreenY(this.posY) - 34, 45 * (this.frame / 2), 0, 45, 34);
                                break;
                        }

                        // The attack check runs after patrol has moved the enemy, and sets frame
                        // back to 0 if it starts a lunge.
                        this.frame = (this.frame + 1) % 6;
                        this.patrol();
                        this.startAttackIfInRange(game.player);
                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                    case 3: //被击中
                        switch (this.animState) {
                            case 1:
                                graphics.setClip(Sprite.camera.toScreenX(this.posX) - 3, Sprite.camera.toScreenY(this.posY) - 34, 45, 34);
                                graphics.drawImage(mediumImage, Sprite.camera.toScreenX(this.posX) - 3 - 45 * (this.frame / 2),
                                        Sprite.camera.toScreenY(this.posY) - 34, 20);
                                break;
                            case 2:
                                UiUtil.drawImageFlipped(graphics, mediumImage, Sprite.camera.toScreenX(this.posX) - 3,
                                        Sprite.camera.toScreenY(this.posY) - 34, 45 * (this.frame / 2), 0, 45, 34);
                                break;
                        }

                        ++this.frame;
                        if (this.frame > 3) {
                            this.state = 2;
                            this.frame = 0;
                        }

                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                }
                break;
            case KIND_LARGE: //大怪
                switch (this.state) {
                    case 1: //attack
                        this.handleAttackHit(game.player);
                        switch (this.animState) {
                            case 1:
                                if (this.posX - 5 > this.minX) {
                                    this.posX -= 5;
                                } else {
                                    this.posX = this.minX;
                                }
                                // Attack cells start at column 3 of the 32-px strip; frames 0, 1
                                // and 2 give frame / 2 values of 0, 0 and 1, so columns 3, 3 and 4
                                // are shown. The draw is shifted 10 px toward the facing side and
                                // 20 px up.
                                UiUtil.drawImageClipped(graphics, largeImage, Sprite.camera.toScreenX(this.posX) - 6 - 10,
                                        Sprite.camera.toScreenY(this.posY) - 51 - 20, 32 * (3 + this.frame / 2), 0, 32, 51);
                                break;
                            case 2:
                                if (this.posX + 5 < this.maxX) {
                                    this.posX += 5;
                                } else {
                                    this.posX = this.maxX;
                                }
                                UiUtil.drawImageFlipped(graphics, largeImage, Sprite.camera.toScreenX(this.posX) - 6 + 10,
                                        Sprite.camera.toScreenY(this.posY) - 51 - 20, 32 * (3 + this.frame / 2), 0, 32, 51);
                                break;
                        }

                        ++this.frame;
                        // The large kind's lunge lasts three paints, against six for the medium
                        // kind.
                        if (this.frame >= 3) {
                            this.state = 2;
                            this.frame = 0;
                        }

                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                    case 2:
                        if (this.attackCooldown > 0) {
                            --this.attackCooldown;
                        }
                        this.hitTarget(game.player);
                        switch (this.animState) {
                            case 1:
                                graphics.setClip(Sprite.camera.toScreenX(this.posX) - 6,
                                        Sprite.camera.toScreenY(this.posY) - 51, 32, 51);

                                graphics.drawImage(largeImage,
                                        Sprite.camera.toScreenX(this.posX) - 6 - 32 * (this.frame / 2),
                                        Sprite.camera.toScreenY(this.posY) - 51, 20);
                                break;
                            case 2:
                                UiUtil.drawImageFlipped(graphics, largeImage, Sprite.camera.toScreenX(this.posX) - 6,
                                        Sprite.camera.toScreenY(this.posY) - 51, 32 * (this.frame / 2), 0, 32, 51);
                                break;
                        }

                        this.frame = (this.frame + 1) % 6;
                        this.patrol();
                        this.startAttackIfInRange(game.player);
                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                    case 3:
                        switch (this.animState) {
                            case 1:

                                graphics.setClip(Sprite.camera.toScreenX(this.posX) - 6, Sprite.camera.toScreenY(this.posY) - 51, 32, 51);
                                // The hit reaction shows one fixed cell: 128 is column 4 of the
                                // 32-px strip, the same cell as the last lunge frame.
                                graphics.drawImage(largeImage, Sprite.camera.toScreenX(this.posX) - 6 - 128,
                                        Sprite.camera.toScreenY(this.posY) - 51, 20);
                                break;
                            case 2:
                                UiUtil.drawImageFlipped(graphics, largeImage, Sprite.camera.toScreenX(this.posX) - 6,
                                        Sprite.camera.toScreenY(this.posY) - 51, 128, 0, 32, 51);
                                break;
                        }

                        ++this.frame;
                        if (this.frame > 3) {
                            this.state = 2;
                            this.frame = 0;
                        }

                        this.renderHitEffect(graphics, this.posX, this.posY);
                        break;
                }
                break;
            case KIND_BOSS: //大Boss
                switch (this.state) {
                    // The boss attack uses bossImage2 rows 0, 43 and 86 for frames 0 to 2. When
                    // facing left, the 55-px frame is drawn 22 px left of posX, matching the extra
                    // 22-px reach that handleAttackHit gives on that side.
                    case 1: //攻击
                        this.handleAttackHit(game.player);
                        switch (this.animState) {
                            case 1:
                                switch (this.frame) {
                                    case 0:
                                        UiUtil.drawImageClipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 22,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 0, 55, 43);
                                        break;
                                    case 1:
                                        UiUtil.drawImageClipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 22,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 43, 55, 43);
                                        break;
                                    case 2:
                                        UiUtil.drawImageClipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 22,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 86, 55, 43);
                                        break;
                                }
                                break;
                            case 2:
                                switch (this.frame) {
                                    case 0:
                                        UiUtil.drawImageFlipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 3,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 0, 55, 43);
                                        break;
                                    case 1:
                                        UiUtil.drawImageFlipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 3,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 43, 55, 43);
                                        break;
                                    case 2:
                                        UiUtil.drawImageFlipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 3,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 86, 55, 43);
                                        break;
                                }
                                break;
                        }

                        // No boss state draws a hit effect; after three attack paints the boss
                        // returns to patrol.
                        ++this.frame;
                        if (this.frame >= 3) {
                            this.state = 2;
                            this.frame = 0;
                        }
                        break;
                    case 2:
                        if (this.attackCooldown > 0) {
                            --this.attackCooldown;
                        }

                        this.hitTarget(game.player);
                        switch (this.animState) {
                            case 1:
                                // Walk cycle: each of the three 43-px rows of bossImage1 is held
                                // for two paints. The row widths differ (35, 29, 33), so x is
                                // nudged per row to keep the body in place.
                                switch (this.frame) {
                                    case 0:
                                    case 1:
                                        UiUtil.drawImageClipped(graphics, bossImage1, Sprite.camera.toScreenX(this.posX) - 1,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 0, 35, 43);
                                        break;
                                    case 2:
                                    case 3:
                                        UiUtil.drawImageClipped(graphics, bossImage1, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 43, 29, 43);
                                        break;
                                    case 4:
                                    case 5:
                                        UiUtil.drawImageClipped(graphics, bossImage1, Sprite.camera.toScreenX(this.posX) - 1,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 86, 33, 43);
                                        break;
                                }

                                break;
                            case 2:
                                switch (this.frame) {
                                    case 0:
                                    case 1:
                                        UiUtil.drawImageFlipped(graphics, bossImage1, Sprite.camera.toScreenX(this.posX) - 4,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 0, 35, 43);
                                        break;
                                    case 2:
                                    case 3:
                                        UiUtil.drawImageFlipped(graphics, bossImage1, Sprite.camera.toScreenX(this.posX) + 1,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 43, 29, 43);
                                        break;
                                    case 4:
                                    case 5:
                                        UiUtil.drawImageFlipped(graphics, bossImage1, Sprite.camera.toScreenX(this.posX) - 2,
                                                Sprite.camera.toScreenY(this.posY) - 43, 0, 86, 33, 43);
                                        break;
                                }
                                break;
                        }

                        this.frame = (this.frame + 1) % 6;
                        this.patrol();
                        this.startAttackIfInRange(game.player);
                        break;
                    case 3:
                        // The hit pose is bossImage2's fourth row (y 129), drawn 6 px further
                        // toward the facing side than the attack frames.
                        switch (this.animState) {
                            case 1:
                                UiUtil.drawImageClipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 22 - 6,
                                        Sprite.camera.toScreenY(this.posY) - 43, 0, 129, 55, 43);
                                break;
                            case 2:
                                UiUtil.drawImageFlipped(graphics, bossImage2, Sprite.camera.toScreenX(this.posX) - 3 + 6,
                                        Sprite.camera.toScreenY(this.posY) - 43, 0, 129, 55, 43);
                        }

                        ++this.frame;
                        if (this.frame > 3) {
                            this.state = 2;
                            this.frame = 0;
                        }
                        break;
                }
                break;
            case KIND_DRAGON:
                switch (this.state) {
                    case 1: //攻击
                        this.handleAttackHit(game.player);
                        // Both facings draw the same unmirrored attack image.
                        switch (this.animState) {
                            case 1:
                            case 2:
                                switch (this.frame) {
                                    case 0:
                                    case 1:
                                    case 2:
                                        UiUtil.drawImageClipped(graphics, dragonAttackImage, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                        break;
                                }
                                break;
                        }

                        ++this.frame;
                        // The dragon's attack shows the attack image for two paints, then adds a
                        // Shot of type MODE_BURST to the shots list, 20 px left of posX.
                        if (this.frame >= 2) {
                            this.spawnProjectile(this.posX - 20, this.posY, Shot.MODE_BURST);
                            this.state = 2;
                            this.frame = 0;
                        }
                        break;
                    // Flight cycle of 17 frames. Frames 0-3 drift 2 px left each, 4-9 dash 8 px
                    // left each (6-9 with the attack image), 10-13 climb 8 px right and 6 px up,
                    // and 14-16 drop 8 px right and 8 px down. The requested x offsets sum to -8 -
                    // 48 + 32 + 24 = 0 and the y offsets to -24 + 24 = 0, so a full cycle ends
                    // where it began.
                    case 2:
                        if (this.attackCooldown > 0) {
                            --this.attackCooldown;
                        }

                        this.hitTarget(game.player);
                        switch (this.animState) {
                            case 1:
                            case 2:
                                switch (this.frame) {
                                    case 0:
                                    case 1:
                                    case 2:
                                    case 3:
                                        this.moveX(-2);
                                        UiUtil.drawImageClipped(graphics, dragonImage, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                        break;
                                    case 4:
                                    case 5:
                                        this.moveX(-8);
                                        UiUtil.drawImageClipped(graphics, dragonImage, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                        break;
                                    case 6:
                                    case 7:
                                    case 8:
                                    case 9:
                                        this.moveX(-8);
                                        UiUtil.drawImageClipped(graphics, dragonAttackImage, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                        break;
                                    case 10:
                                    case 11:
                                    case 12:
                                    case 13:
                                        this.moveX(8);
                                        this.moveY(-6);
                                        UiUtil.drawImageClipped(graphics, dragonImage, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                        break;
                                    case 14:
                                    case 15:
                                    case 16:
                                        this.moveX(8);
                                        this.moveY(8);
                                        UiUtil.drawImageClipped(graphics, dragonImage, Sprite.camera.toScreenX(this.posX),
                                                Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                        break;
                                }
                                break;
                        }

                        // After the wrap, a dragon whose posX is below 2100 when frame becomes 15
                        // is deactivated directly, without the explosion or level-clear handling
                        // of updateLifecycle.
                        this.frame = (this.frame + 1) % 17;
                        if (this.posX < 2100 && this.frame == 15) {
                            this.deactivate();
                        }

                        // An attack resets frame to 0, so the flight restarts from the top and any
                        // partial offsets stay in place: after frames 0 to 5 the dragon is left 24
                        // px to the left.
                        this.startAttackIfInRange(game.player);
                        break;
                    // Hit reaction: draws the normal image one pixel left; takeHit does not put
                    // the dragon into state 3.
                    case 3:
                        switch (this.animState) {
                            case 1:
                            case 2:
                                UiUtil.drawImageClipped(graphics, dragonImage, Sprite.camera.toScreenX(this.posX) - 1,
                                        Sprite.camera.toScreenY(this.posY) - 187, 0, 0, 133, 187);
                                break;
                        }

                        ++this.frame;
                        if (this.frame > 3) {
                            this.state = 2;
                            this.frame = 0;
                        }
                }
        }

        // Resets the clip so that later drawing is not limited to this enemy's clip window.
        graphics.setClip(0, 0, 176, 220);

        // Runs after drawing, so a killed enemy is still drawn on the paint that marks it as
        // dying.
        this.updateLifecycle();

    }

    /**
     * Plays the five-cell hit strip: cells 0 to 4 are drawn, and the flag is cleared on the paint
     * that shows cell 4, so the effect stops on the following paint. When facing right, the
     * mirrored cell lines up with the hitbox's right edge.
     */
    public void renderHitEffect(Graphics graphics, int x, int y) {
        if (this.hitEffectActive) {
            if (this.hitEffectFrame >= 4) {
                this.hitEffectActive = false;
            }

            switch (this.animState) {
                case 1:
                    UiUtil.drawImageClipped(graphics, hitEffectImage, Sprite.camera.toScreenX(x), y - 43,
                            37 * this.hitEffectFrame, 0, 37, 43);
                    break;
                case 2:
                    UiUtil.drawImageFlipped(graphics, hitEffectImage,
                            Sprite.camera.toScreenX(x) + this.width - 37, y - 43, 37 * this.hitEffectFrame, 0, 37, 43);
                    break;
            }

            ++this.hitEffectFrame;
        }

    }

    /**
     * Two-paint death. The first paint after health reaches 0 or below sets variant to 2 and adds
     * attackDamage to game.score (7 for the small kind, 10 for the rest). The next paint
     * deactivates the enemy and adds an explosion with a per-kind offset.
     */
    private final void updateLifecycle() {
        switch (this.variant) {
            case 1:
                if (this.health <= 0) {
                    this.variant = 2;
                    this.resetFrame();
                    game.score += this.attackDamage;
                }
                break;
            case 2:
                this.deactivate();
                switch (this.type) {
                    case KIND_SMALL:
                        game.effects.add(new Explosion(this.posX + 2, this.posY + 4, 1));
                        break;
                    case KIND_MEDIUM:
                        game.effects.add(new Explosion(this.posX + 4, this.posY, 1));
                        break;
                    case KIND_LARGE:
                        game.effects.add(new Explosion(this.posX - 2, this.posY - 8, 1));
                        break;
                    case KIND_BOSS:
                        game.effects.add(new Explosion(this.posX - 1, this.posY - 5, 1));
                        break;
                    case KIND_DRAGON:
                        game.effects.add(new Explosion(this.posX - 1, this.posY - 5, 1));
                        // Below level 7 the dragon's death clears the level. From level 7 on,
                        // game.progress counts dragon deaths and the level clears only when it
                        // reaches 2, which is the second dragon if progress started at 0.
                        if (game.level < 7) {
                            game.setLevelClearState();
                        } else {
                            ++game.progress;
                            System.out.println(game.progress);
                            if (game.progress == 2) {
                                System.out.println(game.progress);
                                game.setLevelClearState();
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }

    }

    /**
     * Starts a lunge when the cooldown is 0, the vertical spans overlap and the hero stands fully
     * to one side with a gap under 10 px. Example: a hero at x 50 with width 20 ends at 70, so an
     * enemy at x 75 has a gap of 5 and attacks facing left. An overlapping hero matches neither
     * branch and takes contact damage from hitTarget instead.
     */
    private final void startAttackIfInRange(Hero hero) {
        if (this.attackCooldown == 0 && this.posY > hero.posY - hero.height && this.posY - this.height < hero.posY) {
            if (hero.posX + hero.width < this.posX && this.posX - hero.posX - hero.width < 10) {
                this.state = 1;
                this.animState = 1;
                this.frame = 0;
                // The next attack then waits this many patrol-state paints.
                this.attackCooldown = UiUtil.randomInt(10, 20);
                this.attacking = true;
            } else if (hero.posX > this.posX + this.width && hero.posX - this.posX - this.width < 10) {
                this.state = 1;
                this.animState = 2;
                this.frame = 0;
                this.attackCooldown = UiUtil.randomInt(10, 20);
                this.attacking = true;
            }
        }

    }

    /**
     * Adds a projectile to game.shots at the given world point with animState 1; the dragon's
     * attack is the only caller here.
     */
    private final void spawnProjectile(int x, int y, int type) {
        Shot shot = new Shot();
        shot.type = type;
        shot.posX = x;
        shot.posY = y;
        shot.animState = 1;
        game.shots.add(shot);
    }

    /**
     * Contact damage: applies attackDamage whenever the hitboxes overlap, with posY as each
     * sprite's bottom edge. It does nothing while the hero's blinkTimer is positive or its health
     * is 0 or below, and it runs on every patrol-state paint.
     */
    public final void hitTarget(Hero hero) {
        if (hero.blinkTimer > 0) {
            return;
        }
        if (hero.health > 0) {
            if (this.posX < hero.posX + hero.width && this.posX + this.width > hero.posX
                    && this.posY > hero.posY - hero.height && this.posY - this.height < hero.posY) {
                hero.damage(this.attackDamage);
            }
        }

    }

    /**
     * Lands at most one lunge hit per attack. The first overlap while attacking damages the hero,
     * puts it in STATE_HURT with a reset frame, sets player.mode by the side it was struck from
     * and clears attacking. The small kind has no case here.
     */
    public final void handleAttackHit(Hero hero) {
        if (this.attacking) {
            switch (this.type) {
                case KIND_MEDIUM:
                case KIND_LARGE:
                case KIND_DRAGON:
                    if (this.posX < hero.posX + hero.width && this.posX + this.width > hero.posX
                            && this.posY > hero.posY - hero.height && this.posY - this.height < hero.posY) {
                        hero.damage(this.attackDamage);
                        // A hero left of the enemy's centre gets mode 2, otherwise mode 1; takeHit
                        // reads the same mode to choose its knockback direction.
                        if (hero.posX < this.posX + this.width / 2) {
                            game.player.mode = 2;
                        } else {
                            game.player.mode = 1;
                        }
                        hero.type = Hero.STATE_HURT;
                        hero.resetFrame();
                        this.attacking = false;
                    }
                    break;
                // The boss hitbox reaches 22 px further on its facing side, matching its wider
                // attack frame, and mode is set from the boss's facing rather than the hero's
                // position.
                case KIND_BOSS:
                    switch(this.animState) {
                        case 1:
                            if (this.posX - 22 < hero.posX + hero.width && this.posX + this.width > hero.posX
                                    && this.posY > hero.posY - hero.height && this.posY - this.height < hero.posY) {
                                hero.damage(this.attackDamage);
                                game.player.mode = 2;
                                hero.type = Hero.STATE_HURT;
                                hero.resetFrame();
                                this.attacking = false;
                            }
                            break;
                        case 2:
                            if (this.posX < hero.posX + hero.width && this.posX + this.width + 22 > hero.posX
                                    && this.posY > hero.posY - hero.height && this.posY - this.height < hero.posY) {
                                hero.damage(this.attackDamage);
                                game.player.mode = 1;
                                hero.type = Hero.STATE_HURT;
                                hero.resetFrame();
                                this.attacking = false;
                            }
                            break;
                    }
                    break;
            }
        }

    }

    /**
     * Hit test for the hero's shots. An enemy already in state 3 ignores hits, so a reaction in
     * progress is never restarted. On overlap it starts the hit effect; every kind except the
     * dragon is also pushed 10 px and enters state 3. Health is left unchanged, and the method
     * returns whether the shot connected, which is true for the dragon as well.
     */
    public final boolean takeHit(Shot shot) {
        if (this.state == 3) {
            return false;
        }


        if (shot.posX < this.posX + this.width && shot.posX + shot.width > this.posX
                && shot.posY > this.posY - this.height && shot.posY - shot.height < this.posY) {
            if (!this.hitEffectActive && this.type != KIND_DRAGON) {
                this.hitEffectActive = true;
                this.hitEffectY = shot.posY + shot.height / 2;
                if (this.hitEffectY < this.posY - this.height) {
                    this.hitEffectY = this.posY - this.height + 40;
                } else if (this.hitEffectY > this.posY - 20) {
                    this.hitEffectY = this.posY - 20;
                }

                this.hitEffectFrame = 0;
            }
            if (this.type != KIND_DRAGON) {
                // Player mode 1 pushes the enemy left and sets animState 2; mode 2 does the
                // reverse.
                switch (game.player.mode) {
                    case 1:
                        this.animState = 2;
                        // The 10-px push is skipped when fewer than 10 px remain, and then any
                        // patrol overshoot is clamped: with minX 100 and posX 98, the move to 88
                        // is refused and posX is set to 100.
                        if (this.posX - 10 >= this.minX) {
                            this.posX -= 10;
                        }

                        if (this.posX < this.minX) {
                            this.posX = this.minX;
                        }
                        break;
                    case 2:
                        this.animState = 1;
                        if (this.posX + 10 <= this.maxX) {
                            this.posX += 10;
                        }

                        if (this.posX > this.maxX) {
                            this.posX = this.maxX;
                        }
                        break;
                }
                this.state = 3;
            }
            return true;
        }

        return false;
    }

    /**
     * Shot types 0 and 1 use the real hit test. Type 2 counts as a hit whenever this enemy is on
     * screen, with no overlap test or knockback. Off screen it falls through to false, like any
     * other type.
     */
    public final boolean receiveAttack(Shot shot) {
        switch (shot.type) {
            case Shot.MODE_NONE:
            case Shot.MODE_FLASH:
                return this.takeHit(shot);
            case Shot.MODE_SWEEP:
                if (Sprite.camera.isVisible(this)) {
                    return true;
                }
            default:
                return false;
        }
    }

}
