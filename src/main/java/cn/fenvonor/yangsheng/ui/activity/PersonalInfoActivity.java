/*
 * Shows and edits the signed-in user's profile: avatar, nickname, physique, sex, birthday, city
 * and profession. On start it loads a profession list from a bundled JSON asset, subscribes to
 * survey-result events, builds one dialog per editable field, then fetches user info from
 * "/users/1". Each dialog sends only a changed value through putInfo, which PUTs a name/value pair
 * and, on success, fetches the user info again with the same callback so every label redraws from
 * server data. Picking an avatar compresses the image, uploads it to "/avatars", then saves the
 * returned URL as the user's avatar the same way.
 */
package cn.fenvonor.yangsheng.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import butterknife.Bind;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.event.AvatarChangedEvent;
import cn.fenvonor.yangsheng.event.SurveyResultEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.imageloader.GlideImageLoader;
import cn.fenvonor.yangsheng.model.Avatar;
import cn.fenvonor.yangsheng.model.Guid;
import cn.fenvonor.yangsheng.model.ProfessionModel;
import cn.fenvonor.yangsheng.model.UserInfo;
import cn.fenvonor.yangsheng.ui.dialog.EditTextDialog;
import cn.fenvonor.yangsheng.ui.dialog.GenderSelectDialog;
import cn.fenvonor.yangsheng.ui.dialog.ProfessionSelectDialog;
import cn.fenvonor.yangsheng.ui.dialog.CityPickerDialog;
import cn.fenvonor.yangsheng.ui.dialog.TimePickerDialog;
import cn.fenvonor.yangsheng.ui.titlebar.TitleBar;
import cn.fenvonor.yangsheng.ui.view.timepicker.TimePickerHelper;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.AssetReader;
import cn.fenvonor.yangsheng.util.ImageCompressor;
import cn.fenvonor.yangsheng.util.NameGenerator;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.db.CityDatabase;
import cn.fenvonor.yangsheng.util.image.RoundedImageViewTarget;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.lzy.okhttputils.model.HttpParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class PersonalInfoActivity extends XSwipeBackActivity implements View.OnClickListener {

    /**
     * Empty container that init fills with mAvatarImage; tapping it opens the image picker.
     */
    @Bind(R.id.personal_info_avatar)
    RelativeLayout avatarLayout;
    @Bind(R.id.personal_info_change_avatar)
    TextView txt_changeAvatar;
    @Bind(R.id.personal_info_nick_name_layout)
    LinearLayout lLayout_nickname;
    @Bind(R.id.personal_info_physique_layout)
    LinearLayout lLayout_physique;
    @Bind(R.id.personal_info_sex_layout)
    LinearLayout lLayout_sex;
    @Bind(R.id.personal_info_birthday_layout)
    LinearLayout lLayout_birthday;
    @Bind(R.id.personal_info_city_layout)
    LinearLayout lLayout_city;
    @Bind(R.id.personal_info_profession_layout)
    LinearLayout lLayout_profession;
    @Bind(R.id.personal_info_nick_name)
    TextView txt_nickname;
    @Bind(R.id.personal_info_physique)
    TextView txt_physique;
    @Bind(R.id.personal_info_sex)
    TextView txt_sex;
    @Bind(R.id.personal_info_birthday)
    TextView txt_birthday;
    @Bind(R.id.personal_info_city)
    TextView txt_city;
    @Bind(R.id.personal_info_profession)
    TextView txt_profession;


    /**
     * Request code passed to the picker and checked in onActivityResult to recognise its result.
     */
    private final static int PHOTO_REQUEST_GALLERY = 2;

    /**
     * Created in code rather than bound, so it exists only after init has run.
     */
    private ImageView mAvatarImage;
    private EditTextDialog mNickNameDialog;
    private GenderSelectDialog mGenderSelectDialog;
    private TimePickerDialog mBirthdaySelectDialog;
    private ProfessionSelectDialog mProfessionSelectDialog;

    private CityPickerDialog mProvinceCitySelectDialog;

    /**
     * Starts as an empty UserInfo and is replaced by each successful fetch; the change handlers
     * compare against it to skip requests that would not change anything.
     */
    private UserInfo mUserInfo = new UserInfo();
    /**
     * Stays null when the asset fails to load or parse, since that exception is only printed.
     */
    private List<ProfessionModel> mProfessionModels;

    /**
     * Physique name and description, set from either the fetched user info or a survey event, and
     * forwarded to PhysiqueResultActivity when its row is tapped.
     */
    private String physique;
    private String physiqueDesc;

    /**
     * The base class inflates this layout; its ids must match the bound fields.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_personnal_info;
    }

    /**
     * Only back handling has an effect; the action and title callbacks do nothing.
     */
    @Override
    protected void initTitleBar() {
        TitleBar.createForActivity(this)
                .setTitle("修改信息")
                .setBackVisible(true)
                .setListener(new TitleBar.TitleBarListener() {
                    @Override
                    public void onBackClick() {
                        // Finishes with the swipe-back animation rather than a plain finish.
                        scrollToFinishActivity();
                    }

                    @Override
                    public void onActionClick() {

                    }

                    @Override
                    public void onTitleClick() {

                    }
                });
    }

    /**
     * Order matters here: the avatar view must exist before any event or fetch draws into it, the
     * professions must be parsed before initDialogs hands them to the profession dialog, and the
     * dialogs must exist before clicks can open them.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // Filled to match the container's size so image loads draw across the whole avatar area.
        mAvatarImage = new ImageView(this);
        avatarLayout.addView(mAvatarImage, new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAvatarImage.setImageResource(R.drawable.avatar_default);

        // Reads the profession list from the asset as a JSON array and maps it to ProfessionModel
        // objects via a TypeToken, since a generic List type cannot be passed as a plain class.
        try {
            String content = AssetReader.readAsset(this, "profession.json");
            JsonArray
                    professionArray = new JsonParser().parse(content).getAsJsonArray();
            Gson gson = new Gson();
            mProfessionModels = gson.fromJson(professionArray,
                    new TypeToken<List<ProfessionModel>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The subscriber is tied to this activity's lifecycle, so events reach onEventMainThread
        // only while the activity is alive and updates happen on the main thread.
        BusHolder.bindLifeCycle(this, new EventSubscriber() {
            public void onEventMainThread(SurveyResultEvent event) {
                // Glide is given the application context, so the load is not tied to this
                // activity's lifecycle.
                if (!TextUtils.isEmpty(event.getAvatarUrl())) {
                    Glide.with(YsApp.getInstance().getApplicationContext()).load(event.getAvatarUrl()).asBitmap().placeholder
                            (R.drawable.avatar_default).
                            centerCrop().into(new RoundedImageViewTarget(mAvatarImage));
                }
                // The sex arrives as a string; a non-numeric value makes Integer.valueOf throw,
                // which is caught here and leaves the sex label unchanged.
                try {
                    if (!TextUtils.isEmpty(event.getNickName())) {
                        txt_nickname.setText(event.getNickName());
                    }
                    if (!TextUtils.isEmpty(event.getSex())) {
                        // Codes 0, 1 and 2 map to the secret, male and female labels; any other
                        // number leaves the label as it was.
                        switch (Integer.valueOf(event.getSex())) {
                            case 0:
                                txt_sex.setText("保密");
                                break;
                            case 1:
                                txt_sex.setText("男");
                                break;
                            case 2:
                                txt_sex.setText("女");
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!TextUtils.isEmpty(event.getBirthday())) {
                    txt_birthday.setText(event.getBirthday());
                }

                // Unlike the other fields, physique is stored and shown even when the event's
                // value is empty.
                PreferencesUtils.putValue(PersonalInfoActivity.this, "physique", event.getPhysique());
                txt_physique.setText(event.getPhysique());
                physique = event.getPhysique();
                physiqueDesc = event.getPhysiqueDesc();

            }
        }).register();


        // Builds the dialogs while mUserInfo is still the empty default, so builder values taken
        // from it reflect that default, not the fetched data.
        initDialogs();

        // The response fills all labels through mUserInfoCallback, which putInfo reuses after each
        // edit.
        ApiClient.getSigned(this, new ApiClient.UrlBuilder("/users/1").build(), new HttpParams(),
                mUserInfoCallback);
        initClickListener();
    }

    /**
     * The avatar area and its "change" label both open the picker; every row click goes to onClick
     * below.
     */
    private void initClickListener() {
        avatarLayout.setOnClickListener(this);
        txt_changeAvatar.setOnClickListener(this);
        lLayout_birthday.setOnClickListener(this);
        lLayout_city.setOnClickListener(this);
        lLayout_nickname.setOnClickListener(this);
        lLayout_physique.setOnClickListener(this);
        lLayout_profession.setOnClickListener(this);
        lLayout_sex.setOnClickListener(this);
    }

    /**
     * Dispatches on the clicked view's id; ids not registered in initClickListener fall to the
     * empty default.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.personal_info_avatar:
            case R.id.personal_info_change_avatar:
                // The picker is a shared singleton, so every option is reset here before each
                // launch rather than relying on earlier settings.
                ImagePicker imagePicker = ImagePicker.getInstance();
                imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
                imagePicker.setShowCamera(true);                      //显示拍照按钮
                // With cropping off, the crop-box and output-size settings below are set but the
                // returned image is whatever the user picked.
                imagePicker.setCrop(false);                        //是否允许裁剪
                imagePicker.setMultiMode(false);
                imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
                imagePicker.setSelectLimit(1);              //选中数量限制
                imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
                imagePicker.setFocusWidth(800);                       //裁剪框的宽度
                imagePicker.setFocusHeight(800);                      //裁剪框的高度
                imagePicker.setOutPutX(1000);                         //保存文件的宽度
                imagePicker.setOutPutY(1000);                         //保存文件的高度

                // Launched for result so onActivityResult receives the chosen image under
                // PHOTO_REQUEST_GALLERY.
                Intent intent = new Intent(YsApp.getInstance(), ImageGridActivity.class);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);

                break;
            // The dialog is pre-filled with the nickname currently shown, not the value held in
            // mUserInfo.
            case R.id.personal_info_nick_name_layout:
                mNickNameDialog.showWithText(txt_nickname.getText().toString());
                break;
            // Passes whatever physique data was last received; both extras are null if neither the
            // fetch nor a survey event has set them.
            case R.id.personal_info_physique_layout:
                Bundle bundle = new Bundle();
                bundle.putString("name", physique);
                bundle.putString("description", physiqueDesc);
                ActivityUtils.startActivityWithExtras(this, PhysiqueResultActivity.class, bundle);
                break;
            case R.id.personal_info_sex_layout:
                mGenderSelectDialog.show();
                break;
            case R.id.personal_info_birthday_layout:
                mBirthdaySelectDialog.show();
                break;
            // The current city id is passed at show time, so the dialog reflects fetched data even
            // though it was built before the fetch.
            case R.id.personal_info_city_layout:
                mProvinceCitySelectDialog.showForCity(mUserInfo.getCity());
                break;
            // Likewise passes the current profession id so the dialog can mark the selection.
            case R.id.personal_info_profession_layout:
                mProfessionSelectDialog.showWithSelectedId(mUserInfo.getProfession());
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the first load and every refresh after putInfo, so it redraws every field from the
     * returned UserInfo. A null result leaves the screen and mUserInfo unchanged.
     */
    private JsonCallback<UserInfo> mUserInfoCallback = new JsonCallback<UserInfo>(true, true,
            UserInfo.class) {
        @Override
        public void onResponse(boolean isFromCache, UserInfo userInfo, Request request, @Nullable Response response) {
            // Replacing mUserInfo here is what later change checks compare against.
            if (userInfo!=null) {
                mUserInfo = userInfo;
                Glide.with(YsApp.getInstance().getApplicationContext()).load(mUserInfo.getAvatar
                        ()).asBitmap().
                        placeholder(R.drawable.avatar_default).centerCrop().
                        dontAnimate().
                        into(new
                                RoundedImageViewTarget(mAvatarImage));
                // The avatar URL is cached in preferences along with being displayed.
                PreferencesUtils.putValue(PersonalInfoActivity.this, "avatar",
                        String.valueOf(mUserInfo.getAvatar()));
                try {
                    txt_nickname.setText(mUserInfo.getNick_name());
                    PreferencesUtils.putValue(PersonalInfoActivity.this, "physique",
                            mUserInfo.getSymptoms());
                    physique = mUserInfo.getSymptoms();
                    physiqueDesc = mUserInfo.getSymptoms_desc();
                    // An empty physique shows a "not tested" label instead of a blank.
                    if (!TextUtils.isEmpty(mUserInfo.getSymptoms())) {
                        txt_physique.setText(mUserInfo.getSymptoms());
                    }else {
                        txt_physique.setText("未测试");
                    }


                    // Same mapping as in the survey handler, but read from an int: 0, 1 and 2 pick
                    // a label, other values keep the old one.
                    switch (mUserInfo.getSex()) {
                        case 0:
                            txt_sex.setText("保密");
                            break;
                        case 1:
                            txt_sex.setText("男");
                            break;
                        case 2:
                            txt_sex.setText("女");
                            break;
                        default:
                            break;
                    }
                    // Shown as the server sends it; the birthday dialog compares its own result
                    // against this same string.
                    txt_birthday.setText(mUserInfo.getBirthday());

                    // The city is stored as an id and turned into a name through the local city
                    // database.
                    txt_city.setText(new CityDatabase(PersonalInfoActivity.this).getCityName
                            (mUserInfo.getCity()));

                    // Scans for the model whose id equals the user's profession and stops at the
                    // first match. Each earlier mismatch writes the "not filled" label, so with
                    // ids 1, 2, 3 and a profession of 2, the label is set once to that text, then
                    // replaced by the name of id 2. With no match it keeps that text; with an
                    // empty list the label is untouched; a null list throws and the catch below
                    // skips any field not yet set.
                    for (int i = 0; i < mProfessionModels.size(); i++) {
                        if (mUserInfo.getProfession() == mProfessionModels.get(i).getId()) {
                            txt_profession.setText(mProfessionModels.get(i).getName());
                            break;
                        } else {
                            txt_profession.setText("未填写");
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Sends one edited field to the server; callers pass a "name" key (the field) and a "value"
     * key (its new value).
     */
    private void putInfo(HttpParams params) {

        HttpParams httpParams = new HttpParams();
        // Copies the caller's pairs into a fresh set so the added "act" key does not change the
        // caller's object.
        httpParams.put(params);
        httpParams.put("act", "editInfo");
        ApiClient.putSigned(this, new ApiClient.UrlBuilder("/users/1").build(), httpParams, new
                JsonCallback<Guid>(true, true, Guid.class) {
                    @Override
                    public void onResponse(boolean isFromCache, Guid guid, Request request, @Nullable
                    Response response) {
                        // A non-null Guid is taken as success, after which the full user info is
                        // fetched again so mUserInfo and every label match the server. On a null
                        // result nothing is refreshed.
                        if (guid != null) {
                            ApiClient.getSigned(this, new ApiClient.UrlBuilder("/users/1").build
                                    (), new HttpParams(), mUserInfoCallback);
                        }
                    }
                });
    }


    /**
     * Handles only picker results: the result code must be the picker's items code, the request
     * code must be PHOTO_REQUEST_GALLERY and data must be present; anything else is ignored after
     * the super call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null && requestCode == PHOTO_REQUEST_GALLERY) {
                // Opens a loading screen before the compress and upload start.
                startActivity(new Intent(YsApp.getInstance(), LoadingActivity.class));
                // Only the first image is used; with the select limit of 1 that is the single
                // chosen picture.
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra
                        (ImagePicker.EXTRA_RESULT_ITEMS);

                // Compression runs as an Rx observable; onNext receives the compressed File and
                // starts the upload, while a compression error posts AvatarChangedEvent without
                // uploading.
                ImageCompressor.compress(images.get(0).path).subscribe(new
                                                                               Subscriber() {
                                                                                   @Override
                                                                                   public void
                                                                                   onCompleted() {

                                                                                   }

                                                                                   @Override
                                                                                   public void onError
                                                                                           (Throwable e) {
                                                                                       // Posted on failure as well, so listeners waiting
                                                                                       // for the avatar change still hear that the attempt
                                                                                       // ended.
                                                                                       BusHolder.getBus().post(new AvatarChangedEvent());
                                                                                   }

                                                                                   @Override
                                                                                   public void
                                                                                   onNext(Object file) {
                                                                                       // The emitted item is untyped here and is cast to
                                                                                       // File.
                                                                                       uploadAvatar
                                                                                               ((File) file);
                                                                                   }

                                                                                   // Posts the file under the "avatar" key to
                                                                                   // "/avatars"; the response carries the stored image
                                                                                   // URL.
                                                                                   private void
                                                                                   uploadAvatar
                                                                                           (File file) {
                                                                                       HttpParams
                                                                                               params = new HttpParams();
                                                                                       params
                                                                                               .put("avatar", file);
                                                                                       // The activity, not this subscriber, is passed as
                                                                                       // the request's first argument.
                                                                                       ApiClient
                                                                                               .postSigned(PersonalInfoActivity.this, new ApiClient
                                                                                                               .UrlBuilder("/avatars")
                                                                                                               .build(), params,
                                                                                                       new
                                                                                                               JsonCallback<Avatar>(true, true, Avatar.class) {
                                                                                                                   @Override
                                                                                                                   public void onResponse(boolean
                                                                                                                                                  isFromCache,
                                                                                                                                          Avatar avatar,
                                                                                                                                          Request request,
                                                                                                                                          @Nullable
                                                                                                                                          Response
                                                                                                                                                  response) {
                                                                                                                       // Acts only when the upload returns a URL different
                                                                                                                       // from the current avatar, so re-uploading to the
                                                                                                                       // same URL changes nothing and sends no save
                                                                                                                       // request.
                                                                                                                       if (avatar
                                                                                                                               !=
                                                                                                                               null && !TextUtils.equals(mUserInfo
                                                                                                                                       .getAvatar(), avatar.getUrl())) {
                                                                                                                           PreferencesUtils.putValue
                                                                                                                                   (PersonalInfoActivity
                                                                                                                                           .this,
                                                                                                                                   "avatar", avatar.getUrl());
                                                                                                                           Glide.with
                                                                                                                                   (YsApp
                                                                                                                                           .getInstance()
                                                                                                                                           .getApplicationContext())
                                                                                                                                   .load(avatar.getUrl())
                                                                                                                                   .asBitmap()
                                                                                                                                   .placeholder
                                                                                                                                           (R.drawable.avatar_default)
                                                                                                                                   .centerCrop
                                                                                                                                           ().dontAnimate().
                                                                                                                                   into
                                                                                                                                           (new
                                                                                                                                                    RoundedImageViewTarget(mAvatarImage));

                                                                                                                           // Saves the new URL as the user's avatar field;
                                                                                                                           // putInfo's refresh then reloads the user info with
                                                                                                                           // that avatar.
                                                                                                                           HttpParams
                                                                                                                                   httpParams = new HttpParams();
                                                                                                                           httpParams
                                                                                                                                   .put("name", "avatar");
                                                                                                                           httpParams
                                                                                                                                   .put("value", avatar.getUrl
                                                                                                                                           ());
                                                                                                                           putInfo
                                                                                                                                   (httpParams);
                                                                                                                       }
                                                                                                                   }

                                                                                                                   // Runs after the upload request ends, so
                                                                                                                   // AvatarChangedEvent is posted once per attempt
                                                                                                                   // whether or not onResponse saw a new URL.
                                                                                                                   @Override
                                                                                                                   public void onAfter
                                                                                                                           (boolean isFromCache,
                                                                                                                            @Nullable
                                                                                                                                    Avatar
                                                                                                                                    avatar,
                                                                                                                            Call call,
                                                                                                                            @Nullable
                                                                                                                                    Response
                                                                                                                                    response,
                                                                                                                            @Nullable
                                                                                                                                    Exception
                                                                                                                                    exception) {
                                                                                                                       super
                                                                                                                               .onAfter(isFromCache, avatar, call,
                                                                                                                                       response, exception);
                                                                                                                       // Posted after the parent's onAfter has run.
                                                                                                                       BusHolder.getBus()
                                                                                                                               .post(new AvatarChangedEvent());
                                                                                                                   }
                                                                                                               });
                                                                                   }
                                                                               });

            }
        }
    }


    /**
     * Each dialog's listener compares the picked value with the current one and calls putInfo only
     * on a change; the label refresh comes from putInfo's reload, not from the dialog.
     */
    private void initDialogs() {
        // The initial text is read from the label before any user info has arrived.
        mNickNameDialog = new EditTextDialog.Builder(this)
                .setTitle("请输入您的昵称:")
                .setText(txt_nickname.getText().toString())
                .setRandomVisible(true)
                .setListener(new EditTextDialog.NickNameListener() {
                    @Override
                    public void onRandom(View view) {
                        EditText editText = (EditText) view;
                        // The random name depends on the current sex code.
                        editText.setText(NameGenerator.randomFullName(mUserInfo.getSex()));
                        // Moves the cursor to the end of the new text so the user can keep typing
                        // after it.
                        Selection.setSelection(editText.getText(), editText.length());
                    }

                    @Override
                    public void onConfirm(String content) {
                        // Rejects an empty nickname, then one whose trimmed length is over 8; for
                        // "  abcd  " the trimmed length is 4, so it passes and is sent untrimmed
                        // with its spaces.
                        if (TextUtils.isEmpty(content)) {
                            YsApp.getInstance().showToast("昵称不能为空");
                        } else if (TextUtils.getTrimmedLength(content) > 8) {
                            YsApp.getInstance().showToast("昵称不能超过8个字符");
                        } else {
                            // Compared with the label text, so confirming the name already shown
                            // sends nothing.
                            if (!TextUtils.equals(txt_nickname.getText(), content)) {
                                HttpParams httpParams = new HttpParams();
                                httpParams.put("name", "nick_name");
                                httpParams.put("value", content);
                                putInfo(httpParams);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                }).build();

        // Gender ids are compared with mUserInfo's sex code and sent as their decimal string, e.g.
        // 2 becomes "2".
        mGenderSelectDialog = new GenderSelectDialog.Builder(PersonalInfoActivity.this)
                .setListener(new GenderSelectDialog.OnGenderSelectListener() {
                    @Override
                    public void onGenderSelected(int genderId) {
                        if (mUserInfo.getSex() != genderId) {
                            HttpParams httpParams = new HttpParams();
                            httpParams.put("name", "sex");
                            httpParams.put("value", genderId + "");
                            putInfo(httpParams);
                        }
                    }
                }).build();

        // Date-only mode; the start time comes from the birthday held in the still-empty mUserInfo
        // at build time.
        mBirthdaySelectDialog = new TimePickerDialog.Builder(PersonalInfoActivity.this)
                .setStartTime(mUserInfo.getBirthday())
                .setEndTime("yyyy-MM-dd")
                .setMode(TimePickerDialog.Mode.DATE)
                .setListener(new TimePickerDialog.OnTimePickedListener() {
                    @Override
                    public void onTimePicked(TimePickerHelper helper) {
                        // Joins the picked fields with a dash after each of the first two and
                        // empty separators for the rest.
                        String result = helper.formatSelected("-", "-", "", "", "", "");

                        // An unchanged date sends nothing; the comparison is a plain string match
                        // against the stored birthday.
                        if (!TextUtils.equals(mUserInfo.getBirthday(), result)) {
                            HttpParams httpParams = new HttpParams();
                            httpParams.put("name", "birthday");
                            httpParams.put("value", result);
                            putInfo(httpParams);
                        }
                    }
                })
                .build();

        // The city picker reports a numeric city id, sent as its decimal string only when it
        // differs from the current one.
        mProvinceCitySelectDialog = new CityPickerDialog.Builder(PersonalInfoActivity.this)
                .setContent("选择省/市:")
                .setCityId(mUserInfo.getCity())
                .setListener(new CityPickerDialog.OnCitySelectedListener() {
                    @Override
                    public void onConfirm(long cityId) {
                        if (mUserInfo.getCity() != cityId) {
                            HttpParams httpParams = new HttpParams();
                            httpParams.put("name", "city");
                            httpParams.put("value", cityId + "");
                            putInfo(httpParams);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .build();

        // The profession list parsed in init is handed over here, so it must be loaded before
        // initDialogs runs.
        mProfessionSelectDialog = new ProfessionSelectDialog.Builder(PersonalInfoActivity.this)
                .setContent("选择职业:")
                .setSelectedId(mUserInfo.getProfession())
                .addProfessions(mProfessionModels)
                .setListener(new ProfessionSelectDialog.OnProfessionSelectListener() {
                    @Override
                    public void onProfessionSelected(ProfessionModel profession) {
                        // Compares ids, not names; a selection with the same id as the current
                        // profession sends nothing.
                        if (mUserInfo.getProfession() != profession.getId()) {
                            HttpParams httpParams = new HttpParams();
                            httpParams.put("name", "profession");
                            httpParams.put("value", profession.getId() + "");
                            putInfo(httpParams);
                        }
                    }
                })
                .build();
    }


}
