/*
 * Shows a three-column grid of colour tiles and a button that saves the chosen colour as the
 * keyboard's key text colour. A tile tap reaches onColorSelected through the adapter's listener.
 * Tile 0 opens a colour picker that stores its result under "color_2", and any other tile copies
 * the colour at the same index of colors into selectedColor. The button writes selectedColor to
 * "keytextcolor", applies it through KeyboardSettings and opens a name dialog. colorIcons and
 * colors must keep the same length and order, because the adapter counts rows from colors but
 * reads backgrounds from colorIcons at the same position.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import android.widget.ImageView;

import com.km.colorpickerview.dialog.ColorPickerDialog;
import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.PreferenceSaver;
import com.dravilix.pink.love.keyboard.R;

public class FontSizeFragment2 extends Fragment implements WallpaperListener {

    private RecyclerView recyclerView;
    /**
     * Tile backgrounds, matched by index to colors; entry 0 is the picker icon, not a colour
     * swatch.
     */
    private int[] colorIcons =
            {
                    R.drawable.ic_colorpicker_normal,
                    R.drawable.ic_color_green,
                    R.drawable.ic_color_lightorange,
                    R.drawable.ic_color_lightteal,
                    R.drawable.ic_color_red,
                    R.drawable.ic_color_yellow
            };
    /**
     * Built in onCreateView because reading colour resources needs the fragment's context. Entry 0
     * is a placeholder that is never applied, since position 0 opens the picker instead.
     */
    private int[] colors = null;
    /**
     * Set by the picker's OK button and cleared by the next button press; while it is true, the
     * press reads "color_2" instead of the current selectedColor.
     */
    private boolean colorChanged = false;
    /**
     * ARGB colour that the next button press saves; it comes from a tile, from the saved
     * preference or from the picker's stored result.
     */
    private int selectedColor;

    public FontSizeFragment2() {
    }

    public static FontSizeFragment2 newInstance() {
        return new FontSizeFragment2();
    }

    /**
     * Opened after every save; the tag names this dialog in the fragment manager.
     */
    private void showEditNameDialog() {
        final FragmentManager fm = getFragmentManager();
        final EditNameDialog editNameDialog = new EditNameDialog();
        editNameDialog.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_fontsize, container, false);
        GridLayoutManager mLayoutManager;

        // Three tiles per row, so the six entries fill two rows.
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view_fontsize);

        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_fontsize);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The flag is cleared, so later presses use the grid choice again. The default is
                // opaque black.
                if (colorChanged) {
                    colorChanged = false;
                    // Worked case: the user picks a colour and presses OK, then taps the green
                    // tile, then presses the button. colorChanged is still true, so the picked
                    // colour replaces green here.
                    selectedColor = PreferenceManager.getDefaultSharedPreferences(
                            getActivity()).getInt("color_2", Color.BLACK);
                }

                KeyboardSettings.applyTextColor(getActivity(), selectedColor);

                final SharedPreferences.Editor editor =
                        PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // onCreateView reads this same key, so the next visit to the screen starts from
                // the colour saved here.
                editor.putInt("keytextcolor", selectedColor);
                PreferenceSaver.save(editor);
                KeyboardSettings.applyTextColor(getActivity(), selectedColor);

                showEditNameDialog();
                Snackbar.make(getActivity().getWindow().getDecorView(), R.string.font_style_changed,
                        Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        // The grid's own size does not change with its items, which lets RecyclerView skip a full
        // relayout when rows are rebound.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);

        colors = new int[]{
                0,
                getResources().getColor(R.color.green),
                getResources().getColor(R.color.lightorange),
                getResources().getColor(R.color.lightteal),
                getResources().getColor(R.color.red),
                getResources().getColor(R.color.yellow)

        };
        // Until a tile is chosen, the button saves the colour saved last, opaque black at first.
        selectedColor = PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getInt("keytextcolor", Color.BLACK);
        // The fragment is the adapter's listener, so every tile tap comes back to onColorSelected.
        ColorAdapter adapter = new ColorAdapter(getActivity(), R.layout.row_fontsize, colorIcons, colors);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    /**
     * The picker opens at the last saved custom colour, or white if none was saved. OK
     * writes "color_2" and sets colorChanged; cancel changes nothing. selectedColor updates only
     * on the next FAB press.
     */
    public void showColorPicker() {
        final SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(getActivity());
        int savedColor = sharedPreferences.getInt("color_2", Color.WHITE);
        final ColorPickerDialog dialog =
                new ColorPickerDialog(getActivity(), savedColor);
        dialog.setTitle(getActivity().getString(R.string.pick_a_color));
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(android.R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        colorChanged = true;
                        final SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("color_2", dialog.getColor());
                        editor.commit();
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(android.R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                });
        dialog.show();
    }

    @Override
    public void onColorSelected(int color_index) {
        // Index 0 is the custom entry, so its placeholder value in colors is never copied into
        // selectedColor.
        if (color_index == 0) {
            showColorPicker();
        } else {
            // Only the pending choice changes; nothing is stored until the button is pressed.
            selectedColor = colors[color_index];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Binds one image button per entry and remembers the last tapped position for the highlight.
     * The row count comes from colorValues, and each background comes from drawableIds at the same
     * position.
     */
    public class ColorAdapter extends RecyclerView.Adapter {

        private int[] drawableIds;
        private int[] colorValues;

        private WallpaperListener listener;
        private Activity activity;
        /**
         * -1 matches no row, so no tile is highlighted until the first tap.
         */
        private int selectedPosition = -1;

        public ColorAdapter(Context ctx, int layout, int drawableIds[], int[] colors) {
            this.colorValues = colors;
            this.drawableIds = drawableIds;
            // The context must be an Activity; any other Context makes this cast throw
            // ClassCastException.
            activity = (Activity) ctx;
        }

        @Override
        public int getItemCount() {
            return colorValues.length;
        }

        public class ColorViewHolder extends RecyclerView.ViewHolder {
            public ImageButton colorButton;

            public ColorViewHolder(View view) {
                super(view);
                colorButton = (ImageButton) view.findViewById(R.id.imageColor);
            }
        }

        public ColorViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_fontcolor,
                    parent, false);
            ColorViewHolder mHolder = new ColorViewHolder(view);
            return mHolder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ColorViewHolder mHolder = (ColorViewHolder) holder;
            bindHolder(mHolder, position);
        }

        public void bindHolder(ColorViewHolder holder, final int position) {
            holder.colorButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The position is stored before notifyDataSetChanged, because that call
                    // rebinds every row. The rebind moves the highlight to this tile and clears it
                    // from the tile chosen before.
                    setSelected(position);
                    notifyDataSetChanged();
                    // setListener must run before the first tap, or this call throws
                    // NullPointerException.
                    listener.onColorSelected(position);
                }
            });
            // Highlight the selected entry; position 0 opens the colour picker and is never highlighted.
            if (position == selectedPosition && position != 0) {
                holder.colorButton.setImageResource(R.drawable.btn_small_selected);
            } else {
                holder.colorButton.setImageResource(R.drawable.bg_transparant);
            }

            // The selection frame is the foreground image, stretched over the colour background to
            // the button's bounds.
            holder.colorButton
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            holder.colorButton.setBackgroundResource(drawableIds[position]);
        }

        public void setListener(WallpaperListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setSelected(int position) {
            this.selectedPosition = position;
        }
    }
}
