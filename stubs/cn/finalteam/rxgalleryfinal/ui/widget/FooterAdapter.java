/*
 * Stands in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.ui.widget.FooterAdapter (FinalTeam/
 * RxGalleryFinal, which the Maven registry does not serve): the gallery grid's adapter. It shows
 * the owner's media list as square cells (a thumbnail decoded from each file, or a "拍照" cell for
 * the camera entry, whose id is Integer.MIN_VALUE), followed by an optional footer view. A tap on
 * a cell goes to the app's bundled click handler (app/gallery/MediaClickListener); its shrunk field
 * c holds the owning fragment, as that handler reads it.
 */
package cn.finalteam.rxgalleryfinal.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import app.gallery.MediaClickListener;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;

public class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MEDIA = 0;
    private static final int TYPE_CAMERA = 1;
    private static final int TYPE_FOOTER = 2;

    public final Fragment c;
    private final List<MediaBean> items;
    private final View footer;
    private final int columns;

    public FooterAdapter(Fragment owner, List<MediaBean> items, View footer, int columns) {
        this.c = owner;
        this.items = items;
        this.footer = footer;
        this.columns = columns;
    }

    @Override
    public int getItemCount() {
        return items.size() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return TYPE_FOOTER;
        }
        return items.get(position).getId() == Integer.MIN_VALUE ? TYPE_CAMERA : TYPE_MEDIA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        int side = parent.getWidth() > 0 ? parent.getWidth() / columns : ViewGroup.LayoutParams.WRAP_CONTENT;
        View cell;
        if (viewType == TYPE_CAMERA) {
            TextView camera = new TextView(parent.getContext());
            camera.setText("拍照");
            camera.setGravity(Gravity.CENTER);
            cell = camera;
        } else {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell = image;
        }
        cell.setLayoutParams(new RecyclerView.LayoutParams(side, side));
        return new RecyclerView.ViewHolder(cell) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < items.size()) {
            holder.itemView.setOnClickListener(new MediaClickListener(this, holder, position));
        }
        if (!(holder.itemView instanceof ImageView)) {
            return;
        }
        ImageView image = (ImageView) holder.itemView;
        image.setImageBitmap(thumbnail(items.get(position).getOriginalPath(),
                Math.max(1, image.getLayoutParams().width)));
    }

    private static Bitmap thumbnail(String path, int side) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        while (bounds.outWidth / (sample * 2) >= side && bounds.outHeight / (sample * 2) >= side) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
