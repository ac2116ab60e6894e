/*
 * Bottom sheet dialog offering three image sources plus cancel: each source row calls the matching
 * ImageSourceListener method, if one is set, and then dismisses. The rows are wired once in
 * onCreate, so listener can be assigned any time before a tap, while hideSelectPhoto must be set
 * before the dialog is first shown. show() then docks the window to the bottom at full width with
 * 10dp side padding.
 */
package app.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.brilavio.fruit_vegetable_charge_account.R;

import java.util.Objects;

import util.DensityUtil;

/**
 * 选择图片来源
 * 拍照/相册/ImageSelect
 */
public class ImageSourceDialog extends Dialog {

    public interface ImageSourceListener{
        void onTakePhoto();
        void onSelectPhoto();

        void onPickImage();
    }

    /**
     * May stay null; every row still dismisses the dialog without calling anything.
     */
    public ImageSourceListener listener;

    public ImageSourceDialog(@NonNull Context context) {
        super(context, R.style.MyMenuDialog);
    }

    /**
     * Read only in onCreate, which runs on the first show; changing it later has no effect on the
     * visible rows. When true it hides the tv_imageselect row, the one that calls onPickImage.
     */
    public boolean hideSelectPhoto = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_image_bottom_menu);
        findViewById(R.id.tv_takephoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onTakePhoto();
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_selectphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSelectPhoto();
                }
                dismiss();
            }
        });

        findViewById(R.id.tv_imageselect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onPickImage();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_imageselect).setVisibility(hideSelectPhoto ? View.GONE : View.VISIBLE);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        // Throws a NullPointerException if the dialog has no window, before any of the attributes
        // below are touched.
        Objects.requireNonNull(window);
        //设置窗口位置
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM ;
        //设置窗口宽度为充满全屏
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        getWindow().getDecorView().setPadding(DensityUtil.dp2px(10.0F), 0, DensityUtil.dp2px(10.0F), 0);
        getWindow().setAttributes(params);
    }
}
