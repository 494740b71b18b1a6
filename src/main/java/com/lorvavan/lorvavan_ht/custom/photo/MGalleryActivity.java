/*
 * Hosts a photo-picking gallery fragment and passes its results to other components through
 * EventBus. The caller passes a selection limit and a camera flag as extras. init registers on the
 * bus, reads those extras, then asks for camera and storage permissions. The fragment is attached
 * and the send and album buttons are wired to it only when permission is granted. The fragment
 * calls back through the listener interface for its configuration, preselected photos, counts,
 * album titles and picked photos. Choosing, taking a photo, denying permission and going back each
 * post an event as the activity closes.
 */
package com.lorvavan.lorvavan_ht.custom.photo;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.litao.android.lib.Configuration;
import com.litao.android.lib.entity.PhotoEntry;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.utils.DrawableUtils;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MGalleryActivity extends BaseActivity implements MGalleryFragment.OnGalleryAttachedListener {

    private TitleView titleView;
    private TextView selectedCount;
    private TextView sendPhotos;
    private TextView album;
    /**
     * Maximum number of selectable photos. init overwrites it from the "num" extra, falling back
     * to 3.
     */
    private int num = 3;
    private boolean hasCamera = true;

    /**
     * Starts the gallery with num as the selection cap passed into the configuration and hasCamera
     * controlling the camera entry.
     */
    public static void doIntent(Context context, int num, boolean hasCamera) {
        Intent intent = new Intent(context, MGalleryActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("hasCamera", hasCamera);
        context.startActivity(intent);
    }

    private MGalleryFragment fragment;
    /**
     * Set only from a sticky PhotoBean whose id is 32. It stays null until such an event arrives
     * and is handed to the fragment through getSelectPhotos.
     */
    private List<PhotoEntry> mSelectedPhotos;

    @Override
    public int initLayout() {
        return R.layout.photo_choose;
    }

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.my_title);
        selectedCount = (TextView) findViewById(R.id.selected_count);
        sendPhotos = (TextView) findViewById(R.id.send_photos);
        album = (TextView) findViewById(R.id.album);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Registering before anything else lets a sticky PhotoBean already on the bus be delivered
        // at once, so preselected photos are in place before the fragment is created.
        EventBus.getDefault().register(this);

        num = getIntent().getIntExtra("num", 3);
        hasCamera = getIntent().getBooleanExtra("hasCamera", true);
        // Camera and both storage permissions are requested together, and the callback decides
        // whether the gallery appears at all.
        String[] permissionS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        XXPermissions.with(this)
                .permission(permissionS)
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The fragment exists only from this point on, so the button listeners are
                        // set here rather than in initView, where fragment would still be null.
                        fragment = MGalleryFragment.newInstance();
                        getFragmentManager().beginTransaction().replace(R.id
                                .gallery_root, fragment).commit();

                        sendPhotos.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                fragment.sendPhtots();
                            }
                        });
                        album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fragment.openAlbum();
                            }
                        });
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // On denial no fragment is attached and the send and album buttons get no
                        // listeners. The same empty id-64 PhotoBean that a back press sends is
                        // posted before the error dialog is shown.
                        EventBus.getDefault().post(new PhotoBean(null, 64));
                        ToastUtil.errorDialog(MGalleryActivity.this, getString(R.string.error_no_permission));
                    }
                });

        titleView.setClickFinishLister(new TitleView.IBack() {
            @Override
            public void back(View view) {
                // Routed through onBackPressed so that closing from the title bar also posts the
                // id-64 event.
                onBackPressed();
            }
        });

    }

    @Override
    public Configuration getConfiguration() {
        // Reads num and hasCamera, which init sets from the extras before the fragment is created.
        return new Configuration.Builder()
                .hasCamera(hasCamera)   // 是否显示拍照选项
                .hasShade(true)          // 选择图片之后是否显示阴影
                .hasPreview(true)       // 是否有预览点击功能, 设置false则点击图片就是相当于选择图片
                .setSpaceSize(3)        // 中间间隔大小
                .setPhotoMaxWidth(120)    // 图片的宽度
                .setCheckBoxColor(0xff3f51b5)   // checkbox的颜色
                .setDialogHeight(-2)              // 预览页面的高度, -2为wrap_content
                .setDialogMode(-1)                // 预览模式
                .setMaximum(num)                  // 最多可以选择的照片数量
                .setTip(null)               // 当选择照片到最大数量时的提示
                .setAblumsTitle(null)             // 相册标题
                .build();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes directly; unlike onBackPressed, this path posts no PhotoBean.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public List<PhotoEntry> getSelectPhotos() {
        return mSelectedPhotos;
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // INVISIBLE rather than GONE keeps the badge's layout space, so a count of 0 hides it
        // without shifting neighbouring views.
        selectedCount.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        selectedCount.setText(String.valueOf(count));
    }

    @Override
    public void onAlbumChanged(String albumTitle) {
        // An empty album title falls back to the localized Photo string.
        titleView.setTitle(albumTitle.isEmpty() ? getString(R.string.Photo) : albumTitle);
    }

    @Override
    public void onTakePhoto(PhotoEntry photo) {
        // A captured photo is posted as a bare PhotoEntry, not wrapped in a PhotoBean, and the
        // activity closes straight away.
        EventBus.getDefault().post(photo);
        finish();
    }

    @Override
    public void onChoosePhotos(List<PhotoEntry> selectedPhotos) {
        // The chosen list goes out as a PhotoBean with id 16, which differs from the id-64 event
        // sent on back press or denial.
        EventBus.getDefault().post(new PhotoBean(selectedPhotos, 16));
        finish();
    }

    @Override
    public void onPhotoClick(ImageView imageView, PhotoEntry photo) {
        DrawableUtils.showBigImageView(this,photo.getPath());
    }


    /**
     * Sticky delivery on the main thread. Only id 32 updates the preselection, and any other id is
     * ignored here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void photosMessageEvent(PhotoBean photoBean) {
        if (photoBean.id == 32) {
            mSelectedPhotos = photoBean.photos;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in init so the destroyed activity stops receiving bus
        // events.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super.onBackPressed, so it goes out as the activity begins finishing, and
        // it carries no photos.
        EventBus.getDefault().post(new PhotoBean(null, 64));
    }


}
