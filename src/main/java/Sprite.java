/*
 * Base class for game objects, holding position, velocity, size, animation frame, type and an
 * active flag. It also holds static references to the game and the camera, shared by every
 * instance. Subclasses override paint and may extend save and load, which write and read ten
 * fields in a fixed order. posX is the left edge and posY the bottom edge, with height extending
 * upward, as overlaps shows.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {

    public int mode = 2;
    public static final byte MOVE_LEFT = 1;
    public static final byte MOVE_RIGHT = 2;
    public static final byte MOVE_UP = 3;
    public static final byte MOVE_DOWN = 4;
    public static final byte DIR_LEFT = 1;
    public static final byte DIR_RIGHT = 2;
    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public int width;
    public int height;
    public boolean active;
    public int frame;
    public int type;
    public int animState;
    public int variant;
    public static GameScreen game;
    public static Stage camera;

    public static void setGame(GameScreen gs) {
        game = gs;
    }

    /**
     * load must read exactly these ten fields in this order, and subclasses append their own
     * fields after them; mode and variant are not written.
     */
    public void save(DataOutputStream dos) {
        try {
            dos.writeBoolean(active);
            dos.writeInt(posX);
            dos.writeInt(posY);
            dos.writeInt(width);
            dos.writeInt(height);
            dos.writeInt(frame);
            dos.writeInt(type);
            dos.writeInt(animState);
            dos.writeInt(velX);
            dos.writeInt(velY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void load(DataInputStream dis) {
        try {
            active = dis.readBoolean();
            posX = dis.readInt();
            posY = dis.readInt();
            width = dis.readInt();
            height = dis.readInt();
            frame = dis.readInt();
            type = dis.readInt();
            animState = dis.readInt();
            velX = dis.readInt();
            velY = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Once frame has reached maxFrames it wraps to 0, so frames run from 0 to maxFrames inclusive,
     * e.g. maxFrames 3 gives 0, 1, 2, 3, 0.
     */
    public final void advance(int maxFrames) {
        if (frame >= maxFrames) {
            resetFrame();
        } else {
            nextFrame();
        }
    }

    /**
     * Not final, so a subclass may change how a frame advances; advance calls it.
     */
    public void nextFrame() {
        frame++;
    }

    public final void resetFrame() {
        frame = 0;
    }

    public final void setMoveRight() {
        animState = MOVE_RIGHT;
    }

    public final void setMoveLeft() {
        animState = MOVE_LEFT;
    }

    public final void setMoveUp() {
        animState = MOVE_UP;
    }

    public final void setMoveDown() {
        animState = MOVE_DOWN;
    }

    public final void moveX(int dx) {
        posX += dx;
    }

    public final void moveY(int dy) {
        posY += dy;
    }

    public final void move() {
        posX += velX;
        posY += velY;
    }

    public final void activate() {
        active = true;
    }

    public final void deactivate() {
        active = false;
    }

    public void paint(Graphics g) {
        // Override in subclasses to render the sprite.
    }

    /**
     * Two boxes overlap when each starts before the other ends on both axes, so edges that only
     * touch do not count: a 10-wide box at x 0 and one at x 10 give 10 > 10, which is false.
     */
    public final boolean overlaps(Sprite other) {
        return posX + width > other.posX
                && posX < other.posX + other.width
                && posY - height < other.posY
                && posY > other.posY - other.height;
    }
}
