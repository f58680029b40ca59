/*
 * Offers three keyboard text sizes (16, 19 and 22) side by side with localized small, medium and
 * large labels, and saves the chosen size when the floating button is pressed. onCreateView
 * highlights the row whose size equals the one KeyboardSettings returns and sets selectedSize to
 * match. A tap in the inner FontSizeAdapter moves the highlight and calls onItemSelected, which
 * updates selectedSize. The button writes selectedSize through KeyboardSettings and as an int
 * under "fontsize" in the default shared preferences, opens EditNameDialog and shows a snackbar.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.PreferenceSaver;
import com.dravilix.pink.love.keyboard.R;

public class FontSizeFragment extends Fragment implements WallpaperListener {
    private RecyclerView recyclerView;
    /**
     * Set to the highlighted row's size when the view is made, so it is saved if no row was tapped.
     */
    private int selectedSize = 19;


    /**
     * Sizes in dp, one per row. The labels built in onCreateView follow the same order, so row 0
     * is small and row 2 is large.
     */
    private int[] fontSizes = {16, 19, 22};

    public static FontSizeFragment newInstance() {
        FontSizeFragment fragment = new FontSizeFragment();


        return fragment;
    }

    /**
     * Opens the non-cancellable EditNameDialog under the tag "fragment_edit_name"; it closes only
     * through its done button.
     */
    private void showEditNameDialog() {

        FragmentManager fm = getFragmentManager();
        EditNameDialog editNameDialog = new EditNameDialog();
        editNameDialog.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fontsize, container, false);
        // Three columns, so the three sizes sit in a single row.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_fontsize);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_fontsize);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is saved both through KeyboardSettings and as an int under "fontsize".
                // That editor is handed to PreferenceSaver.save.
                KeyboardSettings.setFontSize(getActivity(), selectedSize);

                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putInt("fontsize", selectedSize);
                PreferenceSaver.save(editor);

                showEditNameDialog();
                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(mLayoutManager);


        int currentFontSize = KeyboardSettings.getFontSize(getActivity());

        // A saved size that is not in the list falls back to row 0 (16), and selectedSize follows
        // the highlighted row.
        int position = 0;
        // Example: a saved size of 22 matches index 2, so the large row is highlighted and 22 is
        // saved again if the button is pressed unchanged.
        for (int i = 0; i < fontSizes.length; i++) {
            if (fontSizes[i] == currentFontSize) {
                position = i;
                break;
            }
        }
        selectedSize = fontSizes[position];

        // The order must match fontSizes: label i describes fontSizes[i].
        String fontSizeLables[] = {getActivity().getString(R.string.small), getActivity().getString(R.string.medium), getActivity().getString(R.string.large)};

        FontSizeAdapter fontAdapter = new FontSizeAdapter(getActivity(), R.layout.row_fontsize, fontSizes, fontSizeLables);
        fontAdapter.setInitialPosition(position);
        // The listener is set before the adapter is attached, so it is present by the time any row
        // can be tapped.
        fontAdapter.setListener(this);
        recyclerView.setAdapter(fontAdapter);

        return view;
    }

    /**
     * Called back by the adapter after a row tap. The position runs from 0 to 2 and indexes
     * fontSizes.
     */
    @Override
    public void onItemSelected(int position) {
        selectedSize = fontSizes[position];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Adapter in which each row shows its label and a sample text drawn at that row's size.
     * selectedPosition stays -1, meaning no highlight, until setInitialPosition or a tap sets it.
     */
    public class FontSizeAdapter extends RecyclerView.Adapter {
        private int[] fontSizes = null;
        private String[] labels;
        private int selectedPosition = -1;
        private Activity activity;
        private WallpaperListener listener;

        public FontSizeAdapter(Context context, int resource, int[] fontSizes, String[] labels) {
            this.fontSizes = fontSizes;
            this.labels = labels;
            this.activity = (Activity) context;
        }

        @Override
        public int getItemCount() {
            return fontSizes.length;
        }


        public FontSizeViewHolder createFontSizeViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fontsize, parent, false);
            FontSizeViewHolder viewHolder = new FontSizeViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FontSizeViewHolder) holder, position);
        }

        public void setListener(WallpaperListener listener) {
            this.listener = listener;
        }


        public void bindItem(FontSizeViewHolder holder, final int position) {


            // The handler captures this row's position. After a tap, notifyDataSetChanged rebinds
            // all rows, so only the tapped one keeps the selected image.
            holder.selectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                    notifyDataSetChanged();
                    listener.onItemSelected(position);
                }

            });

            if (position == selectedPosition) {
                holder.selectedButton.setImageResource(R.drawable.btn_small_selected);
            } else {
                holder.selectedButton.setImageResource(R.drawable.bg_transparant);
            }

            holder.titleView.setText(labels[position].trim());
            // COMPLEX_UNIT_DIP makes the sample density-independent; for example, row 1 draws its
            // text at 19 dp.
            holder.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSizes[position]);


        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontSizeViewHolder(parent, viewType);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * Same field as setSelectedPosition. The fragment calls it before attaching the adapter,
         * so the first bind shows the saved size.
         */
        public void setInitialPosition(int position) {
            selectedPosition = position;
        }

        public class FontSizeViewHolder extends RecyclerView.ViewHolder {
            public ImageButton selectedButton;
            TextView titleView;
            TextView contentView;

            public FontSizeViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                titleView = (TextView) itemLayoutView.findViewById(R.id.textViewFontSizeTitle);
                contentView = (TextView) itemLayoutView.findViewById(R.id.textViewFontSizeCOntent);
                selectedButton = (ImageButton) itemLayoutView.findViewById(R.id.imageSelectedFont);
            }

        }


    }

}
