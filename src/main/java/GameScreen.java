/*
 * Runs the game as a state machine: the base class loop repaints about every 100 ms, and each
 * paint both draws and advances the current state, while keyPressed and handleCommand switch
 * states. Loading runs one step per frame in drawLoading, which creates the stage, hero, layers
 * and markers on the first load and only resets them on later ones. It then moves to the opening
 * dialog or the level map. From the map the flow goes to the briefing, play, and then level clear,
 * death or game over, each timed by frameCounter. dialogShown and chapterDialogPending decide when
 * a DialogPanel mode is set and whether keys go to the dialog or to the hero.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import score.HighScoreStore;
import app.graphics.UiUtil;
import sound.SoundPlayer;

/**
 * 游戏画面，负责：
 * <ul>
 * <li>载入画面与游戏对象的初始化</li>
 * <li>背景音乐的播放与停止</li>
 * <li>各状态下画面的绘制</li>
 * <li>按键处理与菜单命令</li>
 * <li>过关、死亡与游戏结束的判断</li>
 * <li>存档与最高分保存</li>
 * </ul>
 */
public class GameScreen extends GameCanvasBase {

    /**
     * Loaded on entering the all clear or game over screen and set back to null when that screen
     * ends, so it is not kept between runs.
     */
    private Image gameOverImage;

    /**
     * 背景音乐
     */
    private SoundPlayer music;

    /**
     * 对话框
     */
    private DialogPanel input;

    /**
     * 载入画面的当前步骤
     */
    private int introStep = 0;

    /**
     * 首次载入时才创建游戏对象
     */
    private boolean firstFrame;

    /**
     * 下一帧是否闪红屏
     */
    private boolean flashRed = false;

    /**
     * xue.png
     */
    public static Image bloodImage;

    /**
     * 1.png
     */
    public static Image cutImage;

    /**
     * map.png 关卡地图
     */
    public static Image mapImage;

    /**
     * levelsel.png 关卡地图上的位置标记
     */
    public static Image levelSelImage;

    /**
     * 创建画面并载入公共图片
     */
    public GameScreen() {
        super();
        initMusic();
        this.menu = new MenuScreen(this);
        this.input = new DialogPanel(this);
        // Hands this screen to Sprite and ItemList through their static setters, so those classes
        // reach the shared game state without holding a reference of their own.
        Sprite.setGame(this);
        ItemList.setGame(this);
        // While this is true, drawLoading creates new game objects. It is cleared when the first
        // load finishes, so later loads only reset the existing objects.
        firstFrame = true;

        // Each image is loaded only while its static field is null, so a second screen reuses
        // images that are already loaded.
        if (Hero.fireImage == null) {
            Hero.fireImage = UiUtil.loadImage("/images/fire1.png");
        }
        if (Hero.fireImage2 == null) {
            Hero.fireImage2 = UiUtil.loadImage("/images/fire2.png");
        }
        if (bloodImage == null) {
            bloodImage = UiUtil.loadImage("/images/xue.png");
        }
        if (cutImage == null) {
            cutImage = UiUtil.loadImage("/images/1.png");
        }
        if (mapImage == null) {
            mapImage = UiUtil.loadImage("/images/map.png");
        }
        if (levelSelImage == null) {
            levelSelImage = UiUtil.loadImage("/images/levelsel.png");
        }
    }

    /**
     * 创建音乐播放器
     */
    private void initMusic() {
        music = new SoundPlayer();
    }

    /**
     * 开始播放游戏背景音乐
     */
    private final void playMusic() {
        // musicOn holds the music setting, so nothing plays while music is off.
        if (!musicOn) {
            return;
        }
        // The track is loaded and started only when nothing is playing, so calling this again on
        // resume or on a later load does not restart it.
        if (!music.isPlaying()) {
            music.load("/sound/start.mid");
            music.setLoop(-1);
            music.play();
        }
    }

    /**
     * 停止播放当前背景音乐
     */
    private final void stopMusic() {
        // Stopping is also skipped while the setting is off.
        if (!musicOn) {
            return;
        }
        music.stop();
    }

    /**
     * 从菜单读取音乐开关设置
     */
    private void refreshMenu() {
        // Copies the menu's music setting into musicOn, which playMusic and stopMusic check.
        musicOn = menu.isMusicEnabled();
    }

    /**
     * 绘制载入画面，并分步初始化游戏对象
     *
     * @param g
     * @param line 进度条所在的纵坐标
     */
    private final void drawLoading(Graphics g, int line) {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);// 白色进度条
        // The white bar is the full 68-pixel track. The red bar grows by introStep * 68 / 10, so
        // at step 5 it is 34 pixels wide and at step 10 it fills the track.
        g.fillRect(54, line, 68, 5);
        g.setColor(0xff0000);// 红色进度条
        g.fillRect(54, line, introStep * 68 / 10, 5);
        g.setFont(font);
        g.drawString("载入中...", (screenWidth - font.stringWidth("载入中...")) / 2,
                line - font.getHeight(), 0);
        // Each frame runs one step and draws one picture, then introStep++ at the end moves to the
        // next step on the next frame.
        switch (introStep) {
            case 0:
                UiUtil.drawImageClipped(g, cutImage, 67, line - 85, 0, 0,
                        34, 37);
                break;
            case 1:// 读档时先载入存档的关卡
                UiUtil.drawImageClipped(g, cutImage, 80, line - 75, 34, 0,
                        34, 37);
                // In load mode the saved stage is read here, one step before board.loadLevel() in
                // step 2.
                if (loadMode) {
                    new SaveManager().loadStage(this);
                }
                break;
            case 2:
                UiUtil.drawImageClipped(g, Hero.fireImage2, 56, line - 106, 0,
                        0, 80, 73);
                // Step 2 makes the stage on the first load only, but loadLevel runs every time so
                // the stage matches the current level.
                if (firstFrame) {
                    board = new Stage(this);
                }
                board.loadLevel();
                break;
            case 3:
                UiUtil.drawImageClipped(g, cutImage, 80, line - 85, 34, 0,
                        34, 37);
                if (firstFrame) {
                    player = new Hero();
                }
                player.start();
                break;
            case 4:
                UiUtil.drawImageFlipped(g, Hero.fireImage, 29, line - 85,
                        0, 51, 87, 51);
                if (firstFrame) {
                    shots = new ActorLayer();
                }
                shots.clearActors();
                break;
            case 5:
                UiUtil.drawImageFlipped(g, Hero.fireImage, 29, line - 85,
                        0, 102, 73, 51);
                if (firstFrame) {
                    enemies = new StageLayer();
                }
                enemies.buildLayout();
                break;
            case 6:
                UiUtil.drawImageFlipped(g, Hero.fireImage, 29, line - 85,
                        0, 153, 76, 39);
                if (firstFrame) {
                    effects = new ParticleSystem();
                }
                effects.reset();
                break;
            case 7:
                UiUtil.drawImageClipped(g, Hero.fireImage2, 56, line - 106, 0,
                        0, 80, 73);
                if (firstFrame) {
                    items = new MarkerLayer();
                }
                items.buildMarkers();
                break;
            case 8:
                UiUtil.drawImageClipped(g, Hero.fireImage2, 56, line - 106, 0,
                        73, 86, 62);
                refreshMenu();
                break;
            case 9:
                // Arms the mid-level chapter dialog again on every load, so each level can show it
                // once.
                chapterDialogPending = true;
                UiUtil.drawImageClipped(g, Hero.fireImage2, 56, line - 106 + 34, 0,
                        135, 92, 39);
                // When loading a save, the full state is read here and loadMode is cleared.
                // introStep then reaches 10, so the next frame goes on to the level map.
                if (loadMode) {
                    new SaveManager().load(this);
                    loadMode = false;
                } else {
                    if (firstFrame) {
                        // Set to -1 so the introStep++ below leaves it at 0 for the next load. The
                        // state changes to the opening dialog instead of step 10.
                        introStep = -1;
                        input.setMode(DialogPanel.STORY_TEXT);
                        state = STATE_OPENING;
                        playMusic();
                        firstFrame = false;
                    }
                }
                break;
            case 10:
                UiUtil.drawImageFlipped(g, cutImage, 67, line - 85, 0, 0, 34,
                        37);
                // Reset for the next load, as in step 9. Clearing dialogShown lets the briefing
                // that follows the map open its dialog.
                introStep = -1;
                state = STATE_MAP;
                dialogShown = false;
                firstFrame = false;
                playMusic();
                break;
        }
        introStep++;
    }

    /**
     * 重置全部游戏对象
     */
    private final void updateObjects() {
        // Repeats the resets of loading steps 2 to 7 in one call, without the loading screen. This
        // is used when play continues after the hero dies.
        player.start();
        board.loadLevel();
        shots.clearActors();
        enemies.buildLayout();
        effects.reset();
        items.buildMarkers();
    }

    /**
     * 按当前状态绘制画面
     *
     * @param g
     */
    public void paint(Graphics g) {
        switch (state) {
            case STATE_INIT: {
                menu.render(g);
                break;
            }
            case STATE_LOADING: {
                drawLoading(g, 180);
                break;
            }
            // showDialog sets the mode only while no dialog is shown, so calling it each frame
            // sets the mode once.
            case STATE_BRIEFING: {// 关卡开始前的对话框
                board.draw(g);
                items.drawMarkers(g, 0);
                enemies.drawSprites(g);
                player.paint(g);
                board.drawHud(g);
                // showDialog only sets the dialog mode while no dialog is shown, so calling it
                // every frame sets it once.
                showDialog(DialogPanel.BRIEFING_TEXT);
                input.paint(g);
                break;
            }
            case STATE_PLAYING: {
                // The hero is updated before anything is drawn, so this frame draws its new
                // position.
                player.update();
                board.draw(g);

                // 主角
                Vector spriteList = new Vector();
                spriteList.addElement(player);
                // 收集屏幕内的物体
                for (int i = 0; i < items.size(); i++) {
                    // These casts expect items to hold Crate objects, enemies Enemy objects and
                    // effects Explosion objects. Only active, visible ones are collected.
                    Crate actor = (Crate) items.get(i);
                    if (actor.active && board.isVisible(actor)) {
                        spriteList.addElement(actor);
                    }
                }
                for (int i = 0; i < enemies.size(); i++) {
                    Enemy actor = (Enemy) enemies.get(i);
                    if (actor.active && board.isVisible(actor)) {
                        spriteList.addElement(actor);
                    }
                }
                // 爆炸效果
                for (int i = 0; i < effects.size(); i++) {
                    Explosion actor = (Explosion) effects.get(i);
                    if (actor.active && board.isVisible(actor)) {
                        spriteList.addElement(actor);
                    }
                }
                // Sorting by posY draws sprites lower on screen later, so they overlap the ones
                // behind them.
                sortByDepth(spriteList);// 根据y坐标对图像进行排序
                for (int i = 0; i < spriteList.size(); i++) {
                    Sprite actor = (Sprite) spriteList.elementAt(i);
                    actor.paint(g);
                }
                // Shots are drawn after the sorted sprites, so they always appear on top of them.
                shots.updateAndDrawActors(g);

                board.drawHud(g);

                // 闪红屏
                if (flashRed) {
                    // The flag is cleared as soon as it is used, so the red fill covers only one
                    // frame.
                    flashRed = false;
                    g.setColor(0xff0000);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                }
                // 到达指定位置后弹出对话框
                if (level == 1 && player.posX > 1500 && chapterDialogPending) {
                    showDialog(DialogPanel.CHAPTER_TEXT);
                    input.paint(g);
                }
                else if (level == 3 && player.posX > 2500 && chapterDialogPending) {
                    showDialog(DialogPanel.CHAPTER_TEXT);
                    input.paint(g);
                } else if (level == 4 && player.posX > 1500 && chapterDialogPending) {
                    showDialog(DialogPanel.CHAPTER_TEXT);
                    input.paint(g);
                } else if (level == 5 && player.posX > 2500 && chapterDialogPending) {
                    showDialog(DialogPanel.CHAPTER_TEXT);
                    input.paint(g);
                } else if (level == 7 && player.posX > 2500 && chapterDialogPending) {
                    showDialog(DialogPanel.CHAPTER_TEXT);
                    input.paint(g);
                } else if (level == 8 && player.posX > 2500 && chapterDialogPending) {
                    showDialog(DialogPanel.CHAPTER_TEXT);
                    input.paint(g);
                }
                // 到达终点后过关
                if (player.posX >= board.cameraX + 128 && level != 3) {
                    if (level != 3) {
                        if (level != 5) {
                            if (level != 7) {
                                if (level != 8) {
                                    setLevelClearState();
                                }
                            }
                        }
                    }
                }
                break;
            }
            case STATE_LEVEL_CLEAR: {// 过关
                board.draw(g);
                items.drawMarkers(g, 0);
                shots.updateAndDrawActors(g);
                player.paint(g);
                items.drawMarkers(g, 1);
                effects.paint(g);
                board.drawHud(g);
                frameCounter++;
                // The first frame clears the dialog flag so showDialog can open the mode 8
                // dialog.
                if (frameCounter == 1) {
                    dialogShown = false;
                    showDialog(DialogPanel.ENDING_TEXT);
                }
                input.paint(g);
                // After 41 frames, about four seconds at the loop's pacing, play moves on. The
                // final level leads to the all clear screen, and any other level loads the next
                // one.
                if (frameCounter > 40) {
                    // 重置帧计数器
                    frameCounter = 0;
                    // 最后一关，进入通关画面
                    if (level >= 8) {
                        state = STATE_ALL_CLEAR;
                    } else {
                        // 进入下一关的载入画面
                        level++;
                        state = STATE_LOADING;
                    }
                }
                break;
            }
            case STATE_HERO_DEAD: {// 主角死亡
                board.draw(g);
                items.drawMarkers(g, 0);
                enemies.drawSprites(g);
                shots.updateAndDrawActors(g);
                player.paint(g);
                items.drawMarkers(g, 1);
                effects.paint(g);
                board.drawHud(g);
                frameCounter++;
                // After 21 frames one life is taken. With 1 life left this reaches 0 and the game
                // is over. With 3 lives it drops to 2 and play resumes without resetting the
                // objects.
                if (frameCounter > 20) {
                    // 生命减一
                    lives--;
                    if (lives < 1) {
                        setGameOverState();
                    } else {
                        state = STATE_PLAYING;
                    }
                    frameCounter = 0;
                }
                break;
            }
            case STATE_ALL_CLEAR: {// 全部通关画面
                if (gameOverImage == null) {
                    gameOverImage = UiUtil
                            .loadImage("/images/over.png");
                }
                // 上半截
                UiUtil.drawImageClipped(g, gameOverImage,
                        (screenWidth - gameOverImage.getWidth()) / 2, 70, 0, 0,
                        gameOverImage.getWidth(), 52);
                frameCounter++;
                if (frameCounter > 25) {
                    // 重置帧计数器
                    frameCounter = 0;
                    // After 26 frames the image is released and handleCommand goes to the main
                    // menu, which also saves the high score.
                    gameOverImage = null;
                    // 返回主菜单
                    handleCommand("主菜单");
                }
                break;
            }
            case STATE_GAME_OVER: {// 游戏失败画面
                if (gameOverImage == null) {
                    gameOverImage = UiUtil
                            .loadImage("/images/over.png");
                }
                // 下半截
                UiUtil.drawImageClipped(g, gameOverImage,
                        (screenWidth - gameOverImage.getWidth()) / 2, 70, 0, 52,
                        gameOverImage.getWidth(), 52);
                frameCounter++;
                if (frameCounter > 25) {
                    // 重置帧计数器
                    frameCounter = 0;
                    gameOverImage = null;
                    // 返回主菜单
                    handleCommand("主菜单");
                }
                break;
            }
            case STATE_OPENING: {// 开场对话框
                if (dialogShown) {
                    showDialog(DialogPanel.STORY_TEXT);
                }
                // Draws the opening dialog whose mode drawLoading set in step 9. Key presses page
                // through it.
                input.paint(g);
                break;
            }
            case STATE_MAP: {// 关卡地图界面
                // 清屏
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // 居中绘制地图
                g.drawImage(mapImage, (screenWidth - mapImage.getWidth()) / 2,
                        (screenHeight - mapImage.getHeight()) / 2, 0);
                // 绘制动画
                drawLevelTransition(g);
                // frameCounter also drives the marker animation in drawLevelTransition, and after
                // 21 frames the briefing starts.
                frameCounter++;
                if (frameCounter > 20) {
                    // 重置计数器
                    frameCounter = 0;
                    // 进入关卡开始前的对话框
                    state = STATE_BRIEFING;
                }
                break;
            }
        }
    }

    /**
     * 游戏失败，显示出失败的画面
     */
    public void setGameOverState() {
        state = STATE_GAME_OVER;
    }

    /**
     * 保存最高分
     */
    private final void saveHighScore() {
        HighScoreStore store = new HighScoreStore();
        int[] highScores = store.load();
        // Only the fifth entry is compared and replaced, and only when this score is strictly
        // higher. The array from load must have at least five entries.
        if (highScores[4] < score) {
            highScores[4] = score;
            store.save(highScores);
        }
    }

    /**
     * 监听按键动作
     *
     * @param keyCode
     */
    public void keyPressed(int keyCode) {
        // In every state the key is mapped the same way.
        int action = mapKey(keyCode);
        switch (state) {
            case STATE_INIT: {
                // While dialogShown is set, the first key only clears it and is not passed to the
                // menu.
                if (dialogShown) {
                    // While dialogShown is set in the menu state, the first key press only clears
                    // it and never reaches the menu.
                    dialogShown = false;
                } else {
                    menu.handleKey(action);
                }
                break;
            }
            case STATE_BRIEFING:
            case STATE_OPENING:
                // The result of advancePage becomes dialogShown, so the dialog counts as shown for
                // as long as advancePage returns true.
                dialogShown = input.advancePage();
                break;
            case STATE_PLAYING: {
                // While any chapter dialog condition holds, keys turn its pages and do not reach
                // the hero. A false result clears chapterDialogPending, which hides the dialog for
                // the rest of the level.
                if (level == 1 && player.posX > 1500 && chapterDialogPending) {
                    chapterDialogPending = input.advancePage();
                } else if (level == 3 && player.posX > 2500 && chapterDialogPending) {
                    chapterDialogPending = input.advancePage();
                } else if (level == 4 && player.posX > 1500 && chapterDialogPending) {
                    chapterDialogPending = input.advancePage();
                } else if (level == 5 && player.posX > 2500 && chapterDialogPending) {
                    chapterDialogPending = input.advancePage();
                } else if (level == 7 && player.posX > 2500 && chapterDialogPending) {
                    chapterDialogPending = input.advancePage();
                } else if (level == 8 && player.posX > 2500 && chapterDialogPending) {
                    chapterDialogPending = input.advancePage();
                } else {
                    switch (action) {
                        // mapKey passes -6 through unchanged, so it is matched here as a raw key
                        // code.
                        case -6:// 打开游戏菜单
                            handleCommand("游戏菜单");
                            return;
                        case Canvas.KEY_POUND:// #键保存游戏进度
                            handleCommand("保存进度");
                            // Play shows no save dialog, so it returns at once.
                            handleCommand("保存进度返回");
                            return;
                    }
                    // 其余按键交给主角处理
                    player.keyPressed(action);
                }
                break;
            }
            case STATE_ENDING: {
                handleCommand("退出游戏");// 任意按键退出游戏
                break;
            }
        }
    }

    /**
     * 关卡地图上的位置标记动画
     *
     * @param g
     */
    public void drawLevelTransition(Graphics g) {
        // The marker starts near the map's top left and moves over the 20 map frames. For level 2
        // it slides 50 pixels right: at frameCounter 10 the x offset is 18 + 50 * 10 / 20 = 43.
        switch (level) {
            case 1:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 18, (screenHeight - mapImage.getHeight()) / 2 - 23 + 75,
                        0);
                break;
            case 2:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 18 + 50 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 73,
                        0);
                break;
            case 3:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 18 + 52 + 30 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 73
                        - 11 * frameCounter / 20,
                        0);
                break;
            case 4:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 100 + 30 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 62
                        + 11 * frameCounter / 20, 0);
                break;
            case 5:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 130 - 53 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 71
                        - 46 * frameCounter / 20, 0);
                break;
            case 6:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 76 - 19 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 25
                        - 7 * frameCounter / 20, 0);
                break;
            case 7:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 57 - 28 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 19 - 1
                        + 18 * frameCounter / 20, 0);
                break;
            case 8:
                g.drawImage(levelSelImage, (screenWidth - mapImage.getWidth())
                        / 2
                        + 29 + 28 * frameCounter / 20,
                        (screenHeight - mapImage.getHeight()) / 2 - 23 + 36
                        + 12 * frameCounter / 20, 0);
                break;
        }
    }

    /**
     * 监听键释放动作
     *
     * @param keyCode
     */
    public void keyReleased(int keyCode) {
        int action = mapKey(keyCode);
        if (state == STATE_PLAYING) {// 通知主角按键已释放
            // Releases are handled only during play, so key releases in other states are ignored.
            player.keyReleased(action);
        }
    }

    /**
     * 数字键、软键和#键保持原值，其余按键转换为游戏动作
     *
     * @param keyCode
     */
    private final int mapKey(int keyCode) {
        int action;
        // Digit keys, -6, -7 and the pound key keep their raw codes so the switches can match
        // them. Every other key becomes a Canvas game action through getGameAction.
        if ((keyCode >= '0' && keyCode <= '9') || keyCode == -6
                || keyCode == -7 || keyCode == KEY_POUND) {
            action = keyCode;
        } else {
            action = getGameAction(keyCode);
        }
        return action;
    }

    /**
     * 处理菜单命令
     *
     * @param cmd
     */
    public final void handleCommand(String cmd) {
        // Commands are matched by exact string, so a caller must pass the same literal that is
        // tested here.
        if (cmd.equals("主菜单")) {
            // Leaving for the main menu ends the run, so the high score is saved here. Opening the
            // in-game menu does not save it.
            stopMusic();
            // The high score is saved only when going back to the main menu, not when the in-game
            // menu opens.
            saveHighScore();
            state = STATE_INIT;
            menu.handleCommand("主菜单");
        } else if (cmd.equals("游戏菜单")) {// 暂停游戏
            stopMusic();
            state = STATE_INIT;
            menu.handleCommand("游戏菜单");
        } else if (cmd.equals("保存进度")) {
            openSaveMenu();
        } else if (cmd.equals("保存进度返回")) {
            dialogShown = false;
        } else if (cmd.equals("新游戏")) {
            setLoadMode(false);
        } else if (cmd.equals("继续游戏")) {
            refreshMenu();
            playMusic();
            state = STATE_PLAYING;
        } else if (cmd.equals("主角死亡继续")) {
            // After a death, all objects are reset and play starts again.
            updateObjects();
            state = STATE_PLAYING;
        } else if (cmd.equals("开始游戏")) {
            state = STATE_PLAYING;
        } else if (cmd.equals("保存进度")) {
            openSaveMenu();
        } else if (cmd.equals("载入进度")) {
            setLoadMode(true);
        } else if (cmd.equals("游戏结束")) {
            state = STATE_GAME_OVER;
        } else if (cmd.equals("退出游戏")) {
            stopMusic();
            // stopLoop sets stopped, so runLoop returns after its current pass.
            stopLoop();
        }
    }

    /**
     * 下一帧闪红屏
     */
    public final void flashScreen() {
        // Only sets a flag. The red fill itself happens in the next play frame.
        flashRed = true;
    }

    /**
     * 主角死亡，进入死亡状态
     */
    public final void startDeath() {
        state = STATE_HERO_DEAD;
    }

    /**
     * 保存游戏进度
     */
    private final void openSaveMenu() {
        SaveManager slot = new SaveManager();
        // 保存
        slot.save(this);
        // 显示存档提示对话框
        input.setMode(DialogPanel.BLANK);
        // 暂停，等待返回
        dialogShown = true;
    }

    /**
     * 隐藏
     */
    public void hideNotify() {
        pauseGame();
    }

    /**
     * 呈现
     */
    public void showNotify() {
        resumeGame();
    }

    /**
     * 暂停游戏，停止刷新画面
     */
    private void pauseGame() {
        if (state == STATE_PLAYING) {
            // A release with action 0 is sent to the hero before the game menu opens, so input
            // held when the screen hides does not carry over.
            player.keyReleased(0);
            dialogShown = false;
            handleCommand("游戏菜单");
        }
        // Repainting stops in every state, not only during play. showNotify turns it back on.
        repaintEnabled = false;
    }

    /**
     * 恢复刷新画面
     */
    private void resumeGame() {
        repaintEnabled = true;
    }

    /**
     * 若当前没有对话框，则以指定模式弹出对话框
     *
     * @param mode
     */
    public final void showDialog(byte mode) {
        // The mode is set only when no dialog is showing, so a dialog that is already open is
        // never replaced.
        if (!dialogShown) {
            dialogShown = true;
            input.setMode(mode);
        }
    }

    /**
     * 以 chapterDialogPending 为标志弹出指定模式的对话框
     *
     * @param mode 对话框模式
     */
    public final void showChapterDialog(byte mode) {
        // Same guard as showDialog, but on chapterDialogPending.
        if (!chapterDialogPending) {
            // Works like showDialog, but on chapterDialogPending, so it sets the mode only while
            // no chapter dialog is pending.
            chapterDialogPending = true;
            input.setMode(mode);
        }
    }

    /**
     * 冒泡排序，根据y坐标对图像进行排序
     *
     * @param vector
     */
    private void sortByDepth(Vector vector) {
        int n = vector.size();
        for (int i = 0; i < n - 1; i++) {
            for (int j = 0; j < n - i - 1; j++) {
                Sprite actor1 = (Sprite) vector.elementAt(j);
                Sprite actor2 = (Sprite) vector.elementAt(j + 1);
                // The strict comparison leaves sprites with equal posY in their original order.
                // The hero, added first, therefore stays under items and enemies that share its
                // posY.
                if (actor1.posY > actor2.posY) {
                    vector.setElementAt(actor2, j);
                    vector.setElementAt(actor1, j + 1);
                }
            }
        }
    }

}
