/*
 * Keeps the enemies of one stage in an ItemList, filled either from a saved stream by loadSprites
 * or from a hard-coded table for the current level by buildLayout, and draws them each frame with
 * drawSprites, which also prunes enemies whose active flag is false. Both fill paths call reset
 * first, so the list always holds one source's enemies, never a mix. Level selection reads the
 * level field of the owning game.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class StageLayer extends ItemList {
	public StageLayer() {
		// Load the shared enemy images
		Enemy.loadImages();
	}
	
	// Load serialized enemies
	public final void loadSprites(DataInputStream in) {
		// Clearing first means a load replaces whatever was built or loaded before instead of
		// appending to it.
		reset();
		int n = 0;
		try {
			// If reading the count throws, the trace is printed and n stays 0, so the list ends up
			// empty; a negative count also skips the loop.
			n = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for(int i = 0; i < n; ++i) {
			Enemy s = new Enemy();
			// Each Enemy reads its own record from the same stream, so the records must follow the
			// count back to back in the order they were written.
			s.load(in);
			add(s);
		}
	}

	// Clear everything
	public final void reset() {
		// Shared by loadSprites and buildLayout so every refill starts from an empty list.
		clear();
	}

	// Build enemy layout for the current level
	public final void buildLayout() {
		reset();
		// Stays null for any level outside 1 to 8, which leaves the layer empty after the reset
		// above.
		int[][] layout = null;
		switch(game.level) {
			case 1:
				// Every row holds the four constructor arguments of one Enemy in order; for
				// example {220 - 28, 0, 170, 240} becomes new Enemy(192, 0, 170, 240). Rows need
				// not be sorted by their third value; their order only fixes the list order and
				// thus which enemy paints over which.
				layout = new int[][] {
					{220 - 28, 0, 170, 240},{220, 3, 220, 340},
					{220 - 52, 0, 320, 480},{220 - 28, 2, 480, 600},
					{220 - 8, 0, 740, 880},{220 - 28, 0, 760, 910},
					{220, 2, 870, 930},{220, 1, 1020, 1120},
					{220 - 28, 0, 1140, 1250},{220 - 52, 2, 1240, 1360},
					{220, 1, 1500, 1580},{220 - 28, 1, 1520, 1610},
					{220 - 10, 0, 1600, 1685},{220 - 52, 3, 1680, 1785},
					{220 - 58, 1, 2120, 2240},{220 - 10, 0, 2270, 2350},
					{220 - 28, 0, 2290, 2420},{220 - 52, 2, 2510, 2600},
					
					{220 - 14, 2, 2470, 2580}
				};
			break;
			case 2:
				layout = new int[][] {
					{220 - 28, 0, 100, 200},{220 - 28, 2, 240, 340},
					{220 - 28, 0, 380, 480},{220 - 10, 3, 300, 400},
					{220 - 28, 1, 580, 700},{220 - 52, 0, 870, 980},
					{220, 1, 850, 950},{220 - 28, 2, 1145, 1240},
					{220 - 28, 0, 1460, 1530},{220 - 52, 0, 1500, 1599},
					{220 - 28, 2, 1570, 1680},{220 - 28, 1, 1800, 1920},
					{220, 0, 1740, 1850},{220, 0, 1940, 2040},
					{220 - 28, 1, 2045, 2145},{220, 0, 2210, 2360},
					{220 - 28, 0, 2290, 2400},{220 - 28, 3, 2500, 2600},
					
					{220, 0, 2520, 2610}
				};
			break;
			case 3:
				// Rows whose second value is 4 carry 0 as their fourth value, unlike every other
				// row; levels 3, 5, 7 and 8 contain such rows, while levels 1, 2, 4 and 6 have
				// none.
				layout = new int[][] {
					{220 - 40, 0, 160, 250},{220 - 30, 1, 290, 390},
					{220 - 10, 0, 320, 430},{220 - 32, 2, 480, 580},
					{220 - 20, 0, 630, 740},{220 - 52, 1, 780, 880},
					{220 - 52, 0, 1030, 1130},{220 - 32, 2, 1110, 1220},
					{220, 0, 1030, 1090},{220 - 30, 0, 1250, 1340},
					{220 - 5, 1, 1310, 1420},{220 - 52, 0, 1360, 1440},
					{220 - 30, 3, 1390, 1490},{220 - 52, 1, 1580, 1700},
					{220 - 25, 0, 1720, 1820},{220 - 52, 3, 1915, 2035},
					{220 - 30, 2, 1890, 2000},{220 - 10, 3, 1920, 2020},
					{220 - 30, 0, 2100, 2200},{220 - 10, 1, 2280, 2300},
					{220 - 52, 2, 2280, 2400},
					
					{220 - 52, 4, 2630, 0}
				};			
				break;
			case 4:
				layout = new int[][] {
					{220 - 10, 3, 200, 350},{220 - 30, 2, 250, 350},
					{220 - 20, 2, 400, 550},{220 - 30, 3, 400, 550},
					{220 - 20, 2, 600, 750},{220 - 10, 2, 650, 800},
					{220 - 40, 0, 160, 250},{220 - 30, 1, 290, 390},
					{220 - 10, 3, 320, 430},{220 - 32, 2, 480, 580},
					{220 - 20, 3, 630, 740},{220 - 52, 2, 780, 880},
					{220, 1, 835, 960},{220 - 52, 0, 1030, 1130},
					{220 - 32, 2, 1110, 1220},{220, 0, 1030, 1090},
					{220 - 30, 0, 1250, 1340},{220 - 5, 2, 1310, 1420},
					{220 - 52, 2, 1360, 1440},{220 - 30, 3, 1390, 1490},
					{220 - 52, 1, 1580, 1700},{220 - 25, 3, 1720, 1820},
					{220 - 52, 3, 2035, 2200},{220 - 30, 2, 1890, 2200},
					{220 - 10, 3, 2035, 2200},{220 - 30, 0, 2100, 2200},
					{220 - 10, 1, 2280, 2300},{220 - 52, 2, 2280, 2400}
				};
			break;
			case 5:
				layout = new int[][] {
					{220 - 30, 3, 400, 600}, {220 - 20, 2, 600, 800},
					{220 - 10, 2, 650, 850}, {220 - 52, 2, 780, 900},
					{220 - 52, 0, 1030, 1200}, {220 - 32, 2, 1110, 1250},
					{220, 0, 1030, 1150}, {220 - 30, 0, 1250, 1400},
					{220 - 5, 2, 1310, 1450}, {220 - 52, 2, 1360, 1500},
					{220 - 30, 3, 1390, 1550},
					
					{220 - 30, 0, 2100, 2200},
					{220 - 40, 1, 2280, 2300},{220 - 52, 2, 2280, 2400},
					
					{220 - 28, 2, 170, 300},{220, 3, 220, 400},
					{220 - 28, 2, 480, 600},{220 - 28, 3, 760, 910},
					{220, 3, 870, 1100},{220, 2, 1020, 1170},
					{220 - 28, 1, 1140, 1300},{220 - 52, 3, 1240, 1400},
					{220, 3, 1500, 1650},{220 - 28, 3, 1520, 1650},
					{220 - 10, 2, 1600, 1700},{220 - 52, 2, 1680, 1800},
					{220 - 30, 1, 2120, 2240},{220 - 10, 2, 2270, 2350},
					
					{220 - 52, 4, 2630, 0}
				};
			break;
			case 6:
				layout = new int[][] {
					{220, 2, 870, 930},{220, 3, 1020, 1120},
					{220 - 28, 0, 1140, 1250},{220 - 52, 2, 1240, 1360},
					{220 - 28, 3, 1520, 1610},{220 - 10, 0, 1600, 1685},
					{220 - 58, 1, 2120, 2240},{220 - 10, 2, 2270, 2350},
					{220 - 28, 3, 2290, 2420},{220 - 52, 0, 2330, 2470},
					{220 - 52, 2, 2510, 2600},{220 - 14, 2, 2470, 2580},
					{220, 2, 150, 200},{220 - 30, 3, 250, 350},
					{220 - 10, 3, 200, 350},{220 - 30, 2, 250, 350},
					{220 - 20, 2, 400, 550},{220 - 30, 3, 400, 550},
					{220 - 20, 2, 600, 750},{220 - 10, 2, 650, 800},
					{220 - 30, 1, 290, 390},{220 - 30, 3, 320, 430},
					{220 - 50, 2, 480, 580},{220 - 20, 3, 630, 740},
					{220 - 52, 2, 780, 880},{220, 1, 835, 960},
					{220 - 32, 2, 1110, 1220},{220, 1, 1030, 1090},
					{220 - 30, 2, 1250, 1340},{220 - 5, 2, 1310, 1420},
					{220 - 30, 3, 1390, 1490},{220 - 52, 2, 1580, 1700},
					{220 - 25, 3, 1720, 1820},{220 - 52, 0, 2035, 2200},
					{220 - 30, 2, 1890, 2200},{220 - 10, 3, 2035, 2200},
					{220 - 30, 1, 2100, 2200},{220 - 10, 3, 2000, 2200},
					{220 - 10, 3, 2280, 2300},{220 - 52, 2, 2280, 2400}
				};
			break;
			case 7:
				// The two last rows share the third value 2630 and differ only in their first
				// value, 160 and 205, so two enemies are built at that point.
				layout = new int[][] {
					{220 - 20, 1, 870, 930},
					{220 - 20, 3, 1020, 1120},
					{220 - 52, 1, 1240, 1360},
					{220 - 28, 3, 1520, 1610},
					{220 - 58, 1, 2120, 2240},
					{220 - 20, 2, 2270, 2350},
					{220 - 52, 0, 2330, 2470},
					{220 - 52, 2, 2510, 2600},

					{220, 2, 150, 200},
					{220, 3, 150, 250},
					{220 - 20, 3, 200, 350},
					{220 - 30, 1, 250, 350},
					{220 - 20, 2, 400, 550},
					{220 - 30, 3, 400, 550},
					{220 - 20, 2, 600, 750},
					
					{220 - 30, 3, 320, 430},
					{220 - 20, 3, 630, 740},{220 - 52, 2, 780, 880},
					{220, 1, 835, 960},

					{220 - 32, 2, 1110, 1220},
					{220, 1, 1030, 1090},

					{220 - 30, 1, 1250, 1340},
					{220 - 20, 2, 1310, 1420},
					{220 - 30, 3, 1390, 1490},
					{220 - 52, 1, 1580, 1700},
					{220 - 25, 3, 1720, 1820},
					{220 - 52, 0, 2035, 2200},
					{220 - 30, 2, 1890, 2200},
					{220 - 20, 3, 2035, 2200},
					
					{220 - 30, 1, 2100, 2200},
					{220 - 30, 3, 2280, 2300},{220 - 52, 2, 2280, 2400},

					{220 - 30, 3, 400, 600},
					{220 - 20, 3, 600, 800},
					{220 - 20, 3, 650, 850},
					{220 - 52, 2, 780, 900},
					
					{220 - 30, 1, 835, 980},
					{220 - 32, 2, 1110, 1250},
					{220 - 30, 0, 1250, 1400},
					{220 - 5, 1, 1310, 1450},
					
					{220 - 30, 0, 2100, 2200},
					{220 - 40, 1, 2280, 2300},					

					{220 - 50, 1, 480, 600},
					{220 - 40, 1, 740, 850},
					{220 - 28, 3, 760, 910},
					{220 - 20, 3, 870, 1100},
					{220 - 20, 3, 1020, 1170},
					{220 - 28, 1, 1140, 1300},
					{220 - 52, 3, 1240, 1400},
					{220 - 20, 3, 1500, 1650},
					{220 - 28, 3, 1520, 1650},
					{220 - 52, 0, 1680, 1800},
					{220 - 20, 2, 2270, 2350},

					{220 - 60, 4, 2630, 0},
					{220 - 15, 4, 2630, 0}
					
				};
			break;
			case 8:
				// Unlike the other levels, rows with second value 4 also appear mid-table here, at
				// third values 1200 and 1800, besides the two at 2630.
				layout = new int[][] {
					{220 - 30, 2, 200, 300},
					{220 - 20, 2, 250, 320},{220 - 30, 2, 300, 400},
					{220 - 20, 0, 280, 350},{220 - 30, 1, 450, 600},
					{220 - 10, 0, 450, 550},
					{220 - 30, 1, 420, 550},{220 - 30, 0, 450, 600},
					{220, 3, 450, 600},

					{220 - 30, 3, 750, 850},
					{220 - 30, 3, 780, 850},{220, 3, 1000, 1100},
					{220 - 30, 3, 1150, 1200},
					{220 - 15, 4, 1200, 0},
					{220 - 30, 2, 1200, 1300},
					{220, 2, 1200, 1300},
					{220 - 20, 2, 1200, 1300},
					{220 - 30, 1, 1300, 1400},
					{220 - 20, 3, 1350, 1450},
					{220, 3, 1400, 1520},
					{220 - 30, 2, 1400, 1550},
					{220 - 10, 3, 1500, 1610},
					{220 - 10, 3, 1580, 1700},
					{220 - 20, 2, 1620, 1720},
					{220 - 15, 4, 1800, 0},
					{220 - 40, 0, 1820, 1910},
					{220 - 30, 3, 1990, 2100},
					{220 - 20, 3, 2050, 2150},
					
					{220 - 60, 4, 2630, 0},
					{220 - 15, 4, 2630, 0}
				};
			break;
		}
		// The null check covers levels with no case; an empty table would simply skip the loop.
		if(layout != null && layout.length > 0) {
			for(int i = 0; i < layout.length; ++i) {
				// Indices 0 to 3 are read without a length check, so every row must have at least
				// four values.
				add(new Enemy(layout[i][0], layout[i][1], layout[i][2], layout[i][3]));
			}
		}
	}
	
	// Draw active enemies, remove inactive ones
	public final void drawSprites(Graphics g) {
		// i only advances past enemies that were painted; after removeAt the same index is checked
		// again, and size() is re-read each pass, so the loop ends once every remaining enemy is
		// active and painted.
		int i = 0;
		while(i < size()) {
			Enemy e = (Enemy)get(i);
			if(e.active) {
				e.paint(g);
				++i;
			} else {
				removeAt(i);
			}
		}
	}
}
