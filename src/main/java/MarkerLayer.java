/*
 * Keeps the level's crates in an ItemList, filled either from a saved stream by loadMarkers or
 * from a per-level table by buildMarkers, and paints them in two passes around the player with
 * drawMarkers. Each fill clears the list first, so old crates never mix with new ones. Both the
 * level number and the player's depth come from the owning game, and drawMarkers
 * drops crates whose active flag is false.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class MarkerLayer extends ItemList {
	public MarkerLayer() {
		// Load the shared crate images
		Crate.loadImages();
	}
	
	// Load serialized crates;  populate the list
	public final void loadMarkers(DataInputStream in) {
		// Clearing first makes a load replace the current crates; if readInt throws, n stays 0 and
		// the layer is left empty, and a negative count adds nothing.
		clear();
		int n = 0;
		try {
			n = in.readInt();
		} catch (Exception e) {
			e.printStackTrace();
		}
		for(int i = 0; i < n; ++i) {
			Crate b = new Crate();
			// Each Crate consumes its own record from the stream, so records must follow the count
			// in written order.
			b.load(in);
			add(b);
		}
	}

	// Build crate markers for the current level; entries are x, y, id, dropID
	public final void buildMarkers() {
		// Clearing first means a rebuild replaces the crates of the previous level.
		clear();
		int[][] layout = null;
		switch(game.level) {
			case 2:
				// Rows are x, y, id and dropID as passed to addMarker; for example {414, 220 - 52,
				// 0, 8} builds a Crate at x 414, y 168 with id 0 and dropID 8. Some rows share a
				// position, such as the two at 1540, 220, so two crates are built in the same
				// spot.
				layout = new int[][] {
					{350, 220 - 52, 3, -1},
					{380, 220 - 52, 2, -1},
					{414, 220 - 52, 0, 8},
					
					{540, 220, 2, -1},{572, 220, 3, -1},
					{800, 220, 1, 5},
					{800, 220 - 52, 2, -1},{832, 220 - 52, 3, -1},
					{1012, 220 - 32, 3, -1},{1044, 220 - 32, 2, -1},
					{1074, 220 - 32, 2, -1},{1104, 220 - 32, 3, -1},
					{1240, 220 - 32, 1, 4},
					{1240, 220, 1, 4},
					{1325, 220 - 52, 0, 7},
					
					{1540, 220, 2, -1},{1540, 220, 3, -1},
					{1915, 220 - 52, 2, -1},{1947, 220 - 52, 3, -1},
					{1980, 220 - 32, 2, -1},{2012, 220 - 32, 3, -1},
					{2110, 220, 2, -1},{2142, 220, 3, -1},
					
					{2010, 220 - 52, 0, 6},
					{2075, 220, 1, 4},
					{2325, 220 - 52, 1, 5},
					
					{2455, 220 - 52, 1, 4},
				};
			break;
			case 3:
				// The comma after the last row is legal in a Java array initializer and adds no
				// empty row.
				layout = new int[][] {
					{280, 220 - 52, 9, -1},
					{312, 220 - 52, 10, -1},
					{344, 220 - 52, 10, -1},
					{376, 220 - 52, 9, -1},
					{420, 220 - 52, 0, 8},
					{497, 220, 10, -1},
					{531, 220, 9, -1},
					{605, 220 - 32, 10, -1},
					{637, 220 - 32, 9, -1},
					{738, 220 - 52, 1, 4},
					{770, 220 - 26, 1, 6},
					{802, 220, 1, 4},
					{965, 220 - 52, 9, -1},
					{997, 220 - 52, 10, -1},
					{1130, 220, 0, 7},
					{1160, 220, 10, -1},
					{1193, 220, 9, -1},
					{1220, 220 - 52, 9, -1},
					{1252, 220 - 52, 10, -1},
					{1525, 220 - 32, 0, 5},
					{1620, 220, 10, -1}, 
					{1651, 220, 9, -1},
					{1743, 220 - 52, 1, 4},
					{2030, 220 - 32, 1, 4},
					{2134, 220 - 52, 0, 6},
					{2223, 220, 1, 5},
					{2255, 220 - 32, 10, -1},
					{2287, 220 - 32, 9, -1},
				};
			break;
			case 4:
				// dropID is -1 in most rows and a small nonnegative number in others; it is passed
				// to Crate unchanged and this class never reads it again.
				layout = new int[][] {
					{50, 220 - 52, 3, -1},
					{550, 220 - 52, 3, -1},
					{580, 220 - 52, 2, -1},
					{570, 220 - 40, 3, -1},
					{650, 220 - 52, 1, 6},
					{750, 220 - 40, 2, -1},
					{700, 220, 2, -1},
					{800, 220, 0, 7},
					{1070, 220 - 52, 1, 5},
					{1200, 220 - 40, 2, -1},
					{1300, 220, 1, 4},
					{1400, 220, 1, 4},
					{1450, 220, 2, -1},
					{1800, 220 - 40, 2, -1},
					{1820, 220 - 40, 3, -1},
					{1810, 220 - 52, 2, -1},
					{2250, 220, 1, 4},
					{2400, 220 - 40, 3, -1},
					{2450, 220 - 40, 2, -1},
					{2390, 220, 3, -1},
				};
			break;
			case 5:
				layout = new int[][] {
					{50, 220, 3, -1},
					{80, 220, 2, -1},
					{110, 220, 3, -1},
					{140, 220, 2, -1},
					{250, 220, 3, -1},
					{280, 220, 3, -1},
					
					{400, 220, 3, -1},
					{400, 220 - 52, 1, 4},
					{550, 220 - 52, 1, 6},

					{430, 220, 2, -1},
					{460, 220, 3, -1},
					{490, 220, 3, -1},
					{520, 220, 3, -1},
					{550, 220, 2, -1},
					
					{700, 220, 0, 4},
					{900, 220, 0, 7},
					{970, 220 - 52, 1, 4},
					
					{1750, 220 - 52, 1, 6},
					{1850, 220, 3, -1},
					{1880, 220, 2, -1},
					{1910, 220, 3, -1},
					{1940, 220, 3, -1},
					{2100, 220, 3, -1},
					{2140, 220, 2, -1},
					{2200, 220 - 52, 1, 4},
				};
			break;
			case 6:
				layout = new int[][] {
					{200, 220, 1, 4},
					{450, 220, 1, 4},
					{600, 220 - 52, 0, 4},
					{800, 220 - 52, 1, 4},
					{900, 220, 0, 4},
		
					{1400, 220, 1, 5},
		
					{1700, 220, 0, 4},
					{2000, 220, 1, 4},
		
					{2250, 220 - 52, 1, 4},
					{2152, 220 - 52, 1, 6},
					{2300, 220, 1, 5},
					
					{250, 220, 3, -1},			
					{280, 220, 3, -1},			
					{310, 220, 2, -1},			
					{340, 220, 2, -1},			
					
					{600, 220, 3, -1},			
					{630, 220, 2, -1},			
		
					{750, 220, 3, -1},			
					{780, 220, 2, -1},

					{1500, 220, 2, -1},			
					{1530, 220, 2, -1},			
					{1540, 220 - 10, 2, -1},			
					{1560, 220, 2, -1},			
		
					{1800, 220, 3, -1},			
					{1830, 220, 2, -1},			
		
					{2200, 220, 3, -1},			
					{2230, 220, 2, -1},
					
					{2400, 220, 3, -1},			
					{2430, 220, 3, -1},
				};
			break;
			case 7:
				// Ids 9 and 10 appear only in the tables for levels 3, 7 and 8; the other tables
				// use only ids 0 to 3.
				layout = new int[][] {
					{250, 220, 10, -1},
					{310, 220, 9, -1},

					{500, 220 - 52, 10, -1},
					{520, 220 - 52, 10, -1},
					{540, 220 - 52, 10, -1},

					{600, 220, 10, -1},
					{700, 220, 10, -1},

					{800, 220, 10, -1},
					{830, 220, 9, -1},
					{900, 220 - 52, 10, -1},
					{930, 220 - 52, 9, -1},

					{1150, 220, 10, -1},
					{1180, 220, 9, -1},
					{1210, 220, 10, -1},
					{1240, 220, 9, -1},

					{1900, 220 - 30, 10, -1},
					{1980, 220 - 40, 9, -1},

		
					{2300, 220, 10, -1},
					{2330, 220, 9, -1},
					{650, 220 - 52, 1, 4},
					
					{650, 220, 1, 6},
					
					{900, 220, 0, 4},
					{1100, 220, 1, 4},
					{1350, 220, 1, 4},
					{1850, 220, 1, 5},
					{2400, 220, 1, 6},
					{2400, 220 - 52, 1, 5},
				};
			break;
			case 8:
				layout = new int[][] {
					{450, 220 - 52, 1, 5},
					{550, 220 - 52, 10, -1},
					{600, 220 - 52, 9, -1},
					
					{700, 220, 1, 6},
					{950, 220, 1, 4},
					
					{1100, 220, 1, 6},
					{1300, 220 - 52, 1, 4},

					{1500, 220 - 52, 0, 8},
					{1400, 220 - 52, 10, -1},
					{1430, 220 - 52, 9, -1},

					{1600, 220, 10, -1},
					{1630, 220, 9, -1},
					
					{1800, 220 - 52, 1, 5},
					{1800, 220, 1, 6},
					
					{2000, 220, 0, 8},
					{2031, 220, 0, 4},
					{2062, 220, 0, 4},
					
					{2200, 220, 1, 6},
					{2240, 220, 1, 4},
					{2280, 220, 1, 8},
				};
			break;
			default:
		 	// The default branch serves level 1 and any level number without its own case, so
		 	// every level gets a crate table.
		 	layout = new int[][] {	
				{210, 220 - 52, 2, -1},
				{244, 220 - 52, 3, -1},
				{422, 220, 2, -1},
				{450, 220, 3, -1},
				{484, 220, 2, -1},
				{516, 220, 3, -1},

				{616, 220, 0, 4},
				
				{768, 220 - 52, 1, 4},
				{803, 220 - 52, 1, 4},
				
				{900, 220 - 52, 2, -1},
				{932, 220 - 52, 3, -1},
				{1040, 220 - 52, 0, 7},
				{1075, 220 - 52, 2, -1},
				{1112, 220 - 52, 3, -1},
				
				{1264, 220, 1, 6},

				{1296, 220 - 32, 2, -1},
				{1330, 220 - 32, 3, -1},
				{1362, 220 - 32, 2, -1},
				{1396, 220 - 32, 3, -1},
				
				{1824, 220 - 32, 1, 4},
				{1856, 220, 2, -1},
				{1886, 220, 3, -1},
				{1890, 220 - 52, 2, -1},
				{1922, 220 - 52, 3, -1},
				{1952, 220 - 52, 2, -1},
				{1988, 220 - 52, 3, -1},

				{2043, 220 - 52, 0, 8},
				{2012, 220 - 32, 2, -1},
				{2042, 220 - 32, 3, -1},
				
				{2080, 220 - 52, 1, 5},
				
				{2440, 220 - 52, 2, -1},
				{2472, 220 - 52, 3, -1},
					};
			break;
		}
		// Each row must hold at least four values; addMarker reads indices 0 to 3 and wraps them
		// in a new Crate.
		if(layout != null && layout.length > 0) {
			for(int i = 0; i < layout.length; ++i) {
				addMarker(layout[i][0], layout[i][1], layout[i][2], layout[i][3]);
			}
		}
	}

    /**
     * Adds one crate directly; used by buildMarkers for each table row and callable from outside
     * to place an extra crate.
     */
    public final void addMarker(int x, int y, int id, int dropID) {
    	add(new Crate(x, y, id, dropID));
    }

	// Draw the crates behind (mode 0) or in front of (mode 1) the player; remove inactive ones
	public final void drawMarkers(Graphics g, int mode) {
		// Calling once with mode 0 and once with mode 1 paints each active crate in exactly one of
		// the passes, as long as depths do not change between the calls, because the two depth
		// tests are complementary; for player depth 5, a crate of depth 4 paints in mode 0 and one
		// of depth 5 in mode 1.
		int i = 0;
		while(i < size()) {
			Crate b = (Crate)get(i);
			if(b.active) {
	    		// Any mode other than 0 or 1 paints nothing but still removes inactive crates.
	    		if((mode == 0 && (b.posY < game.player.posY)) || (mode == 1 && (b.posY >= game.player.posY))) {
	    			b.paint(g);
	    		}
				++i;
			} else {
				// Removal happens in both passes; i is not advanced, so the same index is checked
				// again on the next turn.
				removeAt(i);
			}
		}
	}
}
