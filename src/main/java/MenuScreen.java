/*
 * Drives the game's out-of-play screens as one state machine keyed by the field screen: a
 * three-stage splash, the main menu, the in-game menu, settings, a four-section help viewer, an
 * info text page and a score list. The host calls render once per frame and handleKey once per key
 * press. render paints the current screen and also advances the splash timers. handleKey moves the
 * selection fields (selected, soundOption, helpPage, cursor, infoPage) and, on confirm, either
 * switches screen or sends a command string to the GameScreen listener, partly through
 * handleCommand. All drawing cuts frames out of image strips with UiUtil.drawImageClipped on a
 * fixed 176x220 layout.
 */
import app.graphics.UiUtil;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuScreen {
    /**
     * Of these constants, handleKey uses only key1 and key6 as case labels; because they are final
     * with constant initializers, they are constant expressions and may serve as switch labels.
     */
    private final byte key1 = 1;
    private final byte key2 = 2;
    private final byte key3 = 3;
    private final byte key4 = 4;
    private final byte key5 = 5;
    private final byte key6 = 6;
    private final byte key7 = 7;
    private final byte key8 = 8;
    private final byte key9 = 9;
    /**
     * Screen ids: 8, 9 and 1 are splash stages, 2 the main menu, 3 settings, 4 help, 5 the in-game
     * menu, 6 scores and 7 the info text. Starting at 8 makes render open with the splash
     * sequence.
     */
    private int screen = 8;
    /**
     * Row index, 0 to 5, shared by the main menu and the in-game menu; handleCommand resets it to
     * 0 on 主菜单 and 游戏菜单.
     */
    private int selected;
    private Image mainImage;
    private Image gameImage;
    private Image logoImage;
    private Image settingsImage;
    /**
     * Fixed canvas size used for clearing and centring instead of querying the display.
     */
    private final int screenWidth = 176;
    private final int screenHeight = 220;
    private final Font font = UiUtil.defaultFont;
    /**
     * Filled by checkSave; while false, main-menu navigation never lands on row 1 (载入进度).
     */
    private boolean hasSave;
    private boolean canSave = true;
    /**
     * Pending settings row, 0 or 1. It becomes musicEnabled only on confirm, where 0 means on, and
     * is rebuilt from musicEnabled on cancel.
     */
    private int soundOption;
    private boolean musicEnabled = true;
    /**
     * While false, help shows the four-row section list with helpPage as its selection; while
     * true, it shows the text of section helpPage.
     */
    private boolean helpOpen = false;
    private int helpPage = 0;
    private Image buttonImage;
    private Image arrowImage;
    private final String[] controlsText = {
            "T菜单操作",
            "上/下键：移动光标",
            "左软/确定键：确定",
            "右软键：返回",
            "T游戏操作",
            "5/确定键：攻击",
            "4/左方向键：向左移动",
            "6/右方向键：向右移动",
            "2/上方向键：向上移动",
            "8/下方向键：向下移动",
            "0键：使用必杀",
            "#键：保存游戏",
            "左软键：调出菜单"
    };
    /**
     * 14 entries, exactly the two seven-line slices 0-7 and 7-14 that the story page can reach.
     */
    private final String[] storyText = {
            "混沌之初，创造神奥",
            "忒斯与掌管风、火、",
            "水、土的4神龙共同",
            "创造了纯净的世界,",
            "但一直觊觎众神王位",
            "的破坏神伊利德的嫉",
            "恨，于是他与同样心",
            "怀叵测的暗黑巨龙玛",
            "苏斯合作，打算引诱",
            "纯净世界中隐藏的黑",
            "暗之心，为此人类堕",
            "落成为了他们夺取世",
            "界的工具，人类将何", "去何从…"
    };
    private final String[] tipsText = {
            "玩家控制角色利用手",
            "中的长剑与敌人战斗，",
            "战斗中可以打开各种",
            "宝箱和木桶得到道具，",
            "依靠这些道具提高自",
            "己的能力。如宝剑可",
            "以增强攻击力，戒指",
            "可以提高魔法的恢复",
            "速度，而得到血瓶和",
            "魔法药水便能恢复一",
            "定的生命和魔法值。 "
    };
    private final String[] itemText = {
            "红瓶：增加50点血",
            "蓝瓶：增加70点魔法",
            "戒指：加快魔法恢复",
            "速度",
            "金币：增加30分",
            "宝剑：增加攻击力"
    };
    /**
     * Page within an open help section; reset to 0 each time a section is opened from the list.
     */
    private int cursor = 0;
    private final int margin = 25;
    /**
     * Page of the info screen; set to 0 each time it is entered from the main menu.
     */
    private int infoPage = 0;
    private final int spacing = 25;
    private Image helpImage;
    private GameScreen listener;
    /**
     * Screen that settings and help return to; only screens 2 and 5 open them, so it holds one of
     * those two.
     */
    private int previousScreen;
    private Image flagImage;
    private Image panelImage;
    /**
     * Height of one label row in the menu label strips; row i starts at source y i*13.
     */
    private byte frameHeight = 13;
    /**
     * Animation counter cycling 0 to 5, advanced once per drawPanelWithArrows call. The flag
     * cursors use frame animFrame/2, giving source x 0, 0, 29, 29, 58, 58, so each flag frame
     * lasts two draws. The left flag sits at x-33 and the flipped copy at x+83.
     */
    private int animFrame = 0;
    /**
     * Height of one button frame in itemback; rows are stacked panelHeight+1 = 26 pixels apart.
     */
    private byte panelHeight = 25;
    /**
     * Values listed by drawScores, one row each in array order.
     */
    private int[] scores;
    /**
     * Counts render calls spent in the current splash stage.
     */
    private int splashTimer = 0;

    /**
     * All images except the logo load here and are kept for the object's life; render replaces the
     * logo stage by stage. checkSave runs here so the first main-menu key press already knows
     * whether to skip row 1.
     */
    public MenuScreen(GameScreen listener) {
        // 初始化
        this.listener = listener;
        // -加载资源 图片
        // --主菜单
        mainImage = UiUtil.loadImage("/images/main.png");
        // --游戏菜单
        gameImage = UiUtil.loadImage("/images/game.png");
        // --启动画面
        logoImage = UiUtil.loadImage("/images/logo1.png");
        // --设置菜单
        settingsImage = UiUtil.loadImage("/images/set.png");
        // --帮助菜单
        helpImage = UiUtil.loadImage("/images/help.png");
        // --光标图片
        flagImage = UiUtil.loadImage("/images/flag.png");
        // --菜单项背景（非游戏界面）
        panelImage = UiUtil.loadImage("/images/itemback.png");
        // --确定/返回按钮
        buttonImage = UiUtil.loadImage("/images/okcancel.png");
        // --上下箭头
        arrowImage = UiUtil.loadImage("/images/up.png");
        // -检测存档
        checkSave();
    }

    // 检测存档
    private void checkSave() {
        // A new SaveManager is built on every check, so hasSave reflects the save state at the
        // moment of the call.
        hasSave = new SaveManager().isLoaded();
    }

    /**
     * 绘制带箭头面板
     */
    private void drawPanelWithArrows(Graphics g, int x, int y, int step, int count, int currentSelection) {
        // 绘制按钮背景面板
        drawButtonColumn(g, x, y, count, step, currentSelection);
        // 绘制左侧光标
        UiUtil.drawImageClipped(g, flagImage, x - 33, y + step * currentSelection + 4, 29 * (animFrame / 2), 0, 29, 14);
        // 绘制右侧光标
        UiUtil.drawImageFlipped(g, flagImage, x + 83, y + step * currentSelection + 4, 29 * (animFrame / 2), 0, 29, 14);
        // 动画计数器
        animFrame = (animFrame + 1) % 6;
    }

    /**
     * 绘制按钮背景面板
     */
    public final void drawButtonColumn(Graphics g, int x, int y, int count, int step, int currentSelection) {
        // 清屏
        g.setColor(0);
        // The full screen is cleared first, so callers must draw this column before any labels,
        // cursors or buttons.
        g.fillRect(0, 0, screenWidth, screenHeight);
        // 绘制所有按钮（静态状态）
        for (int i = 0; i < count; i++) {
            // Every row first gets the idle frame at source y 0. The selected row is then
            // overdrawn with the frame at 25*(animFrame%3+1), that is source y 25, 50 or 75;
            // animFrame 4 picks 50. drawPanelWithArrows increments animFrame only after this call,
            // so the highlight and both flags use the same counter value.
            UiUtil.drawImageClipped(g, panelImage, x, y + step * i, 0, 0, 79, 25);
        }
        // 绘制当前选中按钮（高亮状态）
        UiUtil.drawImageClipped(g, panelImage, x, y + step * currentSelection, 0, 25 * (animFrame % 3 + 1), 79, 25);
    }

    /**
     * 清屏
     */
    public final void clearScreen(Graphics g) {
        // Fills black over the fixed 176x220 area, whatever the Graphics clip is.
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }

    /**
     * 绘制确认按钮
     */
    private final void drawOkButton(Graphics g) {
        // OK icon: the left 13x14 cell of okcancel, placed at (6,202) in the bottom-left corner.
        UiUtil.drawImageClipped(g, buttonImage, 6, 202, 0, 0, 13, 14);
    }

    /**
     * 绘制取消按钮
     */
    private final void drawCancelButton(Graphics g) {
        // Cancel icon: the cell at source x 13, placed at (157,202) so it ends at x 170, mirroring
        // the OK icon's 6-pixel margin.
        UiUtil.drawImageClipped(g, buttonImage, 157, 202, 13, 0, 13, 14);
    }

    /**
     * 绘制上下箭头
     */
    private final void drawScrollArrows(Graphics g, int currentPage, int maxPages) {
        // Both arrows share x 82: the up cell (source y 0) sits at y 200 and the down cell (source
        // y 9) just below it at y 210.
        int arrowX = 82, arrowY = 200;
        // 绘制下箭头（如果还有更多页面）
        if (currentPage < maxPages) {
            // With maxPages 1, page 0 shows only the down arrow and page 1 only the up arrow; with
            // maxPages 0, page 0 shows neither.
            UiUtil.drawImageClipped(g, arrowImage, arrowX, arrowY + 10, 0, 9, 12, 9);
        }
        // 绘制上箭头（如果不是第一页）
        if (currentPage > 0) {
            UiUtil.drawImageClipped(g, arrowImage, arrowX, arrowY, 0, 0, 12, 9);
        }
    }

    // 主菜单
    private void drawMainMenu(Graphics g, int x, int y) {
        // 绘制面板和箭头
        drawPanelWithArrows(g, (screenWidth - panelImage.getWidth()) / 2, y, panelHeight + 1, 6, selected);
        // 绘制菜单项
        int menuX = (screenWidth - mainImage.getWidth()) / 2;
        // Each label comes from a vertical strip, row i at source y i*13, and is centred in its
        // 25-pixel button by (25-13)/2 = 6. With y 29, row 2 lands at 29 + 2*26 + 6 = 87.
        for (int i = 0; i < 6; i++) {
            int textY = y + i * (panelHeight + 1) + (panelHeight - frameHeight) / 2;
            UiUtil.drawImageClipped(g, mainImage, menuX, textY, 0, i * frameHeight, mainImage.getWidth(), frameHeight);
        }
        // 绘制确认按钮
        drawOkButton(g);
    }

    // 游戏菜单
    private void drawGameMenu(Graphics g, int x, int y) {
        // 绘制面板和箭头
        drawPanelWithArrows(g, (screenWidth - panelImage.getWidth()) / 2, y, panelHeight + 1, 6, selected);
        // 绘制菜单项
        int menuX = (screenWidth - gameImage.getWidth()) / 2;
        // Uses the same 26-pixel step and 6-pixel centring as the main menu, with menuX centring
        // the in-game label strip horizontally.
        for (int i = 0; i < 6; i++) {
            int textY = y + i * (panelHeight + 1) + (panelHeight - frameHeight) / 2;
            UiUtil.drawImageClipped(g, gameImage, menuX, textY, 0, i * frameHeight, gameImage.getWidth(), frameHeight);
        }
        // 绘制确认按钮
        drawOkButton(g);
    }

    /**
     * 绘制设置菜单
     */
    private void drawSettingsMenu(Graphics g, int x, int y) {
        // 绘制面板和箭头
        drawPanelWithArrows(g, (screenWidth - panelImage.getWidth()) / 2, y, panelHeight + 1, 2, soundOption);
        // 绘制菜单项
        for (int i = 0; i < 2; i++) {
            // Only two rows. From the y that render passes (87), row 0 text sits at 93 and row 1
            // at 119.
            int textY = y + i * (panelHeight + 1) + (panelHeight - frameHeight) / 2;
            UiUtil.drawImageClipped(g, settingsImage, x, textY, 0, i * frameHeight, settingsImage.getWidth(), frameHeight);
        }
        // 绘制确认和取消按钮
        drawOkButton(g);
        // Settings shows both icons: OK commits the toggle and cancel discards it.
        drawCancelButton(g);
    }

    /**
     * 绘制帮助界面
     */
    private void drawHelpScreen(Graphics g) {
        // helpPage serves both as the list selection and as the open section, so the page shown
        // always matches the row that was confirmed.
        if (!helpOpen) {
            // 绘制帮助主菜单
            drawHelpMenu(g, (screenWidth - helpImage.getWidth()) / 2, 48);
            drawOkButton(g);
            drawCancelButton(g);
        } else {
            // 清屏并绘制当前帮助页面
            g.setColor(0);
            // Each page method clears again itself, so pages draw over black either way.
            g.fillRect(0, 0, screenWidth, screenHeight);
            // 根据当前页面显示不同内容
            switch (helpPage) {
                case 0: // 游戏故事
                    drawStoryPage(g);
                    break;
                case 1: // 游戏技巧
                    drawTipsPage(g);
                    break;
                case 2: // 按键操作
                    drawControlsPage(g);
                    break;
                case 3: // 游戏道具
                    drawItemPage(g);
                    break;
            }
            // Open pages offer only cancel, which closes back to the section list.
            drawCancelButton(g);
        }
    }

    /**
     * 绘制帮助菜单
     */
    private void drawHelpMenu(Graphics g, int x, int y) {
        // 绘制面板和箭头
        drawPanelWithArrows(g, (screenWidth - panelImage.getWidth()) / 2, y, panelHeight + 1, 4, helpPage);
        // 绘制菜单项
        for (int i = 0; i < 4; i++) {
            // The list starts at y 48 from drawHelpScreen, with the same 26-pixel step and 6-pixel
            // centring as the other menus.
            int textY = y + i * (panelHeight + 1) + (panelHeight - frameHeight) / 2;
            UiUtil.drawImageClipped(g, helpImage, x, textY, 0, i * frameHeight, helpImage.getWidth(), frameHeight);
        }
    }

    /// 游戏故事
    private void drawStoryPage(Graphics g) {
        clearScreen(g);
        // cursor selects which seven-line slice of storyText is passed, as start and end indices
        // 0-7, 7-14 or 14-21.
        switch (cursor) {
            case 0:
                UiUtil.drawWhiteText(g, storyText, 0, 7, 25, font);
                break;
            case 1:
                UiUtil.drawWhiteText(g, storyText, 7, 14, 25, font);
                break;
            case 2:
                UiUtil.drawWhiteText(g, storyText, 14, 21, 25, font);
                break;
        }
        // maxPages 1 matches handleKey capping cursor at 1 for this section.
        drawScrollArrows(g, cursor, 1);
    }

    /// 游戏技巧
    private void drawTipsPage(Graphics g) {
        clearScreen(g);
        // Two pages, selected by cursor as index ranges 0-7 and 7-14.
        switch (cursor) {
            case 0:
                UiUtil.drawWhiteText(g, tipsText, 0, 7, 25, font);
                break;
            case 1:
                UiUtil.drawWhiteText(g, tipsText, 7, 14, 25, font);
                break;
        }
        drawScrollArrows(g, cursor, 1);
    }

    /// 按键操作
    private void drawControlsPage(Graphics g) {
        clearScreen(g);
        // Two pages, selected by cursor in the same way as the tips page.
        switch (cursor) {
            case 0:
                UiUtil.drawWhiteText(g, controlsText, 0, 7, 25, font);
                break;
            case 1:
                UiUtil.drawWhiteText(g, controlsText, 7, 14, 25, font);
                break;
        }
        drawScrollArrows(g, cursor, 1);
    }

    /// 游戏道具
    private void drawItemPage(Graphics g) {
        clearScreen(g);
        // Only page 0 exists: handleKey has no cursor case for section 3, so cursor stays at 0
        // after opening.
        switch (cursor) {
            case 0:
                UiUtil.drawWhiteText(g, itemText, 0, 7, 25, font);
                break;
        }
        // maxPages 0 with cursor 0 draws neither arrow.
        drawScrollArrows(g, cursor, 0);
    }

    /// 分数榜
    private final void drawScores(Graphics g, int leftMargin, int topMargin, int lineSpacing) {
        clearScreen(g);
        g.setColor(0xFFFFFF);
        g.setFont(font);
        // Row i sits at topMargin + lineSpacing*i. The rank is drawn left-aligned at leftMargin,
        // and the score is right-aligned by subtracting its pixel width: a 24-pixel score with
        // margin 25 starts at 176-25-24 = 127, ending 25 pixels from the right edge.
        for (int i = 0; i < scores.length; i++) {
            // 分数文字宽度，用于右对齐
            int scoreWidth = font.stringWidth(Integer.toString(scores[i]));
            // 名次
            g.drawString(String.valueOf(i + 1) + ".", leftMargin, topMargin + lineSpacing * i, 0);
            // 分数值
            g.drawString(Integer.toString(scores[i]), screenWidth - leftMargin - scoreWidth, topMargin + lineSpacing * i,
                    0);
        }
    }

    /**
     * 渲染当前界面
     */
    public void render(Graphics g) {
        // render changes state as well as painting: the splash cases count calls and switch
        // screen, so splash length depends on how often render is called.
        switch (screen) {
            // First splash stage: logo1 centred on white for 10 renders, then logo2 is loaded and
            // screen becomes 9.
            case 8:
                // 中央对齐的启动画面
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, (screenWidth - logoImage.getWidth()) / 2,
                        (screenHeight - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                splashTimer++;
                if (splashTimer >= 10) {
                    // Clearing the reference first means the old logo is no longer held here while
                    // the next one loads.
                    logoImage = null;
                    logoImage = UiUtil.loadImage("/images/logo2.png");
                    screen = 9;
                    splashTimer = 0;
                }
                break;
            // Second stage: 15 renders, then splash.png is loaded and screen becomes 1.
            case 9:
                // 中央对齐的启动画面
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, (screenWidth - logoImage.getWidth()) / 2,
                        (screenHeight - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                splashTimer++;
                if (splashTimer >= 15) {
                    logoImage = null;
                    logoImage = UiUtil.loadImage("/images/splash.png");
                    screen = 1;
                    splashTimer = 0;
                }
                break;
            // Last stage, and the only one handleKey lets the player skip. After 15 renders the
            // logo is released and the main menu opens.
            case 1:
                // 中央对齐的启动画面
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, (screenWidth - logoImage.getWidth()) / 2,
                        (screenHeight - logoImage.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
                splashTimer++;
                if (splashTimer >= 15) { // 之后进入主菜单
                    logoImage = null;
                    screen = 2;
                    splashTimer = 0;
                }
                break;
            case 2:
                // 主菜单
                drawMainMenu(g, (screenWidth - mainImage.getWidth()) / 2, 29);
                break;
            case 5:
                // 游戏菜单
                drawGameMenu(g, (screenWidth - gameImage.getWidth()) / 2, 29);
                break;
            case 3:
                // 设置菜单
                drawSettingsMenu(g, (screenWidth - settingsImage.getWidth()) / 2, (screenHeight - panelHeight) / 2 - panelHeight + 15);
                break;
            case 6:
                // 分数榜
                drawScores(g, 25, 30, 30);
                break;
            case 7:
                // 分页文本
                drawInfoPage(g);
                break;
            case 4:
                drawHelpScreen(g);
                break;
        }
    }

    // 分页显示文本，带返回按钮
    private void drawInfoPage(Graphics g) {
        clearScreen(g);
        // infoPage selects the slice of UiUtil.infoLines, as index ranges 0-7 or 7-14.
        switch (infoPage) {
            case 0:
                UiUtil.drawWhiteText(g, UiUtil.infoLines, 0, 7, 25, font);
                break;
            case 1:
                UiUtil.drawWhiteText(g, UiUtil.infoLines, 7, 14, 25, font);
                break;
        }
        // Only cancel is shown; on it, handleKey always returns to the main menu.
        drawCancelButton(g);
    }

    /**
     * Handles one key in three passes: navigation for the current screen, then the confirm codes 8
     * and -6, then the cancel code -7. Navigation uses 1, 6, 50 and 56 (50 and 56 are the MIDP
     * codes for the number keys 2 and 8), which never overlap the confirm and cancel codes, so a
     * press acts in at most one pass. Screens 8 and 9 have no case in any pass, so keys do nothing
     * there.
     */
    public void handleKey(int keyCode) {
        // 启动屏幕跳过 - 任意键跳到主菜单
        if (screen == 1) {
            // Any key on the last splash stage jumps to the main menu. The early return keeps that
            // same press from also acting on the menu.
            logoImage = null;
            screen = 2;
            return;
        }
        // 键盘响应控制
        switch (screen) {
            case 2:
                // 主菜单导航
                switch (keyCode) {
                    // Up steps back with (selected+5)%6, wrapping 0 to 5. Without a save, going up
                    // from row 2 lands on 0, so row 1 is never highlighted.
                    case key1:
                    case 50:
                        if (selected == 2 && !hasSave) {
                            selected = 0;
                        } else {
                            selected = (selected + 5) % 6;
                        }
                        break;
                    // Down from row 0 jumps to 2 when there is no save; otherwise it adds 1,
                    // wrapping 5 to 0.
                    case key6:
                    case 56:
                        if (selected == 0 && !hasSave) {
                            selected = 2;
                        } else {
                            selected = (selected + 1) % 6;
                        }
                        break;
                }
                break;
            case 3:
                // 设置菜单导航
                switch (keyCode) {
                    // Both directions toggle the row, since (x+1)%2 flips between 0 and 1.
                    case key1:
                    case 50:
                        soundOption = (soundOption + 1) % 2;
                        break;
                    case key6:
                    case 56:
                        soundOption = (soundOption + 1) % 2;
                        break;
                }
                break;
            case 4:
                // 帮助菜单
                if (!helpOpen) {
                    // Navigation wraps over four sections: up from 0 gives (0+3)%4 = 3.
                    switch (keyCode) {
                        case key1:
                        case 50:
                            helpPage = (helpPage + 3) % 4;
                            break;
                        case key6:
                        case 56:
                            helpPage = (helpPage + 1) % 4;
                            break;
                    }
                } else {
                    // 帮助子页面导航
                    switch (helpPage) {
                        // Sections 0 to 2 allow cursor 0 or 1. Section 3 has no case, so its
                        // navigation keys are ignored.
                        case 0: // 游戏故事页面
                            switch (keyCode) {
                                case key1:
                                case 50:
                                    if (cursor > 0) {
                                        cursor--;
                                    }
                                    break;
                                case key6:
                                case 56:
                                    if (cursor < 1) {
                                        cursor++;
                                    }
                                    break;
                            }
                            break;
                        case 1: // 游戏技巧
                        case 2: // 按键操作
                            switch (keyCode) {
                                case key1:
                                case 50:
                                    if (cursor > 0) {
                                        cursor--;
                                    }
                                    break;
                                case key6:
                                case 56:
                                    if (cursor < 1) {
                                        cursor++;
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
            case 5:
                switch (keyCode) {
                    case key1:
                    case 50:
                        // While canSave is false, item 1 (save) is skipped the same way. It is
                        // cleared after a save and set again only by the 游戏菜单 command.
                        if (!canSave && selected == 2) {
                            selected = 0;
                        } else {
                            selected = (selected + 5) % 6;
                        }
                        break;
                    case key6:
                    case 56:
                        // Confirming row 1 resets selected to 0, so the first down press after a
                        // save jumps straight to row 2.
                        if (!canSave && selected == 0) {
                            selected = 2;
                        } else {
                            selected = (selected + 1) % 6;
                        }
                        break;
                }
                break;
            case 7:
                switch (keyCode) {
                    case key1:
                    case 50:
                        // Only the up key is handled here, stepping infoPage back and stopping at
                        // 0.
                        if (infoPage > 0) {
                            infoPage--;
                        }
                        break;
                }
                break;
        }
        // 确认键
        if (8 == keyCode || keyCode == -6) {
            switch (screen) {
                case 2:
                    // 处理主菜单选项
                    switch (selected) {
                        case 0:
                            // 新游戏
                            handleCommand("新游戏");
                            break;
                        case 1:
                            // 载入进度
                            handleCommand("载入进度");
                            break;
                        case 2:
                            // 设置
                            previousScreen = screen;
                            screen = 3;
                            break;
                        case 3:
                            // 游戏帮助
                            previousScreen = screen;
                            screen = 4;
                            break;
                        case 4:
                            // The info screen does not set previousScreen; its cancel is fixed to
                            // screen 2.
                            infoPage = 0;
                            screen = 7;
                            break;
                        case 5:
                            // 退出游戏
                            handleCommand("退出游戏");
                            break;
                    }
                    break;
                case 3:
                    // OK commits soundOption (row 0 music on, row 1 off), then returns to
                    // whichever menu opened settings.
                    if (soundOption == 0) {
                        musicEnabled = true;
                    } else {
                        musicEnabled = false;
                    }
                    screen = previousScreen;
                    break;
                case 4:
                    // Confirm on the section list opens helpPage at its first page. While a page
                    // is open, confirm does nothing.
                    if (!helpOpen) {
                        cursor = 0;
                        helpOpen = true;
                    }
                    break;
                case 5:
                    // 处理游戏菜单选项
                    switch (selected) {
                        case 0:
                            // 继续游戏
                            handleCommand("继续游戏");
                            break;
                        case 1:
                            // 保存进度并设置canSave为false
                            canSave = false;
                            // Moving to row 0 takes the cursor off row 1 now that canSave is
                            // false.
                            selected = 0;
                            handleCommand("保存进度");
                            break;
                        case 2:
                            // 设置
                            previousScreen = screen;
                            screen = 3;
                            break;
                        case 3:
                            // 游戏帮助
                            previousScreen = screen;
                            screen = 4;
                            break;
                        case 4:
                            // 主菜单: the game ends there, which keeps its high score
                            listener.handleCommand("主菜单");
                            break;
                        case 5:
                            // 退出游戏
                            handleCommand("退出游戏");
                            break;
                    }
                    break;
            }
        }
        // 取消键
        if (keyCode == -7) {
            switch (screen) {
                case 3:
                    // Cancel throws away pending toggles by rebuilding soundOption from
                    // musicEnabled, then returns to previousScreen.
                    if (musicEnabled) {
                        soundOption = 0;
                    } else {
                        soundOption = 1;
                    }
                    screen = previousScreen;
                    break;
                case 4:
                    // Cancel backs out one level: an open page closes to the list and keeps
                    // helpPage; from the list, helpPage resets to 0 and the opening menu returns.
                    if (helpOpen) {
                        helpOpen = false;
                    } else {
                        helpPage = 0;
                        screen = previousScreen;
                    }
                    break;
                case 6:
                    // Scores and info both return to the main menu, however they were reached.
                    screen = 2;
                    break;
                case 7:
                    screen = 2;
                    break;
            }
        }
    }

    /**
     * Play actions are forwarded unchanged to the listener, while 主菜单 and 游戏菜单 are handled here by
     * switching screen and resetting selected. Any other string is ignored.
     */
    public void handleCommand(String command) {
        if (command.equals("新游戏")) {
            listener.handleCommand("新游戏");
        } else if (command.equals("继续游戏")) {
            listener.handleCommand("继续游戏");
        } else if (command.equals("主菜单")) {
            // 重新检测存档
            checkSave();
            // The recheck happens first, so the row-1 skip reflects any save made during play.
            selected = 0;
            screen = 2;
        } else if (command.equals("游戏菜单")) {
            // Opening the in-game menu re-enables its save row.
            canSave = true;
            selected = 0;
            screen = 5;
        } else if (command.equals("保存进度")) {
            listener.handleCommand("保存进度");
        } else if (command.equals("载入进度")) {
            listener.handleCommand("载入进度");
        } else if (command.equals("退出游戏")) {
            listener.handleCommand("退出游戏");
        }
    }

    /**
     * 返回音效设置
     */
    public final boolean isMusicEnabled() {
        // Only a settings confirm changes this value, so toggles discarded by cancel never reach
        // the caller.
        return musicEnabled;
    }
}
