/*
 * Shows one category tab of a sticker grid and lets the user pick stickers for the watermark
 * editor. The tab position picks an inclusive range of numbers, which StickerLoadTask turns into
 * drawable names of the form s<n>. Its onPostExecute then builds a StickerAdapter and sets it on
 * the grid. A tap toggles the matching entry in the static StickerSelection.stickers list and
 * changes the shared StickerSelection.selectedCount, with at most 10 selected. The new count goes
 * to the host activity, and the grid is redrawn to show each cell's selection colour.
 */
package com.video.editor.video_watermark.addtext;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;
import com.vasilkoff.videoeditor.R;
import com.video.editor.video_watermark.Video_Watermark_Activity;

import java.util.ArrayList;

public class StickerFragment extends Fragment {

    GridView gridView;
    StickerAdapter adapter;
    /**
     * Inclusive bounds of the current category's sticker numbers. They keep their last values when
     * selectCategory gets a position it does not handle.
     */
    int rangeEnd = 0, rangeStart = 0;
    /**
     * Names behind the grid cells, in cell order, so a tapped position indexes straight into this
     * list.
     */
    ArrayList<String> stickerNames = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.videowatermark_fragment_sticker, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The tab index comes from the pager item's arguments and chooses the category.
        int position = FragmentPagerItem.getPosition(getArguments());
        gridView = (GridView) view.findViewById(R.id.gridView);
        // The adapter field stays unset until the load task's onPostExecute runs on the main
        // thread.
        selectCategory(position);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                // The index advances past non-matching stickers, and past an entry whose handling failed.
                int index = 0;
                while (index < StickerSelection.stickers.size()) {
                    try {
                        // The tapped cell is matched to its selection entry by drawable name. If
                        // no entry has that name, the loop ends and nothing changes.
                        if (!StickerSelection.stickers.get(index).getName().equals(stickerNames.get(position))) {
                            index++;
                            continue;
                        }

                        // A selected sticker is always deselected, even when the cap has been
                        // reached, so the count can drop below 10 again.
                        if (StickerSelection.stickers.get(index).isSelected()) {
                            try {
                                StickerSelection.stickers.get(index).setSelected(false);
                                StickerSelection.selectedCount--;

                                // The count is passed as text, and only when the host is
                                // Video_Watermark_Activity.
                                if (getActivity() instanceof Video_Watermark_Activity) {
                                    try {
                                        ((Video_Watermark_Activity) getActivity()).updateStickerCount(String.valueOf(StickerSelection.selectedCount));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Redrawing makes getView repaint each cell's background from the
                                // changed selection flags.
                                adapter.notifyDataSetChanged();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (StickerSelection.selectedCount == 10) {
                            try {
                                Toast.makeText(getActivity(), "Can't select more than 10 sticker.", Toast.LENGTH_SHORT).show();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                StickerSelection.stickers.get(index).setSelected(true);
                                StickerSelection.selectedCount++;

                                if (getActivity() instanceof Video_Watermark_Activity) {
                                    try {
                                        ((Video_Watermark_Activity) getActivity()).updateStickerCount(String.valueOf(StickerSelection.selectedCount));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    index++;
                }
            }
        });
    }

    // Sets the range of sticker drawable numbers ("s<number>") shown for the given category tab.
    public void selectCategory(int position) {
        stickerNames = new ArrayList<>();

        // For example, position 0 gives 1 to 20, which loads names s1 through s20, twenty cells.
        if (position == 0) {
            rangeStart = 1;
            rangeEnd = 20;
        }

        if (position == 1) {
            rangeStart = 81;
            rangeEnd = 100;
        }

        if (position == 2) {
            rangeStart = 106;
            rangeEnd = 125;
        }

        if (position == 3) {
            rangeStart = 170;
            rangeEnd = 189;
        }

        if (position == 4) {
            rangeStart = 235;
            rangeEnd = 254;
        }

        if (position == 5) {
            rangeStart = 284;
            rangeEnd = 303;
        }

        // This category is shorter: 308 to 319 inclusive gives 12 stickers.
        if (position == 6) {
            rangeStart = 308;
            rangeEnd = 319;
        }

        if (position == 7) {
            rangeStart = 320;
            rangeEnd = 339;
        }

        if (position == 8) {
            rangeStart = 340;
            rangeEnd = 359;
        }

        if (position == 9) {
            rangeStart = 372;
            rangeEnd = 391;
        }

        // The grid's current adapter keeps its own list until the task hands the new one over.
        new StickerLoadTask().execute();
    }

    /**
     * Builds the category's name list off the main thread and installs it in the grid when done.
     */
    public class StickerLoadTask extends AsyncTask<String, Void, Void> {
        // The range and the list are the task's own, so the background thread touches nothing that
        // the main thread reads.
        int start = rangeStart, end = rangeEnd;
        ArrayList<String> names = new ArrayList<>();

        public StickerLoadTask() {
        }

        @Override
        public void onPreExecute() {
            // Runs on the main thread before doInBackground, so the list starts empty for this
            // run.
            this.names.clear();
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(String... strArr) {
            try {
                // Both ends are included. A first call with an unhandled position leaves start and
                // end at 0, which yields the single name s0.
                for (int index = this.start; index <= this.end; index++) {
                    this.names.add("s" + index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void voidR) {
            // The fragment's list and adapter are replaced only here, on the main thread, after
            // the names are complete.
            StickerFragment.this.stickerNames = this.names;
            StickerFragment.this.adapter = new StickerAdapter(StickerFragment.this.getActivity(), StickerFragment.this.stickerNames);
            // Setting a new adapter replaces the previous category's cells in the grid.
            StickerFragment.this.gridView.setAdapter(StickerFragment.this.adapter);
            super.onPostExecute(voidR);
        }
    }

    /**
     * Shows one drawable per name and colours each cell's background by its selection state in
     * StickerSelection.
     */
    public class StickerAdapter extends BaseAdapter {
        LayoutInflater inflater;
        ArrayList<String> names = new ArrayList<>();

        private class ViewHolder {
            ImageView imageView;

            private ViewHolder() {
            }
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, since names have no other key.
            return i;
        }

        public StickerAdapter(Context context, ArrayList<String> arrayList) {
            // The list is stored by reference; each load hands over a new list, so this one stays
            // as shown.
            this.names = arrayList;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return this.names.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position rather than the name, so callers read names from the list
            // themselves.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new cell is inflated on every call, and the passed-in view is not used.
            View inflate = this.inflater.inflate(R.layout.videowatermark_adaptersticker, viewGroup, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) inflate.findViewById(R.id.sticker_img);

            // The index advances past non-matching stickers, and past an entry whose display failed.
            int index = 0;
            while (index < StickerSelection.stickers.size()) {
                try {
                    // Finds the selection entry whose name equals this cell's drawable name.
                    // Non-matching entries move the index on.
                    if (!StickerSelection.stickers.get(index).getName().equals(this.names.get(i))) {
                        index++;
                        continue;
                    }
                    try {
                        // The selected and unselected colours are the only feedback the grid gives
                        // for a tap.
                        if (StickerSelection.stickers.get(index).isSelected()) {
                            try {
                                viewHolder.imageView.setBackgroundResource(R.color.Sticker_Selected_Color);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                viewHolder.imageView.setBackgroundResource(R.color.Sticker_BG_Color);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        try {
                            // The drawable's resource id is looked up by name in the app package
                            // at runtime. The method returns after the first matching entry loads.
                            Glide.with(StickerFragment.this.getActivity()).load(StickerFragment.this.getResources().getIdentifier(this.names.get(i), "drawable", StickerFragment.this.getActivity().getPackageName())).into(viewHolder.imageView);
                            return inflate;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                index++;
            }

            // Reached when no selection entry matches, or every matching attempt failed. The image
            // still loads, but the background stays as the layout defines it.
            Glide.with(StickerFragment.this.getActivity()).load(StickerFragment.this.getResources().getIdentifier(this.names.get(i), "drawable", StickerFragment.this.getActivity().getPackageName())).into(viewHolder.imageView);
            return inflate;
        }
    }
}
