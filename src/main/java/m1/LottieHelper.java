package m1;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * Plays a Lottie animation kept in the app's assets as a folder: its data.json, with the pictures
 * it names under images/.
 */
public class LottieHelper {

    public static void startAnimation(LottieAnimationView view, String assetDir, boolean loop) {
        // This is set before setAnimation so that the images the json names are looked up under
        // this folder.
        view.setImageAssetsFolder(assetDir + "/images");
        view.setAnimation(assetDir + "/data.json");
        // 0 plays the animation once; INFINITE loops until stopAnimation.
        view.setRepeatCount(loop ? LottieDrawable.INFINITE : 0);
        view.playAnimation();
    }

    public static void stopAnimation(LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
        }
    }
}
