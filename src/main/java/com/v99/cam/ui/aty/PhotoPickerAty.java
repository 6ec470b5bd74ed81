/*
 * Lets the user choose one image from the phone's MediaStore gallery. Once read permission is
 * held, loadPhotos reads every image, newest first, into two parallel lists, allPhotos and
 * allBuckets, and builds the album names. showAlbum filters those lists into shownPhotos, which
 * the three-column grid draws. The album list opens from the bucket button and closes on a choice
 * or on a tap on the background behind it. Tapping a thumbnail returns its content Uri with
 * RESULT_OK and finishes.
 */
package com.v99.cam.ui.aty;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.v99.cam.R;
import com.v99.cam.base.BaseMyAty;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture from the phone's gallery, newest first, optionally from one album (bucket).
 * The picked picture's content Uri is returned as the result data.
 */
public class PhotoPickerAty extends BaseMyAty {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_photos)
    RecyclerView recyclerView;
    @BindView(R.id.tv_bucket)
    Button tvBucket;
    @BindView(R.id.ly_all)
    View lyAll;
    @BindView(R.id.lv_album)
    ListView lvAlbum;
    @BindView(R.id.ly_list)
    View lyList;
    @BindView(R.id.ly_bg)
    View lyBg;

    private static final int REQUEST_READ = 10104;

    /**
     * allPhotos and allBuckets are filled together, so index i of one belongs to index i of the
     * other; showAlbum depends on this.
     */
    private final List<Uri> allPhotos = new ArrayList<>();
    private final List<String> allBuckets = new ArrayList<>();
    private final List<Uri> shownPhotos = new ArrayList<>();
    /**
     * Album names for the list: index 0 is the "all photos" label, and each real bucket name
     * follows once.
     */
    private final List<String> albums = new ArrayList<>();
    private PhotoAdapter photoAdapter;
    private ArrayAdapter<String> albumAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.aty_photo_picker;
    }

    @Override
    protected View getVaryTargetView() {
        return lyAll;
    }

    @Override
    protected void initToolBar() {
        initCommonToorBar(toolbar);
        tvTitle.setText(R.string.adddev_photo);
    }

    @Override
    protected void initViewsAndEvents() {
        tvBucket.setOnClickListener(this);
        lyBg.setOnClickListener(this);

        photoAdapter = new PhotoAdapter();
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(photoAdapter);

        albumAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, albums);
        lvAlbum.setAdapter(albumAdapter);
        lvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the "all photos" entry, so it maps to null, which showAlbum takes
                // as no filter.
                showAlbum(position == 0 ? null : albums.get(position));
                showAlbumList(false);
            }
        });

        // From API 33 image reads are granted through READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE. Without the grant the grid stays empty.
        String perm = Build.VERSION.SDK_INT >= 33 ? "android.permission.READ_MEDIA_IMAGES"
                : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{perm}, REQUEST_READ);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Photos load only if the first requested permission was granted; a denial leaves the
        // screen empty.
        if (requestCode == REQUEST_READ && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadPhotos();
        }
    }

    private void loadPhotos() {
        // Everything is cleared first, so a second load does not duplicate entries.
        allPhotos.clear();
        allBuckets.clear();
        albums.clear();
        albums.add(getString(R.string.adddev_all_photos));
        String[] cols = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // The projection order fixes the column indexes read below: 0 is the image id and 1 its
        // bucket name. Sorting by DATE_ADDED descending puts the newest picture first.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cols, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) {
                // Builds the content Uri from the image id; for example, id 42 gives the external
                // images Uri with /42 appended.
                allPhotos.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
                String bucket = c.getString(1);
                allBuckets.add(bucket);
                // An image without a bucket name gets no album entry but still appears under "all
                // photos".
                if (bucket != null && !albums.contains(bucket)) {
                    albums.add(bucket);
                }
            }
            c.close();
        }
        albumAdapter.notifyDataSetChanged();
        // Starts with the unfiltered view.
        showAlbum(null);
    }

    /** Shows the photos of one album, or all of them for null. */
    private void showAlbum(String bucket) {
        shownPhotos.clear();
        for (int i = 0; i < allPhotos.size(); i++) {
            // Compares against the parallel bucket list; a null bucket name never equals a chosen
            // album.
            if (bucket == null || bucket.equals(allBuckets.get(i))) {
                shownPhotos.add(allPhotos.get(i));
            }
        }
        tvBucket.setText(bucket == null ? getString(R.string.adddev_all_photos) : bucket);
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * The list and the background behind it are shown and hidden together, so a tap on the
     * background closes the list.
     */
    private void showAlbumList(boolean show) {
        lyList.setVisibility(show ? View.VISIBLE : View.GONE);
        lyBg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onClickView(View v) {
        switch (v.getId()) {
            case R.id.tv_bucket:
                // Toggles the list: opens it when hidden and closes it when shown.
                showAlbumList(lyList.getVisibility() != View.VISIBLE);
                break;
            case R.id.ly_bg:
                showAlbumList(false);
                break;
            default:
                break;
        }
    }

    private void onPhotoPicked(Uri uri) {
        setResult(RESULT_OK, new Intent().setData(uri));
        finish();
    }

    /**
     * Gets the thumbnail for one image: ContentResolver.loadThumbnail at 240×240 on API 29 and
     * later, or the MINI_KIND thumbnail looked up by id before that. Any exception gives null,
     * which leaves the cell without a picture.
     */
    private Bitmap loadThumb(Uri uri) {
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                return getContentResolver().loadThumbnail(uri, new Size(240, 240), null);
            }
            return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), ContentUris.parseId(uri),
                    MediaStore.Images.Thumbnails.MINI_KIND, null);
        } catch (Exception e) {
            return null;
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_picker, parent, false);
            return new RecyclerView.ViewHolder(v) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The Uri is captured per cell, so a click returns the picture that cell currently
            // shows.
            final Uri uri = shownPhotos.get(position);
            ((ImageView) holder.itemView).setImageBitmap(loadThumb(uri));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPhotoPicked(uri);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shownPhotos.size();
        }
    }
}
