/*
 * Holds the game's per-level dialog text and draws it one page at a time. Most text appears in a
 * box along the bottom of a 176×220 screen, while the story text is drawn over a black full
 * screen. setMode picks a page table from the mode and the screen's current level, then rewinds to
 * the first page. paint draws the current page, and advancePage steps forward; after the last page
 * it returns the screen to the map or to play. setMode must run before paint or advancePage,
 * because pages starts unset.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.graphics.UiUtil;

public class DialogPanel {
	public static final byte BLANK = 1;
	public static final byte MINION_TEXT = 2;
	public static final byte BOSS_TEXT = 3;
	public static final byte CHAPTER_TEXT = 4;
	public static final byte BRIEFING_TEXT = 5;
	public static final byte FOREST_TEXT = 6;
	public static final byte STORY_TEXT = 7;
	public static final byte ENDING_TEXT=8;
	
	private byte mode, page;
	/**
	 * Indexed as pages[page][line]; each inner array is one screen of text, with at most three
	 * lines in the box and seven for the story.
	 */
	private String[][] pages;//pages[页][行]
	private Font font = UiUtil.defaultFont;
	private GameScreen canvas;
	private Image background, logo;

	public DialogPanel(GameScreen canvas) {
		this.canvas = canvas;
		if (background == null)
			background = UiUtil.loadImage("/images/duibai.png");
		if (logo == null)
			logo = UiUtil.loadImage("/images/save.png");
	}

	/**
	 * Rebuilds the page table for the mode; chapter, briefing and ending texts also depend on
	 * canvas.level. A mode or level with no case here, such as chapter text on level 2 or
	 * MINION_TEXT, leaves pages as the previous call set it, but page still resets to 0.
	 */
	public final void setMode(byte mode) {
		this.mode = mode;
		switch (this.mode) {
		case BLANK:
			pages = new String[][] { { "" } };
			break;
		case CHAPTER_TEXT:
			switch (canvas.level) {

			case 1:
				pages = new String[][] { { "赛德:前面的妖怪越", "来越密集了，要小心", "点才是！" } };
				break;
			case 3:
				pages = new String[][] {

						{ " 巨龙：没有想到还有", "人类能走到这里，哈", "哈，当我的部下吧！" },
						{ "这样我可以考虑不杀你。" }, { "赛德:哈哈哈哈" } };
				break;
			case 4:
				pages = new String[][] {

						{ "赛德:怎么一切和在", "前面的一样又有点不", "一样，难道真的像神" },
						{ "所说的，迷失了幻觉", "里了吗？赶紧找找出", "去的路。" } };
				break;
			case 5:
				pages = new String[][] {

						{ "巨龙：无知的人类啊", "踏进迷幻森林，你将", "面临的就是死亡。" },
						{ "赛德: 死有什么怕,", "怕死就不会进来了。" },
						{ "巨龙：那你就去死吧！" } };
				break;

			case 7:
				pages = new String[][] {

				{ "赛德: 双头龙？完了", "看来真的遇到强敌了" },
						{ "巨龙：人类，能打败", "我分化出来的巨龙，", "但想打败我那是不可" }, { "能的。" }, { "赛德:那就让你看看", "我的厉害" } };

				break;
			case 8:
				pages = new String[][] {

				{ "赛德: 双头龙？完了", "看来真的遇到强敌了" },
						{ "巨龙：人类，能打败", "我分化出来的巨龙，", "但想打败我那是不可" }, { "能的。" }, { "赛德:那就让你看看", "我的厉害" } };

				break;

			}
			break;
		case BRIEFING_TEXT:
			switch (canvas.level) {
			case 1:
				pages = new String[][] { { "主角介绍：", "赛德:", "职业：特级佣兵" },
						{ "武器：双手长剑,", "拥有召唤天雷的力量", "性格：放荡不拘" },
						{ "按键说明：", "2、8键向上向下移动",
								"4、6键向左向右移动" }, { "5键普通攻击", "9键召唤天雷" },
						{ "红瓶：增加50点血", "蓝瓶：增加70点魔法", "戒指：加快魔法恢复" },
						{ "速度", "金币：增加30分", "宝剑：增加攻击力" },
						{ "提示：你必须消灭此", "路段的敌人才能到达", "“沙化山丘”。" } };
				break;
			case 2:
				pages = new String[][] { { "必须消灭此路段的敌", "人才能继续前往死亡", "森林。" },
						{ "此山丘中敌人比上个", "路段的敌人防御能力", "多还要强，要小心." } };
				break;
			case 3:
				pages = new String[][] { { "“死亡森林”深林里潜", "伏者条巨龙，迷惑了", "森林里的动物，不要" },
						{ "太仁慈，他们多是变", "异的怪物，杀了他们", "并消灭巨龙。" } };
				break;
			case 4:
				pages = new String[][] { { "神：没有想到还有人", "能打败巨龙并走到这", "里，哈哈。" },
						{ "赛德: ？？？你是谁？" },
						{ "神：我是一直守护在", "这里的守护神，拉菲", "儿。前面是被敌人用" },
						{ "幻觉形成的世界，进", "入后你将分不清楚你", "在哪。" },
						{ "赛德:啊？神？", "没有想到我还能见到", "神，哈哈。" },
						{ "神：你还是回去吧！", "前面不是你能进去的", "地方。" },
						{ "赛德:我也想，但为", "了个人原因我也只能", "进去，不要阻止我" },
						{ "神：那你想死就进去", "死吧！你将会永远迷", "失在幻觉的世界里！" },
						{ "赛德: 。。。。。。" } };

				break;
			case 5:
				pages = new String[][] { { "赛德:怎么还是在这", "个世界里，快疯了。", "。。到处多妖怪。。" },
						{ "只好继续向前走了。", "咳！" } };

				break;
			case 6:
				pages = new String[][] { { "赛德:看来想要离开", "这里,不把这个世界", "里的魔王打败是不可" },
						{ "能出去了。" } };

				break;
			case 7:
				pages = new String[][] { { " 神：人类！提醒你，", "你已经真正踏入了暗", "黑巨龙的领域，想跳" },
						{ "跑已经是不可能了，", "只有勇敢的去面对了" },
						{ "赛德:谢谢你！神，", "相信我能杀了暗黑巨", "龙的。" } };
				break;
			case 8:
				pages = new String[][] { { "此谷是暗黑巨龙的栖", "息地，只要杀了暗黑", "巨龙就拯救世界" } };
				break;

			}
			break;
		case STORY_TEXT:
			pages = new String[][] { { "混沌之初，创造神奥", "忒斯与掌管风、火、", "水、土的4神龙共同", "创造了纯净的世界,", "但一直觊觎众神王位", "的破坏神伊利德的嫉", "恨，于是他与同样心" },
					{ "怀叵测的暗黑巨龙玛", "苏斯合作，打算引诱", "纯净世界中隐藏的黑", "暗之心，为此人类堕", "落成为了他们夺取世", "界的工具，人类将何", "去何从…" } };
			break;
		case ENDING_TEXT:
			switch (canvas.level) {
			case 1:
				pages = new String[][] { { "恭喜你赛德，顺利消", "灭这里的敌人了" } };
				break;
			case 2:
				pages = new String[][] { { "终于杀出重围了，继", "续前进吧！ " } };
				break;
			case 3:
				pages = new String[][] { { "巨龙：没有想到还有", "人能打倒我，但你绝", "对不可能。。。。" } };
				break;
			case 4:
				pages = new String[][] { { "好象越来越深入，", " 继续前进吧！" } };
				break;
			case 5:
				pages = new String[][] { { "巨龙：即使你打败了", "我，也不可能逃出这", "个世界的。" } };
				break;
			case 6:
				pages = new String[][] { { "游戏过关" } };
				break;
			case 7:
				pages = new String[][] { { "游戏过关" } };
				break;
			case 8:
				pages = new String[][] { { "恭喜你打败了最后的", "巨龙，拯救世界，你", "成为这个世界的英雄" } };
			}
			break;
		
		}
		page = 0;
	}

	public final void paint(Graphics g) {
		// STORY_TEXT takes the whole screen; all other modes use the bottom dialog box.
		if (mode == STORY_TEXT)
			drawFullScreenPage(g, pages);
		else
			drawPage(g, pages);
	}

	/**
	 * Blank mode centres the logo horizontally, 40 pixels from the top. Every other mode passes
	 * the dialog image to UiUtil.drawImageClipped at y 154, which is 220 minus its 66-pixel
	 * height.
	 */
	private final void drawBackground(Graphics g) {
		if (mode == BLANK)
			g.drawImage(logo, (176 - logo.getWidth()) / 2, 40, 0);
		else
			UiUtil.drawImageClipped(g, background, 0, 220 - 66, 0, 0, 176, 66);
	}

	/**
	 * The start y is 143 plus (4 − n) line heights halved, where n is the page's line count; the
	 * multiplication happens before the division. With a 16-pixel font, one line starts at 143 +
	 * 16·3/2 = 167 and three lines start at 143 + 16·1/2 = 151.
	 */
	private final void drawPage(Graphics g, String[][] pageContent) {
		drawBackground(g);
		// 文字在对白框内垂直居中（按三行计算）
		UiUtil.drawBlackText(g, pageContent[page], 0, pageContent[page].length, 143
				+ font.getHeight()
				* (3 - pageContent[page].length + 1) / 2, font);
	}

	/**
	 * Clears to black, then writes the "press any key to continue" prompt in white one line height
	 * above the bottom. The page is drawn from y 50 plus the same centring term. With seven story
	 * lines that term is negative, e.g. 16·(−3)/2 = −24 for a 16-pixel font, so the text starts at
	 * y 26.
	 */
	private final void drawFullScreenPage(Graphics g, String[][] pageContent) {
		g.setColor(0x000000);
		g.fillRect(0, 0, 176, 220);
		g.setColor(0xffffff);
		g.drawString("按任意键继续", (176 - 80) / 2, 220 - font.getHeight(), 0);
		UiUtil.drawWhiteText(g, pageContent[page], 0, pageContent[page].length, 50 + font.getHeight()
				* (3 - pageContent[page].length + 1) / 2, font);
	}

	/**
	 * Returns true when another page remains and is now current. On the last page it returns false
	 * and moves the screen on: story text leads to the map, and every other mode goes back to
	 * play.
	 */
	public final boolean advancePage() {
		if (page < pages.length - 1) {
			page++;
			return true;
		}

		else if (mode == STORY_TEXT)
			canvas.state = GameCanvasBase.STATE_MAP;
		else if (mode == CHAPTER_TEXT) {
			// Only chapter text clears chapterDialogPending before returning to play; its
			// dialog is closed, so dialogShown is cleared too.
			canvas.chapterDialogPending = false;
			canvas.dialogShown = false;
			canvas.state = GameCanvasBase.STATE_PLAYING;
		} else{
			
			canvas.state = GameCanvasBase.STATE_PLAYING;}
		
		return false;
	}

}
