/*
 * Builds the sticker-picking screen: it refills the static list of sticker entries from the
 * drawables that exist, resets the shared selected count, and shows ten StickerFragment pages in a
 * ViewPager with a tab strip. The count label shows that shared count through updateStickerCount.
 */
package com.video.editor.video_watermark;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.vasilkoff.videoeditor.R;
import com.video.editor.video_watermark.addtext.StickerFragment;
import com.video.editor.video_watermark.addtext.StickerSelection;

public class Video_Watermark_Activity extends FragmentActivity {

    TextView stickerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videowatermark_activity);
        stickerCount = (TextView) findViewById(R.id.sticker_count);

        // Every sticker that a tab shows has a drawable "s<number>", the highest being s391.
        StickerSelection.stickers.clear();
        // getIdentifier returns 0 for a name with no drawable, so gaps in the numbering are
        // skipped: if s5 were missing, the list would run s4, s6.
        for (int index = 1; index <= 391; index++) {
            if (getResources().getIdentifier("s" + index, "drawable", getPackageName()) != 0) {
                StickerSelection.stickers.add(new StickerSelection("s" + index));
            }
        }
        // These fields are static and outlive any one activity, so without this reset a count from
        // an earlier screen would carry over.
        StickerSelection.selectedCount = 0;
        updateStickerCount(String.valueOf(StickerSelection.selectedCount));

        // One StickerFragment a category; the adapter puts each page's position in its arguments.
        FragmentPagerItems.Creator pages = FragmentPagerItems.with(this);
        // Tab titles run "1" to "10".
        for (int position = 0; position < 10; position++) {
            pages.add(String.valueOf(position + 1), StickerFragment.class);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerItemAdapter(getSupportFragmentManager(), pages.create()));
        ((SmartTabLayout) findViewById(R.id.viewpagertab)).setViewPager(viewPager);
    }

    /**
     * Takes the count already turned into text.
     */
    public void updateStickerCount(String count) {
        stickerCount.setText(count);
    }
}
