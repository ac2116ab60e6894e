/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment
 * (FinalTeam/RxGalleryFinal, which the Maven registry does not serve): the gallery grid. It lists
 * the device's media page by page through its presenter, opens the camera (q), and hands a pick
 * back to the hosting activity as its result (r); a crop started from the grid (request 1011, see
 * app/gallery/MediaClickListener) adds the cropped file's path and closes the gallery. While its
 * view lives it listens on the app's RxBus for the checked-list, preview-closed and permission
 * events (app/gallery/fragment/*Consumer). The fields
 * keep the shrunk names the project's gallery code reads (D8 list, E8 adapter, S8 activity, y8
 * configuration, C8 presenter, R8 bucket, P8 page, M8 preview button, d9 camera permission tip,
 * Y8/Z8/a9/b9/c9 crop screen colours and title, f9 crop folder, g9 crop output).
 */
package cn.finalteam.rxgalleryfinal.ui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.gallery.fragment.EmptyStateConsumer;
import app.gallery.fragment.NotifyConsumer;
import app.gallery.fragment.ResultConsumer;
import app.image.GalleryMediaUtils;
import app.rxbus.RxBus;
import bean.MediaBucket;
import io.reactivex.disposables.CompositeDisposable;

import cn.finalteam.rxgalleryfinal.Configuration;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.presenter.impl.MediaGridPresenterImpl;
import cn.finalteam.rxgalleryfinal.ui.activity.MediaActivity;
import cn.finalteam.rxgalleryfinal.ui.widget.FooterAdapter;

public class MediaGridFragment extends Fragment {

    /** The picked MediaBean in the hosting activity's result. */
    public static final String EXTRA_RESULT = "cn.finalteam.rxgalleryfinal.MediaBean";
    /** The cropped file's path in the result, when the pick was cropped. */
    public static final String EXTRA_CROP_PATH = "cn.finalteam.rxgalleryfinal.CropPath";
    private static final int REQUEST_TAKE_IMAGE = 1001;
    private static final int REQUEST_CROP = 1011;
    private static final int PAGE_SIZE = 23;
    private static final int COLUMNS = 3;

    public static File f9;
    public static File g9;

    public final List<MediaBean> D8 = new ArrayList<>();
    /** The albums, the "all" album first. */
    public final List<MediaBucket> buckets = new ArrayList<>();
    public FooterAdapter E8;
    public MediaActivity S8;
    public Configuration y8 = new Configuration();
    public MediaGridPresenterImpl C8;
    public String R8 = String.valueOf(Integer.MIN_VALUE);
    public int P8 = 1;
    public View M8;
    public String d9 = "拍照需要相机权限，请允许";
    public int Y8 = Color.BLACK;
    public int Z8 = Color.rgb(33, 33, 33);
    public int a9 = Color.rgb(0x1E, 0x9F, 0x71);
    public int b9 = Color.WHITE;
    public String c9 = "裁剪";

    private Uri cameraUri;
    private final CompositeDisposable events = new CompositeDisposable();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MediaActivity) {
            S8 = (MediaActivity) context;
        }
        C8 = new MediaGridPresenterImpl(context, this);
        if (f9 == null) {
            File pictures = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            f9 = new File(pictures != null ? pictures : context.getFilesDir(), "crop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView grid = new RecyclerView(context);
        grid.setLayoutManager(new GridLayoutManager(context, COLUMNS));
        E8 = new FooterAdapter(this, D8, null, COLUMNS);
        grid.setAdapter(E8);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        TextView preview = new TextView(context);
        preview.setText("预览");
        preview.setGravity(Gravity.CENTER);
        preview.setEnabled(false);
        M8 = preview;
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RxBus bus = RxBus.getDefault();
        events.add(bus.subscribe(m.e_2.class, new EmptyStateConsumer(this)));
        events.add(bus.subscribe(m.a_2.class, new NotifyConsumer(this)));
        events.add(bus.subscribe(m.i_2.class, new ResultConsumer(this)));
        C8.a(R8, 1, PAGE_SIZE);
        C8.b();
    }

    @Override
    public void onDestroyView() {
        events.clear();
        super.onDestroyView();
    }

    /** Called by the presenter with the albums. */
    public void onRequestBucketCallback(List<MediaBucket> list) {
        buckets.clear();
        buckets.addAll(list);
    }

    /** Called by the presenter with a loaded page; page 1 replaces the list and leads with the camera cell. */
    public void onRequestMediaCallback(int page, List<MediaBean> list) {
        if (page == 1) {
            D8.clear();
            if (y8.isImage()) {
                MediaBean camera = new MediaBean();
                camera.setId(Integer.MIN_VALUE);
                D8.add(camera);
            }
        }
        D8.addAll(list);
        P8 = page;
        if (E8 != null) {
            E8.notifyDataSetChanged();
        }
    }

    /** Opens the camera, writing the photo into a new media-store entry. */
    public void q(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "没有找到相机应用", Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (cameraUri == null) {
            Toast.makeText(activity, "无法保存照片", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, REQUEST_TAKE_IMAGE);
    }

    /** Returns the pick to whoever opened the gallery. */
    public void r(MediaBean bean) {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(EXTRA_RESULT, bean));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (requestCode == REQUEST_TAKE_IMAGE && cameraUri != null) {
            Uri uri = cameraUri;
            cameraUri = null;
            if (resultCode != Activity.RESULT_OK) {
                activity.getContentResolver().delete(uri, null, null);
                return;
            }
            Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null);
            if (cursor == null) {
                return;
            }
            try {
                MediaBean bean = cursor.moveToFirst() ? GalleryMediaUtils.readMediaBean(activity, cursor) : null;
                if (bean != null) {
                    D8.add(D8.isEmpty() ? 0 : 1, bean);
                    if (E8 != null) {
                        E8.notifyDataSetChanged();
                    }
                }
            } finally {
                cursor.close();
            }
        } else if (requestCode == REQUEST_CROP && resultCode == Activity.RESULT_OK && g9 != null) {
            Intent result = new Intent().putExtra(EXTRA_CROP_PATH, g9.getAbsolutePath());
            if (data != null && data.getExtras() != null) {
                result.putExtras(data.getExtras());
            }
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }
    }
}
