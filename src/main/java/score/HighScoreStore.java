package score;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The five high scores, highest first, as five ints in record 1 of a record store of their own.
 */
public class HighScoreStore {

    private static final int COUNT = 5;

    private String recordName = "Irap_Score";

    /**
     * Gives the five scores, highest first. All are 0 while none is stored.
     */
    public int[] load() {
        int[] scores = new int[COUNT];
        try {
            RecordStore store = RecordStore.openRecordStore(recordName, false);
            byte[] data = store.getRecord(1);
            store.closeRecordStore();
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));
            for (int i = 0; i < COUNT; i++) {
                scores[i] = dis.readInt();
            }
            dis.close();
        } catch (Exception e) {
            // No store yet: every score stays 0.
        }
        return scores;
    }

    /**
     * Sorts the scores highest first, in the given array, and writes them over the stored ones, so
     * entry 4 is always the lowest.
     */
    public void save(int[] scores) {
        for (int i = 1; i < COUNT; i++) {
            int score = scores[i];
            int j = i - 1;
            while (j >= 0 && scores[j] < score) {
                scores[j + 1] = scores[j];
                j--;
            }
            scores[j + 1] = score;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            for (int i = 0; i < COUNT; i++) {
                dos.writeInt(scores[i]);
            }
            byte[] data = bos.toByteArray();
            RecordStore store = RecordStore.openRecordStore(recordName, true);
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            dos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
