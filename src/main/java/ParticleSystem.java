/*
 * Holds the explosions on screen: spawn adds one at a point, paint draws the active ones and drops
 * the rest, and load rebuilds the list from a count followed by that many entries.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class ParticleSystem extends ItemList {

    public ParticleSystem() {
        Explosion.loadExplodeImage();
    }

    public final void load(DataInputStream dis) {
        this.clear();
        int count = 0;
        try {
            // If this read fails, count stays 0 and the list is left empty.
            count = dis.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (int i = 0; i < count; i++) {
            Explosion item = new Explosion();
            item.load(dis);
            this.addItem(item);
        }
    }

    public final void paint(Graphics g) {
        int i = 0;
        // i advances only after a draw, because removeAt shifts the next item into slot i.
        while (i < size()) {
            Explosion e = (Explosion) get(i);
            if (e.active) {
                e.paint(g);
                i++;
            } else {
                this.removeAt(i);
            }
        }
    }

    public final void reset() {
        this.clear();
    }

    private final void addItem(Explosion ex) {
        this.add(ex);
    }

    public final void spawn(int x, int y) {
        this.addItem(new Explosion(x, y, 1));
    }
}
