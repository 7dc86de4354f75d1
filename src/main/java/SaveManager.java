/*
 * Keeps the game state in record 1 of a record store named by recordName. The constructor runs
 * init, which reads the first int of that record to set loaded. init also creates the store with a
 * single record holding 0 when the store is missing or unreadable. save replaces record 1 with the
 * bytes from gs.saveState; load passes the record to gs.loadState, and loadStage reads only its
 * first int into gs.level. Each method opens and closes the store itself, and closes it through
 * close when an exception is thrown.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class SaveManager {

    private String recordName = "Irap_Info";
    /**
     * True when record 1 starts with a nonzero int; set once by init.
     */
    private boolean loaded;

    public SaveManager() {
        init();
    }

    public final boolean save(GameScreen gs) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(recordName, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            gs.saveState(dos);
            byte[] data = bos.toByteArray();
            if (data != null) {
                // setRecord needs record 1 to exist; init's addRecord provides it on a new store,
                // since the first record added to a store gets ID 1.
                store.setRecord(1, data, 0, data.length);
            }
            if (store != null) {
                store.closeRecordStore();
            }
            dos.close();
            bos.close();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            close(store);
            return false;
        }
    }

    private final void init() {
        byte[] data = null;
        DataInputStream dis = null;
        RecordStore store = null;
        try {
            // false: a missing store throws instead of being created, so control reaches the
            // creation block after the catch.
            store = RecordStore.openRecordStore(recordName, false);
            if (store != null) {
                data = store.getRecord(1);
                ByteArrayInputStream bis = new ByteArrayInputStream(data);
                dis = new DataInputStream(bis);
                int savedFlag = dis.readInt();
                store.closeRecordStore();
                if (savedFlag == 0) {
                    loaded = false;
                } else {
                    loaded = true;
                }
                // Skips the creation block, so an existing save is not given a second record.
                return;
            }
            loaded = false;
        } catch (Exception e) {
            close(store);
            loaded = false;
        }
        // Reached only when the store could not be read; the record written below holds a single
        // int 0, so isLoaded stays false until save replaces it.
        loaded = false;
        try {
            store = RecordStore.openRecordStore(recordName, true);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            dos.writeInt(0); // default save flag
            byte[] defaultData = bos.toByteArray();
            store.addRecord(defaultData, 0, defaultData.length);
            store.closeRecordStore();
            dos.close();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadStage(GameScreen gs) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(recordName, false);
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            // Only the first int is read, the same int that init treats as the saved flag.
            gs.level = dis.readInt();
            if (store != null) {
                store.closeRecordStore();
            }
            dis.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
            close(store);
        }
    }

    public void load(GameScreen gs) {
        RecordStore store = null;
        try {
            store = RecordStore.openRecordStore(recordName, false);
            byte[] data = store.getRecord(1);
            ByteArrayInputStream bis = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bis);
            // The whole record is passed on; how much of it is read is up to loadState.
            gs.loadState(dis);
            if (store != null) {
                store.closeRecordStore();
            }
            dis.close();
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
            close(store);
        }
    }

    /**
     * Closes a store that an exception left open. The store is null when opening failed.
     */
    private static void close(RecordStore store) {
        if (store != null) {
            try {
                store.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
