/*
 * Explosion sprite that plays once, drawing successive frames cut side by side from one shared
 * image and deactivating itself after the last one. loadExplodeImage must run before the first
 * paint, since paint draws from that static image. save and load only hand the stream to Sprite,
 * so no state of this class beyond Sprite's is stored.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

public class Explosion extends Sprite {
    // 常量定义
    public static final byte TYPE_EXPLODE = 1;  // 爆炸类型常量

    /**
     * 默认构造函数
     */
    public Explosion() {}
    /**
     * Shared by every explosion and loaded once, on the first call to loadExplodeImage.
     */
    private static Image explodeImage;  // 爆炸图片

    /**
     * 主构造函数
     *
     * @param x    X坐标
     * @param y    Y坐标
     * @param type 爆炸类型
     */
    public Explosion(int x, int y, int type) {
        // 激活
        activate();
        this.posX = x;
        this.posY = y;
        this.type = type;

        // 根据类型设置尺寸
        switch (this.type) {
            // Only type 1 sets a size and resets the frame; any other type keeps Sprite's
            // defaults, and paint draws nothing for it.
            case TYPE_EXPLODE:
                // One frame is 28 by 35 pixels, and the frames sit side by side in the image.
                this.width = 28;
                this.height = 35;
                resetFrame();
                break;
        }
    }

    /**
     * 保存爆炸状态
     *
     * @param dos 数据输出流
     */
    public final void save(DataOutputStream dos) {
        // 调用父类保存方法
        super.save(dos);

    }

    /**
     * 加载爆炸状态
     *
     * @param dis 数据输入流
     */
    public final void load(DataInputStream dis) {
        // 调用父类加载方法
        super.load(dis);

    }

    /**
     * 加载爆炸图片
     */
    public static void loadExplodeImage() {
        if (explodeImage == null) {
            explodeImage = UiUtil.loadImage("/images/explode.png");
        }
    }

    /**
     * 绘制爆炸效果
     *
     * @param g 图形上下文
     */
    public void paint(Graphics g) {
        switch (type) {
            // 爆炸
            case TYPE_EXPLODE: {
                // The source x is width times frame, so frame 2 reads from x 56. The sprite is
                // drawn height pixels above posY, so posY marks its bottom edge.
                UiUtil.drawImageClipped(g, explodeImage, camera
                        .toScreenX(posX), camera.toScreenY(posY) - height,
                        width * frame, 0, width, height);
                // 如果动画播放完毕
                if (frame >= 4) {
                    // Frame 4 is drawn before this check ends the explosion, so the last frame
                    // still shows for one paint.
                    deactivate();
                } else {
                    nextFrame();
                }
                break;
            }
        }
    }
}
