/*
 * Static state shared across the whole sticker screen: the activity rebuilds the list and zeroes
 * the count each time it is created.
 */
package com.video.editor.video_watermark.addtext;

import java.util.ArrayList;

// One sticker's selected state; the static list holds one for each sticker name that a tab shows.
public class StickerSelection {

    public static ArrayList<StickerSelection> stickers = new ArrayList<>();
    /**
     * Kept apart from the per-entry flags.
     */
    public static int selectedCount = 0;

    String name;
    boolean selected;

    public StickerSelection(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
