/*
 * Shows a three-column grid of keyboard wallpaper tiles and saves the user's choice through
 * KeyboardSettings. onCreateView builds the tile list from a default tile, the saved custom
 * wallpapers and the add and remove tiles. The adapter records each tapped position and calls back
 * onWallpaperSelected, which then enables, disables, picks or deletes a wallpaper. Picking goes
 * through openImagePicker, and its result comes back to onActivityResult under request code 100,
 * where the path is thumbnailed, shown, appended to the saved list and made current. The fragment
 * and adapter share one items list, and the stored path list must stay in reverse of the adapter's
 * custom-tile order so that deletions map by index.
 */
package com.dravilix.pink.love.keyboard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dravilix.pink.love.keyboard.BitmapHelper;
import com.dravilix.pink.love.keyboard.KeyboardSettings;
import com.dravilix.pink.love.keyboard.R;
import com.dravilix.pink.love.keyboard.StoragePaths;
import com.dravilix.pink.love.keyboard.ThumbnailLoader;

import java.io.File;
import java.util.ArrayList;

public class WallpaperFragment extends Fragment implements WallpaperListener {
    private RecyclerView recyclerView;
    private ArrayList<WallpaperItem> items = new ArrayList<>();
    private WallpaperAdapter adapter;

    /**
     * Takes no arguments, so no Bundle is attached to the fragment.
     */
    public static WallpaperFragment newInstance() {
        WallpaperFragment fragment = new WallpaperFragment();
        return fragment;
    }

    /**
     * The floating button calls this to show the dialog under the tag fragment_edit_name.
     */
    private void showEditNameDialog() {
        FragmentManager fm = getFragmentManager();
        EditNameDialog editNameDialog = new EditNameDialog();
        editNameDialog.show(fm, "fragment_edit_name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        // Three columns, so the fixed and custom tiles wrap in rows of three.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        // Items 0 and the last two are fixed tiles drawn from drawable resources. Custom
        // thumbnails are always inserted between them. items is a field, so it is cleared first.
        items.clear();
        WallpaperItem wallpaperItem = new WallpaperItem();
        wallpaperItem.drawableRes = R.drawable.btn_default_normal;
        items.add(wallpaperItem);

        WallpaperItem wallpaperItemAdd = new WallpaperItem();
        wallpaperItemAdd.drawableRes = R.drawable.btn_add_normal;
        items.add(wallpaperItemAdd);

        WallpaperItem wallpaperItemRemove = new WallpaperItem();
        wallpaperItemRemove.drawableRes = R.drawable.btn_remove_normal;
        items.add(wallpaperItemRemove);

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view_wallpaper);
        FloatingActionButton fab = (FloatingActionButton) v.findViewById(R.id.fab_wallpaper);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditNameDialog();
            }
        });
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(layoutManager);
        // The adapter keeps a reference to this same items list, so its insertions and removals
        // show up in the fragment's list too.
        adapter = new WallpaperAdapter(getActivity(),R.layout.row_fontsize,items);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Paths are stored oldest first. Since addItem inserts at index 1, each later path pushes
        // earlier ones down. For stored [a, b, c] the grid becomes default, c, b, a, add, remove.
        ArrayList<String> list = KeyboardSettings.getCustomWallpapers(getActivity());
        for (String path : list) {
            // Each saved wallpaper is decoded as a thumbnail bounded to 100 by 100 rather than at
            // full size.
            ThumbnailLoader thumbnailLoader = new ThumbnailLoader(getActivity(), 100, 100);
            Bitmap bmp = thumbnailLoader.loadBitmap(path, true);
            bmp = BitmapHelper.prepareBitmap(path, bmp);
            adapter.addItem(bmp, path);
            adapter.notifyDataSetChanged();
        }

        return v;

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker gives a result other than RESULT_OK, so nothing is added or saved.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the request code passed to startActivityForResult in openImagePicker.
                case 100: {
                    try {
                        Uri input = data!=null? data.getData():null;
                        String path;
                        // A content Uri is resolved to a file path through the MediaStore DATA
                        // column. Any other Uri uses its own path, so the stored value is always a
                        // path and not a Uri.
                        if (input != null && "content".equals(input.getScheme())) {
                            Cursor cursor = getActivity().getContentResolver().query(input, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                            cursor.moveToFirst();
                            path = cursor.getString(0);
                            cursor.close();
                        } else {
                            path = input.getPath();
                        }
                        ThumbnailLoader thumbnailLoader = new ThumbnailLoader(getActivity(), 100, 100);
                        Bitmap bmp = thumbnailLoader.loadBitmap(path, true);
                        bmp = BitmapHelper.prepareBitmap(path, bmp);
                        adapter.addItem(bmp,path);
                        adapter.notifyDataSetChanged();
                        // Appending to the end keeps the stored list oldest first, in step with
                        // the adapter inserting the same path at position 1.
                        ArrayList<String> list = KeyboardSettings.getCustomWallpapers(getActivity());
                        list.add(path);
                        KeyboardSettings.setCustomWallpapers(getActivity(), list);
                        Toast.makeText(getActivity(),path+" ",Toast.LENGTH_SHORT).show();
                        // A newly picked image also becomes the active wallpaper right away.
                        KeyboardSettings.setCustomWallpaperEnabled(getActivity(),true);
                        KeyboardSettings.setCustomWallpaperPath(getActivity(),path);
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }
    public void openImagePicker() {
        // The output file name is made unique by the current time in milliseconds, inside
        // StoragePaths.imageDir.
        Uri outputFileUri = Uri.fromFile(new File(StoragePaths.imageDir, System.currentTimeMillis()+"_image"));
        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        // These extras ask the picking app for a 3:2 crop scaled to 480 by 321 and written to
        // outputFileUri. Whether they are applied depends on the app the user chooses.
        galleryIntent.putExtra("crop", "true");
        galleryIntent.putExtra("aspectX", 3);
        galleryIntent.putExtra("aspectY", 2);
        galleryIntent.putExtra("outputX", 480);
        galleryIntent.putExtra("outputY", 321);
        galleryIntent.setAction(Intent.ACTION_PICK);
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);


        final Intent chooserIntent = Intent.createChooser(galleryIntent, getActivity().getString(R.string.select_picture));
        startActivityForResult(chooserIntent, 100);
    }

    // Position 0 is the default wallpaper; the last two positions are the add and remove buttons.
    @Override
    public void onWallpaperSelected(int position) {
        if (position==0) {
            KeyboardSettings.setCustomWallpaperEnabled(getActivity(), false);
        }
        else if (position==adapter.getItemCount() - 2) {
            openImagePicker();
        }
        else if (position==adapter.getItemCount() - 1) {
            adapter.enterDeleteMode();
        }
        else if (adapter.deleteMode){
            // Moves the check mark to the default tile, matching the switch back to the default
            // wallpaper on the next line.
            adapter.markSelected(0);

            KeyboardSettings.setCustomWallpaperEnabled(getActivity(), false);
            adapter.removeItem(position);
            adapter.notifyDataSetChanged();
            ArrayList<String> list = KeyboardSettings.getCustomWallpapers(getActivity());
            if (list.size()>0) {
                // The adapter shows saved wallpapers newest first, the stored list is oldest first
                list.remove(list.size() - position);
                KeyboardSettings.setCustomWallpapers(getActivity(), list);
            }
            // Delete mode ends after one removal, so each deletion needs another tap on the remove
            // tile.
            adapter.exitDeleteMode();
        }
        else {
            String path = adapter.getSelectedPath();
            if (path!=null) {
                KeyboardSettings.setCustomWallpaperEnabled(getActivity(), true);
                KeyboardSettings.setCustomWallpaperPath(getActivity(), path);
            }
        }
    }

    /**
     * Fixed tiles use drawableRes only. Custom tiles use thumbnail and path.
     */
    public class WallpaperItem {
        public int drawableRes;
        public Bitmap thumbnail;
        public String path;
    }

    public class WallpaperAdapter extends RecyclerView.Adapter {
        private ArrayList<WallpaperItem> items;
        private Activity activity;
        private WallpaperListener listener;
        /**
         * Minus one matches no position, so no tile shows the check mark until one is tapped.
         */
        private int selectedPosition = -1;
        /**
         * Public so that the fragment's onWallpaperSelected can tell a delete tap from a
         * selection.
         */
        public boolean deleteMode = false;

        public void setListener(WallpaperListener listener) {
            this.listener = listener;
        }

        public WallpaperAdapter(Context context, int rowLayoutResourceId, ArrayList<WallpaperItem> items) {
            this.items = items;
            // The cast requires the caller to pass an Activity as the context.
            this.activity = (Activity) context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createWallpaperViewHolder(parent, viewType);
        }

        public WallpaperAdapter.WallpaperViewHolder createWallpaperViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_wallpaper, parent, false);

            WallpaperViewHolder vh = new WallpaperViewHolder(v);
            return vh;
        }
        /**
         * Index 1 is just after the default tile, so the newest custom wallpaper appears first and
         * the add and remove tiles stay last.
         */
        public void addItem(Bitmap bmp, String path) {
            WallpaperItem item = new WallpaperItem();
            item.thumbnail = bmp;
            item.path = path;
            items.add(1, item);
            notifyDataSetChanged();
        }
        public String getSelectedPath() {

            // Valid only after a tap has set selectedPosition to a custom tile; the fragment calls
            // it only in that case.
            return items.get(selectedPosition).path;
        }
        public void enterDeleteMode() {
            deleteMode = true;
        }

        public void removeItem(int position) {
            Log.e("Wallpaper","Item Deleted"+items.get(position).path);
            items.remove(position);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((WallpaperViewHolder)holder, position);
        }

        public void bindViewHolder(WallpaperViewHolder holder,final int position) {
            // The listener captures the position at bind time. Every list change calls
            // notifyDataSetChanged, which rebinds every row, so the captured positions stay
            // current.
            holder.imageButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectItem(position);
                    notifyDataSetChanged();
                    // Selection and the rebind happen before the callback, so the fragment sees
                    // the updated selectedPosition.
                    listener.onWallpaperSelected(position);
                }
            });
            // The add and remove tiles never show the selected check, even when they were the last
            // tile tapped.
            if (position == selectedPosition && position!=items.size() - 1 && position!=items.size() - 2) {
                holder.imageButton.setImageResource(R.drawable.btn_wallpaper_done_selected);
            }
            else {
                holder.imageButton.setImageResource(R.drawable.bg_transparant);
            }
            // Runs after the selection image is set, so in delete mode the remove icon replaces
            // the check on every custom tile.
            if (deleteMode && position!=0 && position!=items.size() - 1 && position!=items.size() - 2) {
                    holder.imageButton.setImageResource(R.drawable.ic_remove);
            }

            holder.imageButton.setScaleType(ImageView.ScaleType.FIT_XY);
            // The tile picture is the button background: drawable resources for the three fixed
            // tiles and the stored thumbnail for custom tiles. The image drawn on top is only the
            // check, remove or transparent overlay.
            if (position==0) {
                holder.imageButton.setBackgroundResource(items.get(position).drawableRes);
            }
            else if (position==items.size() - 1 || position==items.size() - 2 ) {
                holder.imageButton.setBackgroundResource(items.get(position).drawableRes);
            }
            else {
                BitmapDrawable thumbnail = new BitmapDrawable(items.get(position).thumbnail);
                holder.imageButton.setBackground(thumbnail);
            }

        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * This and markSelected both just set selectedPosition. The adapter uses this on taps, and
         * the fragment uses markSelected when it forces the default tile.
         */
        public void selectItem(int position) {
            selectedPosition = position;
        }

        public void markSelected(int position) {
            this.selectedPosition = position;
        }
        public void exitDeleteMode() {
            deleteMode = false;
        }
        public class WallpaperViewHolder extends RecyclerView.ViewHolder {
            public ImageButton imageButton;
            public WallpaperViewHolder(View v) {
                super(v);
                imageButton = (ImageButton) v.findViewById(R.id.imageWallpaper);
            }
        }
    }

    /**
     * Only defers to the superclass. The views and items are built in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
