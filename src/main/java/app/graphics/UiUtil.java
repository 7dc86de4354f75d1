/*
 * Static drawing helpers for a fixed 176×220 MIDP screen: loading images, drawing blocks of text,
 * and drawing one cell of an image clipped to a rectangle, either as it is or mirrored. Both text
 * methods take their left edge from maxLineWidth and centre any line containing "T" on its own.
 * The image methods narrow the clip and then reset it to the whole screen, so any clip a caller
 * had set is lost.
 */
package app.graphics;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class UiUtil {
	public static final int screenWidth = 176;
	public static final int screenHeight = 220;

	public static final Font defaultFont = Font.getDefaultFont();
	public static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	public static final byte softKeyLeft = -6;
	public static final byte softKeyRight = -7;

	/**
	 * Graphics.setColor(int) uses only the low 24 bits, so the top byte has no effect.
	 */
	public static final int whiteColor = 0xFFFFFFFF;
	public static final int redColor = 0xFF0000;
	public static final int blackColor = 0x000000;
	private static final Random random = new Random();

	public static final String infoLines[] = { "发行商：示例公司", "网址：",
			"www.publisher.example", "客服电话:", "000-00000000", "客服邮箱：",
			"support@publisher.example" };

	private UiUtil() {

	}

	/**
	 * Returns null when the image cannot be created; the failure is only printed, so callers must
	 * check for null.
	 */
	public static Image loadImage(String path) {
		Image image = null;
		try {
			image = Image.createImage(path);
		} catch (Exception e) {
			System.out.println("path" + path);
		}
		return image;
	}

	public static final void drawWhiteText(Graphics graphics, String lines[],
			int startIndex, int endIndex, int startHeight, Font font) {
		int totalLines = endIndex - startIndex;
		// Centring the widest plain line puts all plain lines in a left-aligned block in the
		// middle of the screen.
		int startWidth = (screenWidth - maxLineWidth(lines, startIndex,
				endIndex, font)) / 2;
		// Spreads the lines evenly down the screen, leaving startHeight free at the bottom as well
		// as the top; with startHeight 20 and 4 lines the spacing is (220-40)/4 = 45, so lines sit
		// at 20, 65, 110 and 155.
		int interval = (screenHeight - startHeight * 2) / totalLines;
		int count = 0;
		graphics.setColor(whiteColor);
		graphics.setFont(font);
		for (int i = startIndex; i < endIndex && i < lines.length; i++, count++) {
			// Any line containing "T" anywhere has its first character dropped, and the rest is
			// centred by its own width.
			if (lines[i].indexOf("T") != -1) {
				String temp = lines[i].substring(1, lines[i].length());
				graphics.drawString(temp,
						(screenWidth - font.stringWidth(temp)) / 2, startHeight
								+ count * interval, Graphics.TOP
								| Graphics.LEFT);
			} else {
				graphics.drawString(lines[i], startWidth, startHeight + count
						* interval, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public static final void drawBlackText(Graphics graphics, String lines[],
			int startIndex, int endIndex, int startHeight, Font font) {
		int startWidth = (screenWidth - maxLineWidth(lines, startIndex,
				endIndex, font)) / 2;
		// Unlike drawWhiteText, lines are stacked one font height apart from startHeight instead
		// of spread over the screen.
		int interval = font.getHeight();
		int count = 0;
		graphics.setColor(blackColor);
		graphics.setFont(font);
		for (int i = startIndex; i < endIndex && i < lines.length; i++, count++) {
			if (lines[i].indexOf("T") != -1) {
				String temp = lines[i].substring(1, lines[i].length());
				graphics.drawString(temp,
						(screenWidth - font.stringWidth(temp)) / 2, startHeight
								+ count * interval, Graphics.TOP
								| Graphics.LEFT);
			} else {
				graphics.drawString(lines[i], startWidth, startHeight + count
						* interval, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	private static final int maxLineWidth(String[] lines, int startIndex,
			int endIndex, Font font) {
		int maxWidth = 0;
		for (int i = startIndex; i < endIndex && i < lines.length; i++) {
			// Lines with "T" are centred on their own, so they are left out of the block width.
			if (lines[i].indexOf("T") != -1)
				continue;
			if (maxWidth < font.stringWidth(lines[i])) {
				maxWidth = font.stringWidth(lines[i]);
			}
		}
		return maxWidth;
	}

	/**
	 * 在矩形区域绘制图片
	 * 
	 * @param graphics
	 * @param image
	 * @param rectX
	 *            矩形区域的X坐标
	 * @param rectY
	 *            矩形区域的Y坐标
	 * @param xOffset
	 *            图片的单元格的X坐标，如果图片未分格，这个参数一般为0
	 * @param yOffset
	 *            图片的单元格的Y坐标，如果图片未分格，这个参数一般为0
	 * @param rectWidth
	 *            矩形区域的宽度
	 * @param rectHeight
	 *            矩形区域的高度
	 */
	public static final void drawImageClipped(Graphics graphics, Image image,
			int rectX, int rectY, int xOffset, int yOffset, int rectWidth,
			int rectHeight) {
		// The clip keeps the rest of the image from showing outside the rectangle.
		graphics.setClip(rectX, rectY, rectWidth, rectHeight);
		graphics.drawImage(image, rectX - xOffset, rectY - yOffset, Graphics.TOP
				| Graphics.LEFT);
		graphics.setClip(0, 0, screenWidth, screenHeight);
	}
	/**
	 * 逐列绘制图片，图片区域在矩形中水平翻转
	 * @param graphics 
	 * @param image 
	 * @param rectX  图片绘制的目标矩形X
	 * @param rectY  图片绘制的目标矩形Y
	 * @param xOffset 矩形区域中图片的相对X偏移
	 * @param yOffset 矩形区域中图片的相对Y偏移
	 * @param rectWidth 矩形的宽度
	 * @param rectHeight 矩形的高度
	 */
	public static final void drawImageFlipped(Graphics graphics, Image image,
			int rectX, int rectY, int xOffset, int yOffset, int rectWidth,
			int rectHeight) {
		for (int i = 0; i < rectWidth; i++) {
			// Each pass draws one screen column. Screen column i shows image column xOffset +
			// rectWidth - 1 - i; with rectWidth 10, column 0 shows xOffset + 9, which mirrors the
			// cell.
			graphics.setClip(rectX + i, rectY, 1, rectHeight);
			graphics.drawImage(image, rectX + i - xOffset - rectWidth + (i + 1),
					rectY - yOffset, Graphics.LEFT | Graphics.TOP);
		}
		graphics.setClip(0, 0, screenWidth, screenHeight);
	}

	public static final int randomInt(int min, int max) {
		// The absolute value of the remainder is at most max - min, so the result stays within min
		// and max inclusive; for example, with min 3, max 5 and a remainder of -2, the result is 2
		// + 3 = 5.
		return Math.abs(random.nextInt() % (max - min + 1)) + min;
	}

}
