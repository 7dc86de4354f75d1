/*
 * Holds Shot objects, restored from a stream or added one at a time, and each frame paints every
 * active shot, runs collision checks chosen by its type, and drops inactive ones. The constructor
 * loads the shared Shot images first.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class ActorLayer extends ItemList {
	public ActorLayer() {
		Shot.loadImages();
	}
	
	public final void loadActors(DataInputStream in) {
		clear();
		int n = 0;
		try {
			n = in.readInt();
		} catch(Exception e) {
			e.printStackTrace();
		}
		for(int i = 0; i < n; ++i) {
			Shot actor = new Shot();
			actor.load(in);
			addActor(actor);
		}
	}

	public final void addActor(Shot actor) {
		add(actor);
	}

	// Update and draw active actors; remove inactive ones
	public final void updateAndDrawActors(Graphics g) {
		int i = 0;
		while(i < size()) {
			Shot a = (Shot)get(i);
			if(a.active) {
				a.paint(g);
				// Types 0 and 1 test the enemies and items lists, type 2 only enemies, type 4 the
				// player; any other type is only painted.
				switch(a.type) {
					case Shot.MODE_NONE:
					case Shot.MODE_FLASH:
						a.checkEnemies(game.enemies.getItems());
						a.checkBoxes(game.items.getItems());
						break;
					case Shot.MODE_SWEEP:
						a.checkEnemies(game.enemies.getItems());
						break;
					case Shot.MODE_BURST:
						a.checkHit(game.player);
						break;
				}
				++i;
			} else {
				removeAt(i);
			}
		}
	}
	
	public final void clearActors() {
		clear();
	}
}
