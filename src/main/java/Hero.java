/*
 * Player character: the constructor loads its sprite sheets, key presses switch its state and
 * direction, update moves it while walking, and paint draws it and advances every timer. The type
 * field is a small state machine. Key handlers move it between standing, walking, firing and the
 * special attack, and paint moves it back to standing when an animation ends. Shots are created
 * during paint and added to the game's shots list. Damage reduces health and, on death, stores a
 * checkpoint that paint and the camera read until the respawn. save and load must write and read
 * the same fields in the same order.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

/**
 * Player sprite. Its type field selects the behaviour in paint, update and keyPressed: 1 walks, 2
 * and 3 fire, 4 stands, 6 holds a single pose and 7 plays the full-energy attack. mode 1 faces
 * left and draws the alternate sheets; mode 2 faces right.
 */
public class Hero extends Sprite {
    /**
     * paint, update and the key handlers test type against these same values, written as plain
     * numeric literals.
     */
    public static final byte STATE_WALK = 1;
    public static final byte STATE_FIRE = 2;
    public static final byte STATE_ATTACK = 3;
    public static final byte STATE_STAND = 4;
    public static final byte STATE_HURT = 6;
    public static final byte STATE_SPECIAL = 7;
    /**
     * Set when any key is pressed during state 2. When that animation ends, paint reads it to
     * chain into state 3, then clears it.
     */
    public boolean attackQueued;

    private Image stayImage;

    private Image stayImageAlt;

    private Image runImage;

    private Image runImageAlt;

    private Image bigFireImage;

    /**
     * The four fire sheets are static, so every Hero shares them and they are loaded once.
     */
    public static Image fireImage;

    public static Image fireImageAlt;

    public static Image fireImage2;

    public static Image fireImage2Alt;
    /**
     * Ranges up to MAX_HEALTH. addHealth caps it from above, but damage can push it below zero.
     */
    public int health;
    /**
     * Ranges from 0 to MAX_ENERGY. paint regenerates it, and the special attack spends it all at
     * once.
     */
    public int energy;
    /**
     * Static and saved with the hero. Energy rises by one every energyRegenDelay + 1 active
     * paints.
     */
    public static int energyRegenDelay = 0;
    /**
     * Static tick counter for energy regeneration. It is reset to 0 each time a point is gained
     * and whenever energy is full.
     */
    public static int energyTimer = 0;
    public static final int MAX_HEALTH = 30;
    public static final int MAX_ENERGY = 150;
    public int moveDelay;
    /**
     * Set to 20 by reset and 25 by a survived hit. It counts down once per active paint, and while
     * it is positive the walk and stand frames are hidden on ticks where it is a multiple of 3.
     */
    public int blinkTimer;
    /**
     * Counts paints while the hero is inactive, and is cleared when the respawn happens.
     */
    private int respawnTimer;

    /**
     * The death spot. damage fills these four fields and paint restores them on respawn:
     * checkpointFacing holds animState and checkpointDirection holds mode. Stage.draw reads
     * checkpointX to keep the camera there while the hero is dead.
     */
    public int checkpointX;

    public int checkpointY;

    public int checkpointFacing;

    public int checkpointDirection;

    public int jumpSpeed;

    /**
     * Loads every sheet up front so paint only has to draw.
     */
    public Hero() {
        // Instance fields start null, so each new Hero loads its own stay, run and big-fire
        // sheets. The static fire sheets below are loaded only by the first Hero.
        if (this.stayImage == null) {
            this.stayImage = UiUtil.loadImage("/images/stay.png");
        }
        if (this.stayImageAlt == null) {
            this.stayImageAlt = UiUtil.loadImage("/images/stay1.png");
        }
        if (this.runImage == null) {
            this.runImage = UiUtil.loadImage("/images/run.png");
        }
        if (this.runImageAlt == null) {
            this.runImageAlt = UiUtil.loadImage("/images/run1.png");
        }
        if (fireImage == null) {
            fireImage = UiUtil.loadImage("/images/fire1.png");
        }
        if (fireImageAlt == null) {
            fireImageAlt = UiUtil.loadImage("/images/fire1_1.png");
        }
        if (fireImage2 == null) {
            fireImage2 = UiUtil.loadImage("/images/fire2.png");
        }
        if (fireImage2Alt == null) {
            fireImage2Alt = UiUtil.loadImage("/images/fire2_1.png");
        }
        if (this.bigFireImage == null) {
            this.bigFireImage = UiUtil.loadImage("/images/bigfire.png");
        }
    }

    /**
     * Writes Sprite's fields first, then six hero fields, with mode as a byte. load must read them
     * back in this order and with these types. A write error is printed and swallowed, which can
     * leave the stream partly written.
     */
    public final void save(DataOutputStream dataOutputStream) {
        super.save(dataOutputStream);
        try {
            dataOutputStream.writeInt(this.health);
            dataOutputStream.writeInt(this.moveDelay);
            dataOutputStream.writeInt(this.blinkTimer);
            dataOutputStream.writeInt(this.respawnTimer);
            dataOutputStream.writeByte(this.mode);
            dataOutputStream.writeInt(energyRegenDelay);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Caps at MAX_HEALTH: 25 plus 10 gives 35, which becomes 30. A negative amount is applied
     * without a lower bound.
     */
    public final void addHealth(int amount) {
        this.health += amount;
        this.health = this.health > MAX_HEALTH ? MAX_HEALTH : this.health;
    }

    /**
     * Reads the fields in save's order. energyRegenDelay is static, so loading it changes the
     * delay for every Hero. A read error is printed, and the fields not yet read keep their
     * values.
     */
    public final void load(DataInputStream dataInputStream) {
        super.load(dataInputStream);
        try {
            this.health = dataInputStream.readInt();
            this.moveDelay = dataInputStream.readInt();
            this.blinkTimer = dataInputStream.readInt();
            this.respawnTimer = dataInputStream.readInt();
            this.mode = dataInputStream.readByte();
            energyRegenDelay = dataInputStream.readInt();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Resets the hero and zeroes game.progress. A respawn calls reset alone, so progress survives
     * a death.
     */
    public final void start() {
        reset();
        this.game.progress = 0;
    }

    /**
     * Standing at the level start (30, 173), facing right, with full health and energy and 20
     * ticks of blinking. mode is not touched here, so on respawn paint sets it afterwards from the
     * checkpoint.
     */
    private final void reset() {
        this.blinkTimer = 20;
        this.moveDelay = 0;
        activate();
        this.type = 4;
        this.posX = 30;
        this.posY = 173;
        this.health = 30;
        this.energy = 150;
        this.jumpSpeed = 10;
        setMoveRight();
    }

    /**
     * Runs once per tick. Besides painting, it advances the animation, regenerates energy, counts
     * down blinking and runs the respawn timer, so skipping a paint pauses all of these.
     */
    public final void paint(Graphics graphics) {
        if (!this.active) {
            // Wait a while after death, then respawn where the hero fell
            this.animState = this.checkpointFacing;
            // The respawn happens on the 21st paint after death.
            this.respawnTimer++;
            if (this.respawnTimer > 20) {
                this.respawnTimer = 0;
                // reset moves the hero to the level start and sets its direction. The checkpoint
                // values must therefore be written after the call, or the hero would respawn at
                // (30, 173).
                reset();
                this.posX = this.checkpointX;
                this.posY = this.checkpointY;
                this.animState = this.checkpointFacing;
                this.mode = this.checkpointDirection;
            }
        } else {
            // With energyRegenDelay 2, energyTimer reaches 3 on the third paint, so energy gains
            // one point every three paints. Holding the timer at 0 while full makes the count
            // start fresh after the special attack spends the energy.
            if (this.energy < 150) {
                energyTimer++;
                if (energyTimer > energyRegenDelay) {
                    energyTimer = 0;
                    this.energy++;
                }
            } else {
                energyTimer = 0;
            }
            // Walk, fire, stand and special set the collision box to 37 by 20 on every paint.
            // States 3 and 6 keep the size set last.
            switch (this.type) {
                case 1:
                    this.width = 37;
                    this.height = 20;
                    // While blinking after a hit, every third tick is skipped
                    if (this.blinkTimer % 3 > 0 || this.blinkTimer <= 0) {
                        switch (this.mode) {
                            case 1:
                                // posY is the sprite's bottom edge: each frame is drawn its height
                                // above it. The x offsets line up the run frames of widths 55, 73
                                // and 71, which are cut side by side from one strip.
                                switch (this.frame) {
                                    case 0:
                                        UiUtil.drawImageClipped(graphics, this.runImageAlt, camera.toScreenX(this.posX) - 23, camera.toScreenY(this.posY) - 49, 0, 0, 55, 49);
                                        break;
                                    case 1:
                                        UiUtil.drawImageClipped(graphics, this.runImageAlt, camera.toScreenX(this.posX) - 26, camera.toScreenY(this.posY) - 49, 55, 0, 73, 49);
                                        break;
                                    case 2:
                                        UiUtil.drawImageClipped(graphics, this.runImageAlt, camera.toScreenX(this.posX) - 27, camera.toScreenY(this.posY) - 49, 128, 0, 71, 49);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case 2:
                                switch (this.frame) {
                                    case 0:
                                        UiUtil.drawImageClipped(graphics, this.runImage, camera.toScreenX(this.posX) + 5, camera.toScreenY(this.posY) - 49, 0, 0, 55, 49);
                                        break;
                                    case 1:
                                        UiUtil.drawImageClipped(graphics, this.runImage, camera.toScreenX(this.posX) - 10, camera.toScreenY(this.posY) - 49, 55, 0, 73, 49);
                                        break;
                                    case 2:
                                        UiUtil.drawImageClipped(graphics, this.runImage, camera.toScreenX(this.posX) - 6, camera.toScreenY(this.posY) - 49, 128, 0, 71, 49);
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    advance(2);
                    break;
                case 2:
                    this.width = 37;
                    this.height = 20;
                    switch (this.mode) {
                        case 1:
                            // A shot is created only on frame 0 of the cycle. Facing left it
                            // starts 56 px left of posX; facing right it starts at posX + width,
                            // the box's right edge.
                            if (this.frame == 0) {
                                spawnShot(this.posX - 56, this.posY, 0);
                            }
                            switch (this.frame) {
                                case 0:
                                    // Fire frames are stacked in the sheet at y 0, 51, 102 and
                                    // 153. Facing left, each is shifted left by its width minus
                                    // 37, so its right edge stays at posX + 37. For example, the
                                    // 87 px frame is drawn at -50.
                                    UiUtil.drawImageClipped(graphics, fireImageAlt, camera.toScreenX(this.posX) - 1, camera.toScreenY(this.posY) - 51, 0, 0, 38, 51);
                                    break;
                                case 1:
                                    UiUtil.drawImageClipped(graphics, fireImageAlt, camera.toScreenX(this.posX) - 50, camera.toScreenY(this.posY) - 51, 0, 51, 87, 51);
                                    break;
                                case 2:
                                    UiUtil.drawImageClipped(graphics, fireImageAlt, camera.toScreenX(this.posX) - 36, camera.toScreenY(this.posY) - 51, 0, 102, 73, 51);
                                    break;
                                case 3:
                                    UiUtil.drawImageClipped(graphics, fireImageAlt, camera.toScreenX(this.posX) - 39, camera.toScreenY(this.posY) - 51, 0, 153, 76, 51);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            if (this.frame == 0) {
                                spawnShot(this.posX + this.width, this.posY, 0);
                            }
                            switch (this.frame) {
                                case 0:
                                    UiUtil.drawImageClipped(graphics, fireImage, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 51, 0, 0, 38, 51);
                                    break;
                                case 1:
                                    UiUtil.drawImageClipped(graphics, fireImage, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 51, 0, 51, 87, 51);
                                    break;
                                case 2:
                                    UiUtil.drawImageClipped(graphics, fireImage, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 51, 0, 102, 73, 51);
                                    break;
                                case 3:
                                    UiUtil.drawImageClipped(graphics, fireImage, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 51, 0, 153, 76, 51);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    nextFrame();
                    // Frames 0 to 3 are shown. When frame passes 3, a key pressed during the cycle
                    // chains into state 3; otherwise the hero stands.
                    if (this.frame > 3) {
                        if (this.attackQueued) {
                            this.type = 3;
                        } else {
                            stand();
                        }
                        // stand already zeroes frame, but the chained state 3 also needs frame 0.
                        // Clearing attackQueued means one press chains only once.
                        super.resetFrame();
                        this.attackQueued = false;
                    }
                    break;
                case 3:
                    switch (this.mode) {
                        case 1:
                            if (this.frame == 0) {
                                spawnShot(this.posX - 47, this.posY, 1);
                            }
                            switch (this.frame) {
                                case 0:
                                    // The second fire sheet has frames 73, 62 and 39 px tall, each
                                    // drawn above posY. Facing left, each is shifted by its width
                                    // minus 37, as with the first sheet.
                                    UiUtil.drawImageClipped(graphics, fireImage2Alt, camera.toScreenX(this.posX) - 43, camera.toScreenY(this.posY) - 73, 0, 0, 80, 73);
                                    break;
                                case 1:
                                    UiUtil.drawImageClipped(graphics, fireImage2Alt, camera.toScreenX(this.posX) - 49, camera.toScreenY(this.posY) - 62, 0, 73, 86, 62);
                                    break;
                                case 2:
                                    UiUtil.drawImageClipped(graphics, fireImage2Alt, camera.toScreenX(this.posX) - 55, camera.toScreenY(this.posY) - 39, 0, 135, 92, 39);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            if (this.frame == 0) {
                                spawnShot(this.posX + this.width, this.posY, 1);
                            }
                            switch (this.frame) {
                                case 0:
                                    UiUtil.drawImageClipped(graphics, fireImage2, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 73, 0, 0, 80, 73);
                                    break;
                                case 1:
                                    UiUtil.drawImageClipped(graphics, fireImage2, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 62, 0, 73, 86, 62);
                                    break;
                                case 2:
                                    UiUtil.drawImageClipped(graphics, fireImage2, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 39, 0, 135, 92, 39);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    nextFrame();
                    // State 3 shows frames 0 to 2 and then stands. The chain in state 2 is the
                    // only place that sets type 3.
                    if (this.frame > 2) {
                        stand();
                    }
                    break;
                case 4:
                    this.width = 37;
                    this.height = 20;
                    // frame cycles from 0 to 5 and advances before the blink test, so the idle
                    // animation keeps time even on hidden ticks. Frames 0 to 3 show the first pose
                    // and 4 to 5 the second.
                    this.frame = (this.frame + 1) % 6;
                    // The hero is hidden when blinkTimer is positive and a multiple of 3, for
                    // example 24, 21 and 18 after a hit. The break skips only the drawing; the
                    // countdown after the switch still runs.
                    if (this.blinkTimer % 3 <= 0 && this.blinkTimer > 0) {
                        break;
                    }
                    switch (this.mode) {
                        case 1:
                            if (this.frame < 4) {
                                UiUtil.drawImageClipped(graphics, this.stayImageAlt, camera.toScreenX(this.posX), camera.toScreenY(this.posY) - 61, 0, 0, 45, 61);
                            } else {
                                UiUtil.drawImageClipped(graphics, this.stayImageAlt, camera.toScreenX(this.posX) + 1, camera.toScreenY(this.posY) - 61, 45, 0, 45, 62);
                            }
                            break;
                        case 2:
                            if (this.frame < 4) {
                                UiUtil.drawImageClipped(graphics, this.stayImage, camera.toScreenX(this.posX) - 8, camera.toScreenY(this.posY) - 61, 0, 0, 45, 61);
                            } else {
                                UiUtil.drawImageClipped(graphics, this.stayImage, camera.toScreenX(this.posX) - 9, camera.toScreenY(this.posY) - 61, 45, 0, 45, 62);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 6:
                    switch (this.mode) {
                        case 1:
                            UiUtil.drawImageClipped(graphics, this.stayImageAlt, camera.toScreenX(this.posX) - 8, camera.toScreenY(this.posY) - 61, 91, 0, 44, 61);
                            break;
                        case 2:
                            UiUtil.drawImageClipped(graphics, this.stayImage, camera.toScreenX(this.posX) + 8, camera.toScreenY(this.posY) - 61, 91, 0, 44, 61);
                            break;
                        default:
                            break;
                    }
                    // frame is not rewound on the way back to standing. State 4 continues from
                    // frame 3 modulo 6.
                    this.frame++;
                    if (this.frame > 2) {
                        this.type = 4;
                    }
                    break;
                case 7:
                    this.width = 37;
                    this.height = 20;
                    // Facing left draws the same sheet mirrored. First come two 32 by 102 columns,
                    // the second drawn 10 px higher, and then two 41 by 51 poses that alternate
                    // every tick.
                    switch (this.mode) {
                        case 1:
                            switch (this.frame) {
                                case 0:
                                case 1:
                                    UiUtil.drawImageFlipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) - 2, camera.toScreenY(this.posY) - 102, 0, 0, 32, 102);
                                    break;
                                case 2:
                                case 3:
                                    UiUtil.drawImageFlipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) - 2, camera.toScreenY(this.posY) - 112, 32, 0, 32, 102);
                                    break;
                                case 4:
                                case 5:
                                case 8:
                                case 10:
                                case 12:
                                case 14:
                                case 16:
                                    UiUtil.drawImageFlipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) - 2, camera.toScreenY(this.posY) - 44, 64, 0, 41, 51);
                                    break;
                                case 6:
                                case 7:
                                case 9:
                                case 11:
                                case 13:
                                case 15:
                                case 17:
                                    UiUtil.drawImageFlipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) - 2, camera.toScreenY(this.posY) - 44, 64, 51, 41, 51);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                            switch (this.frame) {
                                case 0:
                                case 1:
                                    UiUtil.drawImageClipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) + 3, camera.toScreenY(this.posY) - 102, 0, 0, 32, 102);
                                    break;
                                case 2:
                                case 3:
                                    UiUtil.drawImageClipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) + 3, camera.toScreenY(this.posY) - 112, 32, 0, 32, 102);
                                    break;
                                case 4:
                                case 5:
                                case 8:
                                case 10:
                                case 12:
                                case 14:
                                case 16:
                                    UiUtil.drawImageClipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) + 3, camera.toScreenY(this.posY) - 44, 64, 0, 41, 51);
                                    break;
                                case 6:
                                case 7:
                                case 9:
                                case 11:
                                case 13:
                                case 15:
                                case 17:
                                    UiUtil.drawImageClipped(graphics, this.bigFireImage, camera.toScreenX(this.posX) + 3, camera.toScreenY(this.posY) - 44, 64, 51, 41, 51);
                                    break;
                                default:
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // frame advances after drawing, so the special shot (type 2) is created when
                    // frame becomes 6, right after the seventh drawn frame. When frame reaches 17
                    // the hero returns to state 4 with frame 0.
                    this.frame++;
                    if (this.frame == 6) {
                        spawnShot(0, 0, 2);
                    }
                    if (this.frame == 17) {
                        this.type = 4;
                        this.frame = 0;
                    }
                    break;
                default:
                    break;
            }
            // The countdown runs only on active paints, in every state, after the blink tests have
            // used the current value.
            if (this.blinkTimer > 0) {
                this.blinkTimer--;
            }
        }
    }

    /**
     * Only the walking state moves the hero. Every other state changes only through paint and the
     * key handlers.
     */
    public final void update() {
        switch (this.type) {
            case 1:
                walk();
                break;
            default:
                break;
        }
    }

    /**
     * Moves only while the camera reports the hero as visible. Case 1 moves left, 2 right, 3 up
     * and 4 down.
     */
    private final void walk() {
        if (camera.isVisible(this)) {
            switch (this.animState) {
                case 1:
                    // The bound is tested before the step: from posX 6 a step of -6 is requested,
                    // but from posX 5 none is. On the right, a step still starts from posX 2600.
                    if (this.posX >= 6) {
                        moveX(-6);
                    }
                    break;
                case 2:
                    if (this.posX <= 2600) {
                        moveX(6);
                    }
                    break;
                case 3:
                    // Vertical steps are 3 px and are clamped to the 150..220 band. For example,
                    // posY 152 moving up becomes 149, which is clamped to 150.
                    this.posY -= 3;
                    if (this.posY < 150) {
                        this.posY = 150;
                    }
                    break;
                case 4:
                    this.posY += 3;
                    if (this.posY > 220) {
                        this.posY = 220;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing while the hero is inactive, so hits during the respawn wait are lost. Each hit
     * flashes the screen. With health 5, a hit of 5 reaches 0 and counts as death; health 3 hit
     * for 5 becomes -2.
     */
    public final void damage(int amount) {
        if (this.active) {
            this.game.flashScreen();
            this.health -= amount;
            if (this.health <= 0) {
                // The spot, mode and animState are saved before deactivating. Respawn in paint and
                // the camera in Stage.draw read them while the hero is inactive.
                this.checkpointX = this.posX;
                this.checkpointY = this.posY;
                this.checkpointDirection = this.mode;
                this.checkpointFacing = this.animState;
                this.game.startDeath();
                deactivate();
                this.game.effects.spawn(this.posX, this.posY);
                return;
            }
            // Reached only by a hit the hero survives, because the death path returns before this
            // line.
            this.blinkTimer = 25;
        }
    }

    /**
     * x and y are world coordinates. type 0 is the state-2 shot, 1 the state-3 shot and 2 the
     * special attack.
     */
    private final void spawnShot(int x, int y, int type) {
        Shot shot = new Shot();
        shot.type = type;
        shot.posX = x;
        shot.posY = y;
        // The shot copies the hero's current animState and goes into the game's shots list.
        shot.animState = this.animState;
        this.game.shots.add(shot);
    }

    /**
     * Called when a fire animation ends. Unlike the exit from state 6, it also rewinds frame.
     */
    private final void stand() {
        this.type = 4;
        this.frame = 0;
    }

    // Accepts both game actions and the numeric key codes of the keypad
    public final void keyPressed(int key) {
        // Works only while the hero is alive. In state 2 any key queues the follow-up attack, in
        // state 4 the keys below start actions, and presses in other states are dropped.
        if (this.active) {
            switch (this.type) {
                case 2:
                    this.attackQueued = true;
                    break;
                case 4:
                    // 1, 2, 5, 6 and 8 are the MIDP game actions UP, LEFT, RIGHT, DOWN and FIRE.
                    // 48 to 56 are the key codes of the digit keys 0 to 8.
                    switch (key) {
                        case 1:
                        case 50:
                            // Up and down leave mode alone, so the hero keeps facing the same side
                            // while moving vertically.
                            setMoveUp();
                            this.type = 1;
                            super.resetFrame();
                            break;
                        case 2:
                        case 52:
                            setMoveLeft();
                            this.mode = 1;
                            this.type = 1;
                            super.resetFrame();
                            break;
                        case 5:
                        case 54:
                            setMoveRight();
                            this.mode = 2;
                            this.type = 1;
                            super.resetFrame();
                            break;
                        case 6:
                        case 56:
                            setMoveDown();
                            this.type = 1;
                            super.resetFrame();
                            break;
                        case 8:
                        case 53:
                            this.type = 2;
                            super.resetFrame();
                            break;
                        case 48:
                            // The special attack needs exactly full energy and spends all of it.
                            // Regeneration in paint then refills it from 0.
                            if (this.energy == 150) {
                                this.type = 7;
                                this.energy = 0;
                                super.resetFrame();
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
    }

    /**
     * Releasing any key stops a walk, even a key other than the one that started it. Releases in
     * other states are ignored.
     */
    public final void keyReleased(int key) {
        if (this.active) {
            switch (this.type) {
                case 1:
                    this.type = 4;
                    break;
                default:
                    break;
            }
        }
    }
}
