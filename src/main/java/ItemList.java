/*
 * Wraps a Vector of game objects with index-based access. save writes an int count followed by
 * each element's own save output, so every element must be a Sprite when it runs. game is a static
 * reference shared by all lists.
 */
import java.io.DataOutputStream;
import java.util.Vector;

public class ItemList {

    private Vector items = new Vector();
    public static GameScreen game;

    public static void setGame(GameScreen gs) {
        game = gs;
    }

    /**
     * Uses size() so the written count matches the loop in save; a failed write is printed, and
     * the elements are still written after it.
     */
    private final void writeCount(DataOutputStream dos) {
        try {
            dos.writeInt(this.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void save(DataOutputStream dos) {
        writeCount(dos);
        if (!this.isEmpty()) {
            for (int i = 0; i < this.size(); ++i) {
                Sprite sprite = (Sprite) this.get(i);
                sprite.save(dos);
            }
        }
    }

    public final int size() {
        return items.size();
    }

    public final boolean isEmpty() {
        return items == null || items.size() == 0;
    }

    public final Object get(int i) {
        return items.elementAt(i);
    }

    public final void clear() {
        items.removeAllElements();
    }

    public final void removeAt(int i) {
        items.removeElementAt(i);
    }

    public final void remove(Object o) {
        items.removeElement(o);
    }

    public final void add(Object o) {
        items.addElement(o);
    }

    public final void set(Object o, int i) {
        items.setElementAt(o, i);
    }

    public final Vector getItems() {
        return items;
    }
}
