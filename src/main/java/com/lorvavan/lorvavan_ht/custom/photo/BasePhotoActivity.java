package com.lorvavan.lorvavan_ht.custom.photo;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.litao.android.lib.entity.PhotoEntry;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.utils.DrawableUtils;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of screens that attach photos: the layout's recycler_view shows a PhotoChooseAdapter whose
 * "+" tile opens MGalleryActivity for the photos still allowed. Chosen photos (PhotoBean id 16)
 * and camera shots (PhotoEntry) are appended; the adapter's delete button removes one.
 */
public abstract class BasePhotoActivity extends BaseActivity implements PhotoChooseAdapter.OnItemClickListener {

    private static final int SPAN_COUNT = 4;

    protected PhotoChooseAdapter photoAdapter;

    /**
     * @return the most photos the screen takes
     */
    protected abstract int getMaxNum();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the layout and runs the subclass's initView and init first.
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        photoAdapter = new PhotoChooseAdapter(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, SPAN_COUNT));
        recyclerView.setAdapter(photoAdapter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onItemClicked(int position) {
        // The last tile is "+"; the others are photos already attached.
        if (position == photoAdapter.getItemCount() - 1) {
            int left = getMaxNum() - photoAdapter.getData().size();
            if (left <= 0) {
                ToastUtil.error(getString(R.string.gallery_max_tip, getMaxNum()));
            } else {
                MGalleryActivity.doIntent(this, left, true);
            }
        } else {
            DrawableUtils.showBigImageView(this, photoAdapter.getEntry(position).getPath());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotosChosen(PhotoBean bean) {
        if (bean.id == 16 && bean.photos != null) {
            int left = getMaxNum() - photoAdapter.getData().size();
            photoAdapter.appendList(bean.photos.subList(0, Math.max(0, Math.min(left, bean.photos.size()))));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotoTaken(PhotoEntry entry) {
        if (photoAdapter.getData().size() < getMaxNum()) {
            photoAdapter.appendPhoto(entry);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
