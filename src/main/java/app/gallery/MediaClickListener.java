/*
 * Handles a tap on one cell of the grid in MediaGridFragment, which it reaches through the
 * adapter. A cell whose id is Integer.MIN_VALUE starts the camera after a camera-feature check and
 * a permission check. When y8.isRadio() is true, an image is either handed to fragment.r at once
 * or sent to UCropActivity, and a video is either handed to fragment.r or opened in an external
 * player. Otherwise the fragment's D8 list and the tapped index go out on the default RxBus as a
 * MediaItemClickEvent.
 */
package app.gallery;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.ui.fragment.MediaGridFragment;
import cn.finalteam.rxgalleryfinal.ui.widget.FooterAdapter;

import com.brilavio.fruit_vegetable_charge_account.R;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import app.event.MediaItemClickEvent;
import app.image.PermissionUtils;
import app.rxbus.RxBus;

/**
 * One instance is bound per cell with that cell's adapter position; the viewHolder argument is
 * accepted but not kept.
 */
public final class MediaClickListener implements View.OnClickListener
{
    public final int position;

    public final FooterAdapter adapter;

    public MediaClickListener(FooterAdapter adapter,
                              RecyclerView.ViewHolder viewHolder, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        // The cast requires the adapter's c to be a MediaGridFragment; any other type throws
        // ClassCastException on click.
        MediaGridFragment fragment = (MediaGridFragment) adapter.c;
        // position indexes D8 directly, so it counts the camera entry when one sits at index 0.
        MediaBean mediaBean = fragment.D8.get(position);
        //拍照item
        if (mediaBean.getId() == -2147483648L)
        {
            // Devices reporting no camera of any kind only get a toast, and no permission check is
            // made.
            if (!fragment.getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY))
            {
                Toast.makeText(fragment.getContext(), R.string.gallery_device_no_camera_tips, Toast.LENGTH_SHORT).show();
            }
            else
            {
                // fragment.q runs only when checkAndRequestPermission returns true for CAMERA with
                // request code 103; otherwise the click ends here.
                if (PermissionUtils.checkAndRequestPermission(fragment.S8, Manifest.permission.CAMERA,
                        fragment.d9, 103))
                {
                    fragment.q(fragment.S8);
                }
            }
        }
        //查看大图
        else
        {
            if (fragment.y8.isRadio())
            {
                // isImage picks the image path (return or crop); any other media takes the video
                // path.
                if (fragment.y8.isImage())
                {
                    if (!fragment.y8.isCrop())
                    {
                        // Without cropping, the bean goes to fragment.r and the hosting activity
                        // finishes right away.
                        fragment.r(mediaBean);
                        fragment.getActivity().finish();
                    }
                    else
                    {
                        // fragment.r still receives the bean before cropping starts; the cropped
                        // output goes to a new file under MediaGridFragment.f9.
                        fragment.r(mediaBean);
                        String originalPath = mediaBean.getOriginalPath();
                        File outFile = new File(originalPath);

                        Random rand = new Random();
                        int random;
                        // A random suffix from 0 to 1023, added to a timestamp with second
                        // resolution, makes two crops in the same second unlikely to share a name,
                        // for example IMG_<yyyyMMddHHmmss>_517.jpg.
                        random = rand.nextInt(1024);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
                        String fileName = String.format("IMG_%s.jpg", dateFormat.format(new Date()) + "_" + random);
                        // The target is kept in the static MediaGridFragment.g9, so code outside
                        // this listener can reach it after the crop screen starts.
                        MediaGridFragment.g9 = new File(MediaGridFragment.f9, fileName);
                        Uri destinationUri = Uri.fromFile(MediaGridFragment.g9);
                        //裁剪前判断裁剪后的图片存放地址是否存在，不存在则创建
                        if (!MediaGridFragment.f9.exists())
                        {
                            MediaGridFragment.f9.mkdirs();
                        }
                        //裁剪前判断原图存放地址是否存在，不存在则创建
                        if (!outFile.exists())
                        {
                            // Only the parent directory of the source path is created; the source
                            // file itself is not.
                            outFile.getParentFile().mkdirs();
                        }
                        Uri sourceUri = Uri.fromFile(new File(mediaBean.getOriginalPath()));
                        // UCropActivity reads these extras by key, so each key string must match
                        // uCrop's exactly; all crop settings come from y8 and the fragment's
                        // colour and title fields.
                        Intent intent = new Intent(fragment.getContext(), UCropActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("com.yalantis.ucrop.OutputUri", destinationUri);
                        bundle.putParcelable("com.yalantis.ucrop.AspectRatioOptions", mediaBean);

                        bundle.putInt("com.yalantis.ucrop.StatusBarColor", fragment.Y8);
                        bundle.putInt("com.yalantis.ucrop.ToolbarColor", fragment.Z8);
                        bundle.putString("com.yalantis.ucrop.UcropToolbarTitleText", fragment.c9);
                        bundle.putInt("com.yalantis.ucrop.UcropColorWidgetActive", fragment.a9);
                        bundle.putInt("com.yalantis.ucrop.UcropToolbarWidgetColor", fragment.b9);
                        bundle.putBoolean("com.yalantis.ucrop.HideBottomControls", fragment.y8.isHideBottomControls());
                        bundle.putIntArray("com.yalantis.ucrop.AllowedGestures", fragment.y8.getAllowedGestures());
                        bundle.putInt("com.yalantis.ucrop.CompressionQuality", fragment.y8.getCompressionQuality());
                        bundle.putInt("com.yalantis.ucrop.MaxBitmapSize", fragment.y8.getMaxBitmapSize());
                        bundle.putFloat("com.yalantis.ucrop.MaxScaleMultiplier", fragment.y8.
                                getMaxScaleMultiplier());
                        bundle.putFloat("com.yalantis.ucrop.AspectRatioX", fragment.y8.getAspectRatioX());
                        bundle.putFloat("com.yalantis.ucrop.AspectRatioY", fragment.y8.getAspectRatioY());
                        bundle.putInt("com.yalantis.ucrop.MaxSizeX", fragment.y8.getMaxResultWidth());
                        bundle.putInt("com.yalantis.ucrop.MaxSizeY", fragment.y8.getMaxResultHeight());
                        bundle.putInt("com.yalantis.ucrop.AspectRatioSelectedByDefault", fragment.y8.getSelectedByDefault());

                        bundle.putBoolean("com.yalantis.ucrop.FreeStyleCrop", fragment.y8.isFreestyleCropEnabled());
                        bundle.putParcelable("com.yalantis.ucrop.InputUri", sourceUri);
                        String sourceFileName = sourceUri.getPath().trim();
                        // Index of the last dot anywhere in the source path; it only decides
                        // whether the crop screen starts below.
                        int nameLength = sourceFileName.lastIndexOf(".");
                        String sourceImageName = sourceUri.getPath();
                        String desImageName = destinationUri.getPath();
                        ArrayList<AspectRatio> mAspectRatioList = new ArrayList<>();
                        {
                            // The configured aspect ratios are copied in order; a null array
                            // leaves the list empty.
                            AspectRatio[] ratio2 = fragment.y8.getAspectRatio();
                            if (ratio2 != null)
                            {
                                for (int j = 0; j < ratio2.length; j++)
                                {
                                    mAspectRatioList.add(j, ratio2[j]);
                                    mAspectRatioList.get(j).getAspectRatioX();
                                    mAspectRatioList.get(j).getAspectRatioY();
                                }
                            }
                        }
                        bundle.putParcelableArrayList("com.yalantis.ucrop.AspectRatioOptions", mAspectRatioList);
                        intent.putExtras(bundle);
                        // With no dot in the path, no crop screen opens and nothing is returned;
                        // otherwise Android delivers the crop result to the fragment's
                        // onActivityResult under request code 1011.
                        if (nameLength != -1)
                        {
                            fragment.startActivityForResult(intent, 1011);
                        }
                    }
                }
                else
                {
                    // For videos, y8.isVideoPreview() decides between handing the bean back at
                    // once and playing it.
                    if (!fragment.y8.isVideoPreview())
                    {
                        fragment.r(mediaBean);
                        fragment.getActivity().finish();
                    }
                    else
                    {
                        try
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The bean id is used as a MediaStore video row id to build a content
                            // URI in the external video collection.
                            Uri uri = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaBean.getId());
                            intent.setDataAndType(uri, "video/*");
                            fragment.startActivity(intent);
                        }
                        catch (Exception e)
                        {
                            Toast.makeText(fragment.getContext(), "启动播放器失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
            else
            {
                // Only index 0 is checked for the camera entry.
                MediaBean firstMedia = fragment.D8.get(0);

                List<MediaBean> showPhotos = new ArrayList<>();
                // The event gets a shallow copy, so later changes to D8 do not change the list
                // that subscribers see.
                showPhotos.addAll(fragment.D8);

                // A local copy is adjusted so the position field stays the same for later clicks
                // on this cell.
                int position = this.position;
                if (firstMedia.getId() == -2147483648L)
                {
                    // Dropping the camera entry shifts every item down by one, so the index shifts
                    // with it: tapping cell 3 when a camera cell is present gives index 2.
                    position--;
                    showPhotos.clear();
                    showPhotos.addAll(fragment.D8.subList(1, fragment.D8.size()));
                }

                RxBus rxBus = RxBus.getDefault();
                MediaItemClickEvent itemClickEvent = new MediaItemClickEvent(showPhotos, position);

                rxBus.bus.onNext(itemClickEvent);
            }
        }
    }
}
