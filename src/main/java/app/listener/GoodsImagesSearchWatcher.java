/*
 * Filters the goods image list as the user types in the activity's search box. An empty box makes
 * the activity reload its images. Otherwise, every item in allImages whose name contains the
 * keyword is copied into a new list, and that list replaces the adapter's items.
 */
package app.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.brilavio.fruit_vegetable_charge_account.api.MchGoodsImageDO;
import com.brilavio.fruit_vegetable_charge_account.ui.GoodsImagesActivity;

import java.util.ArrayList;
import java.util.List;

public class GoodsImagesSearchWatcher implements TextWatcher {
    public final GoodsImagesActivity activity;
    public GoodsImagesSearchWatcher(GoodsImagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The keyword comes from the activity's searchEdit, not from the CharSequence passed in.
        String keyword = activity.searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)){
            activity.loadGoodsImages();
            return;
        }
        // The loaded list is filtered, so deleting characters brings back what an earlier
        // keystroke removed.
        List<MchGoodsImageDO> dos = activity.allImages;
        // A fresh list is built on every change, so allImages itself is not narrowed.
        ArrayList<MchGoodsImageDO> fdos = new ArrayList<>();
        for (MchGoodsImageDO item : dos) {
            // Case-sensitive substring match: keyword "apple" keeps "green apple" but not "Apple".
            if (item.name.contains(keyword)){
                fdos.add(item);
            }
        }
        activity.adapter.setItems(fdos);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
