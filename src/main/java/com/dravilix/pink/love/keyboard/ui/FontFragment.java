/*
 * Shows the app's fonts in a two-column grid and saves the one the user picks when the floating
 * button is pressed. onCreateView loads display names and font paths from two parallel
 * string-array resources. It finds the row whose path matches the one KeyboardSettings returns,
 * then hands both arrays to the inner FontAdapter with that row highlighted. A tap on a row's
 * button moves the highlight inside the adapter and calls back onItemSelected, which keeps
 * selectedFont in step. The button stores selectedFont through KeyboardSettings and the default
 * shared preferences, then opens EditNameDialog.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.PreferenceSaver;
import com.dravilix.pink.love.keyboard.R;
import com.dravilix.pink.love.keyboard.util.FontUtils;

import java.util.ArrayList;

public class FontFragment extends Fragment implements WallpaperListener {

    /**
     * Display names filled in onCreateView; entry i names the font at fontPaths[i].
     */
    private ArrayList<String> fontNames = new ArrayList<>();
    private RecyclerView recyclerView;
    private String[] fontPaths;
    /**
     * Path the floating button saves. It is set to the highlighted row's path when the view is
     * made and replaced on each row tap.
     */
    private String selectedFont;

    /**
     * No arguments are set, because the fragment reads all of its state from resources and
     * settings in onCreateView.
     */
    public static FontFragment newInstance() {
        FontFragment fragment = new FontFragment();
        return fragment;
    }

    /**
     * Shows EditNameDialog under the tag "fragment_edit_name". That dialog cannot be cancelled by
     * back or outside taps, so it stays open until its done button is tapped.
     */
    private void showEditNameDialog() {

        FragmentManager fm = getFragmentManager();
        EditNameDialog editNameDialog = new EditNameDialog();
        editNameDialog.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_font, container, false);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_font);
        FloatingActionButton fab = (FloatingActionButton) view.findViewById(R.id.fab_font);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen path is written twice: once through KeyboardSettings and once under
                // the "font" key of the default shared preferences, whose editor is handed to
                // PreferenceSaver.save.
                KeyboardSettings.setFontPath(getActivity(), selectedFont);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                editor.putString("font", selectedFont);
                PreferenceSaver.save(editor);
                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed, Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
                showEditNameDialog();
            }
        });
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(mLayoutManager);

        // The list is a field that outlives the view, so it is emptied before refilling; otherwise
        // each recreation of the view would append the names again.
        fontNames.clear();

        String names[] = getResources().getStringArray(R.array.font_names);

        fontPaths = getResources().getStringArray(R.array.font_path);

        for (int i = 0; i < names.length; i++) {
            fontNames.add(names[i]);
        }

        String fontPath = KeyboardSettings.getFontPath(getActivity());

        // The saved path is matched case-insensitively and the first match wins. If nothing
        // matches, position stays 0, so font_path must have at least one entry. Example: a saved
        // path equal to fontPaths[2] apart from letter case gives position 2.
        int position = 0;
        for (int i = 0; i < fontPaths.length; i++) {
            if (fontPaths[i].equalsIgnoreCase(fontPath)) {
                position = i;
                break;
            }
        }

        // The adapter counts rows by fontPaths but reads labels from fontNames, so font_names
        // needs at least as many entries as font_path.
        FontAdapter fontAdapter = new FontAdapter(getActivity(), R.layout.spinner_row, fontNames, true, fontPaths);
        fontAdapter.setInitialPosition(position);
        // Set here so that pressing the button without tapping a row saves the highlighted font.
        selectedFont = fontPaths[position];

        // The listener is set before the adapter is attached, so it is in place before any row can
        // be tapped.
        fontAdapter.setListener(this);
        recyclerView.setAdapter(fontAdapter);

        return view;
    }

    /**
     * Called by FontAdapter after a row tap. The position indexes the same fontPaths array the
     * adapter shows.
     */
    @Override
    public void onItemSelected(int position) {
        selectedFont = fontPaths[position];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Grid adapter that draws each font's sample text and name in that font and marks one row as
     * selected. selectedPosition is its only selection state, and -1 means no row is marked.
     */
    public class FontAdapter extends RecyclerView.Adapter {
        LayoutInflater inflater;
        private String[] fontPaths = null;

        private int selectedPosition = -1;
        private Activity activity;
        private ArrayList<String> fontNames;
        private boolean isEditable = false;
        private WallpaperListener listener;

        public FontAdapter(Context context, int textViewResourceId, ArrayList<String> names, boolean isEditable, String[] fonts) {
            this.fontPaths = fonts;
            this.activity = (Activity) context;
            this.fontNames = names;
            this.isEditable = isEditable;
            this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getItemCount() {
            return fontPaths.length;
        }


        public FontViewHolder createFontViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spinner_row, parent, false);
            FontViewHolder viewHolder = new FontViewHolder(view);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FontViewHolder) holder, position);
        }

        public void setListener(WallpaperListener listener) {
            this.listener = listener;
        }


        public void bindItem(FontViewHolder holder, final int position) {


            // The handler captures the position bound here. After a tap, notifyDataSetChanged
            // rebinds every visible row, so the old row switches back to the transparent image and
            // the new one shows the selected image.
            holder.selectedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedPosition(position);
                    notifyDataSetChanged();
                    listener.onItemSelected(position);
                }

            });


            if (position == selectedPosition) {
                holder.selectedButton.setImageResource(R.drawable.keyboard_theme_selected);
            } else {
                holder.selectedButton.setImageResource(R.drawable.bg_transparant);
            }

            String fontName = fontNames.get(position);
            // The same path is applied to all three text views, so the letters, the digits and the
            // name all preview that font.
            FontUtils.applyFont(activity, holder.alphaView, fontPaths[position]);
            FontUtils.applyFont(activity, holder.numericView, fontPaths[position]);
            FontUtils.applyFont(activity, holder.nameView, fontPaths[position]);

            holder.nameView.setText(fontName.trim());

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createFontViewHolder(parent, viewType);

        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        /**
         * Has the same effect as setSelectedPosition. The fragment calls it once before attaching
         * the adapter, so the first bind already shows the highlight.
         */
        public void setInitialPosition(int position) {
            selectedPosition = position;
        }

        public class FontViewHolder extends RecyclerView.ViewHolder {
            public ImageButton selectedButton;
            TextView alphaView;
            TextView numericView;
            TextView nameView;

            public FontViewHolder(View itemLayoutView) {
                super(itemLayoutView);
                alphaView = (TextView) itemLayoutView.findViewById(R.id.textViewFontAlpha);
                numericView = (TextView) itemLayoutView.findViewById(R.id.textViewFontNumeric);
                nameView = (TextView) itemLayoutView.findViewById(R.id.textViewFontName);
                selectedButton = (ImageButton) itemLayoutView.findViewById(R.id.imageSelectedFont);
            }

        }


    }
}
