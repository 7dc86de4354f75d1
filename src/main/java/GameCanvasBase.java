import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.graphics.UiUtil;

/**
 * 游戏画布基类
 */
public class GameCanvasBase extends Canvas {

    public static final boolean DEBUG = false;

    // 屏幕分辨率
    public final int screenWidth = 176;
    public final int screenHeight = 220;

    /**
     * Content area is 172 x 182 for the 176 x 220 screen.
     */
    public final int contentWidth = screenWidth - 4;
    public final int contentHeight = screenHeight - 38;

    // 游戏状态定义
    public static final byte STATE_INIT = 0;    // 初始状态，显示菜单
    public static final byte STATE_LOADING = 1;  // 载入状态
    public static final byte STATE_BRIEFING = 2;     // 关卡开始前的对话框
    public static final byte STATE_PLAYING = 3;  // 游戏进行中
    public static final byte STATE_LEVEL_CLEAR = 5;   // 过关
    public static final byte STATE_HERO_DEAD = 7;     // 主角死亡
    public static final byte STATE_ALL_CLEAR = 8;     // 全部通关画面
    public static final byte STATE_GAME_OVER = 9;      // 游戏失败画面
    public static final byte STATE_ENDING = 10;  // 按任意键退出游戏
    public static final byte STATE_OPENING = 11;    // 开场对话框
    public static final byte STATE_MAP = 12;    // 关卡地图

    public byte state;  // 当前游戏状态
    public int level;  // 当前关卡
    public int lives;  // 玩家剩余生命数
    public int progress;
    public int score; // 游戏得分
    /**
     * 背景音乐开关
     */
    public boolean musicOn = true;

    // 游戏元素
    public Stage board;  // 游戏关卡对象
    public ActorLayer shots;  // 游戏演员对象
    public StageLayer enemies;
    public ParticleSystem effects;  // 爆炸效果
    public MarkerLayer items;
    public Hero player;  // 玩家对象
    public MenuScreen menu;  // 菜单屏幕

    // 字体
    public final Font font = UiUtil.defaultFont;  // 默认字体

    public int frameCounter;  // 帧计数器
    /**
     * Marks that a dialog is showing. showDialog only opens a dialog while it is false.
     */
    public boolean dialogShown;  // 对话框显示标志
    public boolean chapterDialogPending;  // 关卡出口对话框标志
    /**
     * 加载模式标志
     * true:读档
     * false:重新游戏
     */
    public boolean loadMode;  // 加载模式标志
    public volatile boolean repaintEnabled = true;  // 重绘控制标志
    /**
     * 真表示主循环终止
     */
    public volatile boolean stopped = false;  // 主循环终止标志

    /**
     * 构造函数，初始化游戏系统
     */
    public GameCanvasBase() {
        super();
        setFullScreenMode(true);
        state = STATE_INIT;
    }

    /**
     * 设置加载模式
     *
     * @param isLoad 是否为加载模式
     */
    public void setLoadMode(boolean isLoad) {
        loadMode = isLoad;
        // A new game resets lives, score, level and energy delay. In load mode they stay until
        // loadState reads the save.
        if (!isLoad) {
            lives = 3;
            score = 0;
            level = 1;
            Hero.energyRegenDelay = 8;
        }
        // Both modes go through the loading screen.
        state = STATE_LOADING;
    }

    /**
     * 保存游戏状态
     *
     * @param dos 数据输出流
     */
    public final void saveState(DataOutputStream dos) {
        try {
            // Field order here must match loadState exactly: level, lives, score, then player,
            // board, enemies, shots, effects, items.
            dos.writeInt(level);
            dos.writeInt(lives);
            dos.writeInt(score);
        } catch (Exception e) {
            // An error on the header is only printed, and the object sections are still written.
            e.printStackTrace();
        }

        player.save(dos);// 保存主角信息
        board.save(dos);// 保存关卡信息
        enemies.save(dos);
        shots.save(dos);// 保存演员信息
        effects.save(dos);// 保存爆炸效果
        items.save(dos);
    }

    /**
     * 加载游戏状态
     *
     * @param dis 数据输入流
     */
    public final void loadState(DataInputStream dis) {
        try {
            // Reads in the same order saveState writes. A change to one needs the same change to
            // the other.
            level = dis.readInt();
            lives = dis.readInt();
            score = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        player.load(dis);
        board.load(dis);// 恢复关卡状态
        enemies.loadSprites(dis);
        shots.loadActors(dis);
        effects.load(dis);
        items.loadMarkers(dis);
    }

    /**
     * 设置过关状态
     */
    public final void setLevelClearState() {
        state = STATE_LEVEL_CLEAR;
    }

    /**
     * 运行游戏主循环
     *
     * @return 循环是否终止
     */
    public boolean runLoop() {
        while (!stopped) {
            // 如果禁用重绘，跳过本次循环
            if (!repaintEnabled) {
                continue;
            }
            // 记录开始时间
            long startTime = System.currentTimeMillis();
            // 请求重绘并处理重绘
            repaint();
            // Waits for paint to finish, so the timing below covers the whole frame.
            serviceRepaints();
            // 计算处理时间
            long processTime = System.currentTimeMillis() - startTime;
            // 控制游戏帧率
            if (processTime < 100) {
                try {
                    Thread.sleep(100 - processTime);
                } catch (Exception e) {
                    // 忽略中断异常
                }
            }
        }
        return stopped;
    }

    /**
     * 停止游戏主循环
     */
    public final void stopLoop() {
        stopped = true;
    }

    /**
     * 游戏绘图方法
     *
     * @param g 图形上下文
     */
    public void paint(Graphics g) {
        // 空实现，由子类重写

    }
}
