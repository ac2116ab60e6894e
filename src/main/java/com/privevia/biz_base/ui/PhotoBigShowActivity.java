/*
 * Full-screen image viewer that pages through a list of image URLs. start builds the intent for a
 * single URL. onCreate reads the URL list and start position from extras and attaches
 * PhotoPagerAdapter to the ViewPager. For each page, the adapter inflates a LargeImageView and
 * downloads the URL into a new temp file through DownloadManager. PhotoPagerImageCallback then
 * sets the image once the download succeeds.
 */
package com.privevia.biz_base.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import download.DownloadManager;
import util.StatusBarUtil;
import com.brilavio.fruit_vegetable_charge_account.R;
import com.shizhefei.view.largeimage.LargeImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PhotoBigShowActivity extends AppCompatActivity {

    public static final int DEFAULT_CODE = 0x00;

    /**
     * Wraps a single URL in a list so it fits the list-based extras; position 0 is therefore the
     * only valid page.
     */
    public static void start(Context context, String imageUrl) {
        List<String> imageUrls = new ArrayList<>();
        imageUrls.add(imageUrl);
        Intent intent = new Intent(context, PhotoBigShowActivity.class);
        // The cast holds because the list was created as an ArrayList just above.
        intent.putStringArrayListExtra("extra_urls", (ArrayList<String>) imageUrls);
        intent.putExtra("extra_position", 0);
        context.startActivity(intent);
    }

    public ViewPager viewPager;
    public List<String> imageUrls;
    public int currentPosition;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo_big_show);
        StatusBarUtil.setStatusBar(PhotoBigShowActivity.this);

        // getStringArrayListExtra returns null when the extra is absent, and getCount reads its
        // size, so callers must supply extra_urls as start does.
        imageUrls = getIntent().getStringArrayListExtra("extra_urls");
        currentPosition = getIntent().getIntExtra("extra_position", 0);

        viewPager = findViewById(R.id.viewPager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(this, imageUrls);
        viewPager.setAdapter(adapter);
        // ViewPager clamps an out-of-range position to the first or last page, so a bad
        // extra_position does not throw here.
        viewPager.setCurrentItem(currentPosition);

        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        public Context context;
        public List<String> urls;

        public PhotoPagerAdapter(Context context, List<String> urls) {
            this.context = context;
            this.urls = urls;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull final ViewGroup container, int position) {
            View view = View.inflate(context, R.layout.item_photo_big_show, null);
            final LargeImageView imageView = view.findViewById(R.id.imageView);
            imageView.setEnabled(true);

            try {
                // Each instantiation creates a fresh temp file named from the current time, so
                // revisiting a page downloads the image again into a new file.
                File tempFile = File.createTempFile(String.valueOf(System.currentTimeMillis()), ".jpg");
                DownloadManager.getInstance().download(urls.get(position), tempFile, new PhotoPagerImageCallback(this, imageView));
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The inflated view itself serves as the page key, which is why isViewFromObject
            // compares by identity and destroyItem casts the object back to View.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }
}
