/*
 * Plain mutable holder: one getter and setter per field, no checks, and every field keeps Java's
 * default of 0 or null until set. PlaybackFragment.newInstance reads the name, the path and the
 * length from it.
 */
package de.mivelix.record;

/** A saved voice recording: a row of saved_recordings. time is when it was added, in ms. */
public class RecordingItem {
    private int id;
    private String name;
    private String filePath;
    /**
     * Milliseconds: PlaybackFragment formats it as mm:ss and uses it as the seek bar's maximum.
     */
    private int length;
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
