/*
 * Collects a user's basic profile (avatar, sex, nickname and birthday) and saves it with a signed
 * PUT. Listeners set up in init write the shared fields sex, nickName, birthday and headPortait.
 * The done button reads these fields, checks the nickname and then the birthday, and submits. The
 * avatar has its own path: a tap opens the image picker for a result, and onActivityResult starts
 * LoadingActivity, compresses the chosen file and passes it to uploadAvatar. uploadAvatar's reply
 * sets headPortait and the rounded preview. An AvatarChangedEvent is posted when that upload ends
 * or compression fails. Skip closes the screen, and so does a successful save.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.imageloader.GlideImageLoader;
import cn.fenvonor.yangsheng.model.Avatar;
import cn.fenvonor.yangsheng.model.Guid;
import cn.fenvonor.yangsheng.ui.dialog.TimePickerDialog;
import cn.fenvonor.yangsheng.ui.view.timepicker.TimePickerHelper;
import cn.fenvonor.yangsheng.util.ImageCompressor;
import cn.fenvonor.yangsheng.util.NameGenerator;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.image.RoundedImageViewTarget;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.model.HttpParams;

import in.srain.cube.util.LocalDisplay;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;

/**
 * @description: 用户基本信息维护
 */

public class BaseInfoActivity extends XSwipeBackActivity {

    @Bind(R.id.base_info_avatar_layout)
    RelativeLayout rLayoutAvatar;   //头像
    /**
     * Created in init, added to rLayoutAvatar and drawn through RoundedImageViewTarget at start
     * and after each successful upload.
     */
    private ImageView mAvatarImageView;

    @Bind(R.id.base_info_sex)
    RadioGroup sexRadioGroup;       //性别
    @Bind(R.id.base_info_sex_boy)
    RadioButton boyRadioBtn;        //男
    @Bind(R.id.base_info_sex_girl)
    RadioButton girlRadioBtn;       //女

    @Bind(R.id.base_info_nickname)
    EditText et_nickname;           //昵称

    @Bind(R.id.base_info_random_nickname)
    TextView txt_randomNickname;    //随机昵称

    @Bind(R.id.base_info_birthday)
    TextView txt_birthday;          //生日

    @Bind(R.id.base_info_write_done)
    TextView txt_done;              //完成编辑

    @Bind(R.id.base_info_skip)
    TextView txt_skip;              //跳过编辑

    /**
     * Built once in init and reused for every tap on the birthday field.
     */
    private TimePickerDialog mBirthdaySelectDialog;
    /**
     * Request code that onActivityResult checks to pick out the image picker's result.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2; // 从相册中选择
    /**
     * Avatar URL sent with the profile. It stays empty until an upload succeeds, so a save without
     * an upload sends an empty avatar value.
     */
    private String headPortait = "";
    /**
     * 0 until a radio button is checked, then 1 for the boy button and 2 for the girl button. It
     * drives the random name and is sent as text.
     */
    private int sex = 0;
    /**
     * Trimmed nickname, kept up to date by the text watcher; it is null until the field's text
     * first changes.
     */
    private String nickName;
    /**
     * Formatted date from the picker; it stays null until a date is picked, and while it is null
     * saving is blocked.
     */
    private String birthday;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_base_info;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        RelativeLayout bannerFrame = (RelativeLayout) findViewById(R.id.banner_frame);
        ViewGroup.LayoutParams params = bannerFrame.getLayoutParams();
        // The banner height is 11/18 of the screen width. For 1080 px, 1080 / 18 = 60 and 60 * 11
        // = 660 px. Dividing as a double keeps widths not divisible by 18 from being truncated.
        params.height = (int) Math.round(((double) LocalDisplay.SCREEN_WIDTH_PIXELS / 18) * 11);
        bannerFrame.setLayoutParams(params);

        mAvatarImageView = new ImageView(this);
        rLayoutAvatar.addView(mAvatarImageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        rLayoutAvatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                imagePicker.setShowCamera(true);                      //显示拍照按钮
                imagePicker.setCrop(false);                        //允许裁剪（单选才有效）
                imagePicker.setMultiMode(false);                      //是否多选
                imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
                // With a select limit of 1 and multi mode off, the result holds a single image,
                // which onActivityResult reads at index 0.
                imagePicker.setSelectLimit(1);              //选中数量限制
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                imagePicker.setFocusWidth(800);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
                imagePicker.setFocusHeight(800);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
                imagePicker.setOutPutX(1000);                         //保存文件的宽度。单位像素
                imagePicker.setOutPutY(1000);                         //保存文件的高度。单位像素

                // The picker is configured for a single image without cropping. Its result comes
                // back through onActivityResult with PHOTO_REQUEST_GALLERY.
                Intent intent = new Intent(YsApp.getInstance(), ImageGridActivity.class);
                BaseInfoActivity.this.startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        });

        // Shows the default avatar placeholder at start; handleAvatarResult later loads the
        // uploaded URL into the same view.
        Glide.with(this).load(headPortait).asBitmap()
                .placeholder(R.drawable.avatar_default)
                .centerCrop()
                .into(new RoundedImageViewTarget(mAvatarImageView));

        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup sexRadioGroup, int checkId) {
                // The checked id is compared with each button's id; an id that matches neither
                // leaves sex unchanged.
                if (checkId == boyRadioBtn.getId()) {
                    sex = 1;
                } else if (checkId == girlRadioBtn.getId()) {
                    sex = 2;
                }
            }
        });

        txt_randomNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The random name depends on the current sex value, including 0 when nothing is
                // checked. Setting the text fires the watcher, so nickName picks up the generated
                // name.
                et_nickname.setText(NameGenerator.randomFullName(sex));
                //调整光标位置
                et_nickname.setSelection(et_nickname.getText().length());
            }
        });

        et_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's text rather than s and trims it, so a nickname of only spaces
                // becomes empty and is rejected on save.
                nickName = et_nickname.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Moves the cursor to the end whenever the field gains focus.
                    et_nickname.setSelection(et_nickname.getText().length());
                }
            }
        });

        mBirthdaySelectDialog = new TimePickerDialog.Builder(BaseInfoActivity.this)
                .setStartTime("")
                .setEndTime("yyyy-MM-dd")
                .setMode(TimePickerDialog.Mode.DATE)
                .setListener(new TimePickerDialog.OnTimePickedListener() {
                    @Override
                    public void onTimePicked(TimePickerHelper helper) {
                        // The date, formatted by helper with the given separators, is both shown
                        // in the field and kept for the save request.
                        birthday = helper.formatSelected("-", "-", "", "", "", "");
                        txt_birthday.setText(birthday);
                    }
                }).build();

        txt_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBirthdaySelectDialog.show();
            }
        });

        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order, nickname first and then birthday, and nothing is saved
                // unless both are set. Sex and avatar are not required.
                if (TextUtils.isEmpty(nickName)) {
                    YsApp.getInstance().showToast("昵称不能为空");
                } else if (TextUtils.isEmpty(birthday)) {
                    YsApp.getInstance().showToast("请填写您的生日");
                } else {
                    // The nickname is written to preferences before the request, so it is kept
                    // locally even if the save fails.
                    PreferencesUtils.putValue(BaseInfoActivity.this, "nickname", nickName);

                    HttpParams params = new HttpParams();
                    params.put("act", "userInfo");
                    params.put("avatar", headPortait);
                    params.put("nick_name", nickName);
                    params.put("sex", sex + "");
                    params.put("birthday", birthday);

                    // Signed PUT of the whole profile to /users/1 with act=userInfo; sex goes as
                    // its number in text, for example "2".
                    ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1").build(), params,
                            new JsonCallback<Guid>(true, true, Guid.class) {
                                @Override
                                public void onResponse(boolean isFromCache, Guid guid, Request request, @Nullable Response response) {
                                    handleSaveResult(isFromCache, guid, request, response);

                                }

                                public void handleSaveResult(boolean isFromCache, final Guid guid, Request request, @Nullable Response response) {

                                    // Only a non-null Guid counts as saved: the
                                    // register_perfect_info flag is set and the screen closes.
                                    // Otherwise the user stays on the screen to retry.
                                    if (guid != null) {
                                        PreferencesUtils.putValue(BaseInfoActivity.this, "register_perfect_info", true);
                                        finish();
                                    }
                                }
                            });

                }
            }
        });

        txt_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping closes the screen without saving and without setting
                // register_perfect_info.
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks for the keyboard on the nickname field each time the screen resumes, including the
        // return from the image picker.
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(et_nickname, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // All three checks must pass: the picker's items result code, non-null data and the
        // gallery request code. Any other result is ignored.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == PHOTO_REQUEST_GALLERY) {

            // LoadingActivity is started before compression begins.
            Intent intentGif = new Intent(YsApp.getInstance(), LoadingActivity.class);
            startActivity(intentGif);
            //压缩
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            // Only the first item is read, since the picker was limited to one selection.
            String imgPath = images.get(0).path;

            // Compression runs through a Subscriber. onNext hands each compressed file to
            // uploadAvatar, and an error posts AvatarChangedEvent without uploading anything.
            ImageCompressor.compress(imgPath).subscribe(new Subscriber<File>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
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
     * Uploads the file as the avatar parameter with a signed POST to /avatars.
     */
    private void uploadAvatar(File file) {
        HttpParams params = new HttpParams();
        params.put("avatar", file);
        ApiClient.postSigned(this, new ApiClient.UrlBuilder("/avatars").build(), params,
                new JsonCallback<Avatar>(true, true, Avatar.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Avatar avatar, Request request, @Nullable Response response) {
                        handleAvatarResult(isFromCache, avatar, request, response);
                    }

                    public void handleAvatarResult(boolean isFromCache, Avatar avatar, Request request, @Nullable Response response) {
                        // A null Avatar means failure: a toast is shown and headPortait keeps its
                        // previous value.
                        if (avatar == null) {
                            YsApp.getInstance().showToast("头像上传失败");
                        } else {
                            YsApp.getInstance().showToast("头像上传成功");
                            // On success, the URL is kept in headPortait for the next profile
                            // save, stored in preferences under avatar and loaded into the rounded
                            // preview.
                            headPortait = avatar.getUrl();
                            PreferencesUtils.putValue(BaseInfoActivity.this, "avatar", avatar.getUrl());
                            Glide.with(BaseInfoActivity.this).load(avatar.getUrl()).asBitmap()
                                    .placeholder(R.drawable.camera)
                                    .centerCrop()
                                    .into(new RoundedImageViewTarget(mAvatarImageView));
                        }
                    }

                    @Override
                    public void onAfter(boolean isFromCache, @Nullable Avatar avatar, Call call, @Nullable Response response, @Nullable Exception e) {
                        // The nullable avatar and exception parameters cover failed uploads as
                        // well as successful ones. In either case AvatarChangedEvent is posted
                        // after the base class's own handling.
                        super.onAfter(isFromCache, avatar, call, response, e);
                        handleAvatarFinished(isFromCache, avatar, call, response, e);
                    }

                    public void handleAvatarFinished(boolean isFromCache, @Nullable Avatar avatar, Call call, @Nullable Response response, @Nullable Exception e) {
                        BusHolder.getBus().post(new AvatarChangedEvent());
                    }
                });
    }
}
