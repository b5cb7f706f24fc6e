/*
 * Lets the user pick one photo, compresses it, uploads it as their avatar and shows the returned
 * image. Tapping the avatar area or the submit text opens the image picker. onActivityResult takes
 * the chosen item, opens a loading screen and compresses the picture, then hands the file to
 * uploadAvatar. A successful upload stores the URL in avatarUrl and in preferences and loads it
 * into avatarImage. AvatarChangedEvent is posted when compression fails and after every upload
 * request. The ok and skip buttons post a FieldUpdateEvent that carries the current avatarUrl.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.api.ApiClient.UrlBuilder;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.FieldUpdateEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.imageloader.GlideImageLoader;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.ImageCompressor;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.image.RoundedImageViewTarget;
import cn.fenvonor.yangsheng.model.Avatar;
import cn.fenvonor.yangsheng.ui.activity.LoadingActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;

public class AvatarFragment extends BaseFragment implements View.OnClickListener {

    @Bind(R.id.obtain_avatar_img)
    RelativeLayout avatarLayout;
    @Bind(R.id.obtain_avatar_submit_avatar)
    TextView submitAvatar;
    @Bind(R.id.obtain_avatar_ok_btn)
    TextView okBtn;
    @Bind(R.id.obtain_avatar_skip)
    TextView skip;

    /**
     * Cached across onCreateView calls, so inflation, binding and listener setup happen once per
     * fragment instance.
     */
    View mFragmentView;
    private static final int PHOTO_REQUEST_GALLERY = 2;
    private String avatarUrl;

    /**
     * Built in code rather than taken from the layout; it is the target that both the default
     * drawable and the uploaded image are drawn into.
     */
    ImageView avatarImage;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same view with its bindings and listeners still in place.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.fragment_avatar, null);
            ButterKnife.bind(this, mFragmentView);
            avatarImage = new ImageView(getActivity());
            // Fills avatarLayout completely, so the picture covers the whole clickable avatar
            // area.
            avatarLayout.addView(avatarImage, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            avatarImage.setImageResource(R.drawable.avatar_default);
            avatarLayout.setOnClickListener(this);
            submitAvatar.setOnClickListener(this);
            okBtn.setOnClickListener(this);
            skip.setOnClickListener(this);


        }
        return mFragmentView;
    }

    @Override
    public void onClick(View v) {
        // The avatar area and the submit text fall into one case, so both open the picker.
        switch (v.getId()) {
            case R.id.obtain_avatar_img:
            case R.id.obtain_avatar_submit_avatar:
                // getInstance returns a shared picker, so every setting is applied again on each
                // tap before launching.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());
                imagePicker.setShowCamera(true);
                imagePicker.setCrop(false);
                imagePicker.setMultiMode(false);
                imagePicker.setSaveRectangle(true);
                // Allows a single selection, which is why onActivityResult reads only index 0.
                imagePicker.setSelectLimit(1);
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);
                imagePicker.setFocusWidth(800);
                imagePicker.setFocusHeight(800);
                imagePicker.setOutPutX(1000);
                imagePicker.setOutPutY(1000);
                Intent intent = new Intent(YsApp.getInstance(), ImageGridActivity.class);
                // PHOTO_REQUEST_GALLERY is checked again in onActivityResult, so both places must
                // use the same code.
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                break;
            case R.id.obtain_avatar_ok_btn:
                // Ok and skip post the same event. avatarUrl stays null until an upload succeeds.
                BusHolder.getBus().post(new FieldUpdateEvent("avatar", avatarUrl));
                break;
            // This is the last case, so no break is needed.
            case R.id.obtain_avatar_skip:
                BusHolder.getBus().post(new FieldUpdateEvent("avatar", avatarUrl));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All three checks must pass: the picker's own result code, a non-null intent and the
        // request code used when launching. Any other result is ignored, and no loading screen is
        // opened.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == PHOTO_REQUEST_GALLERY) {

            startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));
            // With a select limit of 1, the first item is the picked photo; its path feeds the
            // compressor.
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // compress yields the compressed File through the subscriber, and each File passed to
            // onNext is uploaded.
            ImageCompressor.compress(images.get(0).path).subscribe(new Subscriber<File>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A compression failure skips the upload but still posts AvatarChangedEvent,
                    // as a finished upload does.
                    BusHolder.getBus().post(new AvatarChangedEvent());
                }

                @Override
                public void onNext(File file) {
                    uploadAvatar(file);
                }
            });
        }
    }

    /**
     * Sends the file under the "avatar" parameter in a signed POST to /avatars. The JSON reply is
     * parsed into an Avatar.
     */
    private void uploadAvatar(File file) {

        HttpParams params = new HttpParams();
        params.put("avatar", file);

        ApiClient.postSigned(getActivity(),
                new UrlBuilder("/avatars").build(),
                params, new JsonCallback<Avatar>(true, true, Avatar.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Avatar result, Request request, @Nullable Response response) {
                        // A null result counts as failure. avatarUrl and the saved preference
                        // keep their old values.
                        if (result == null) {
                            YsApp.getInstance().showToast("头像上传失败");
                        } else {
                            YsApp.getInstance().showToast("头像上传成功");
                            // avatarUrl is what the ok and skip buttons report. The same URL is
                            // saved under the "avatar" preference key.
                            avatarUrl = result.getUrl();

                            // 保存
                            PreferencesUtils.putValue(getActivity(), "avatar", result.getUrl());

                            // Loads with the application context, so the request is not bound to
                            // this fragment's lifecycle.
                            Glide.with(YsApp.getInstance().getApplicationContext())
                                    .load(result.getUrl())
                                    .asBitmap()
                                    .placeholder(R.drawable.avatar_default)
                                    .centerCrop()
                                    .listener(new RequestListener<String, Bitmap>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                                            return false;
                                        }

                                        // Hides the submit text only once the bitmap has actually
                                        // arrived. Returning false here and in onException leaves
                                        // Glide's normal handling in place, so the bitmap still
                                        // reaches the target.
                                        @Override
                                        public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            submitAvatar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(new RoundedImageViewTarget(avatarImage));
                        }
                    }

                    // Runs once the request has finished, whether the result is null or an
                    // exception occurred. AvatarChangedEvent therefore follows every upload
                    // attempt.
                    @Override
                    public void onAfter(boolean isFromCache, @Nullable Avatar result, Call call, @Nullable Response response, @Nullable Exception e) {
                        super.onAfter(isFromCache, result, call, response, e);
                        BusHolder.getBus().post(new AvatarChangedEvent());
                    }

                });
    }


}
