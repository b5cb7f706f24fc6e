/*
 * Builds the app's scrolling home screen. The sections are a solar-term bar that fades in as the
 * banner scrolls away, a banner slider, a plan area that switches between the user's plans and
 * recommended exercises, an info block with adverts and news, an exercise list and cookbook
 * adverts. onCreateView does all the set-up once and caches the root view; onDestroyView detaches
 * that root so a later onCreateView can return it. Each section's data comes from
 * ApiClient.getSigned callbacks that refill a list built into an adapter and then notify that
 * adapter, or that write into the section's views. Some loads run directly, and others run in
 * event-bus subscribers tied to the fragment's lifecycle and triggered by posting HomeRefreshEvent
 * and PlanHolder. Every advert click, whether on the banner, the info adverts or the cookbook
 * tiles, goes through gotoActivityByAdvMapType.
 */
package cn.fenvonor.yangsheng.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.fenvonor.yangsheng.R;
import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.network.callback.JsonCallback;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.event.GuideShownEvent;
import cn.fenvonor.yangsheng.event.HomeRefreshEvent;
import cn.fenvonor.yangsheng.event.NewsEvent;
import cn.fenvonor.yangsheng.event.PlanActionEvent;
import cn.fenvonor.yangsheng.event.PlanHolder;
import cn.fenvonor.yangsheng.event.RefreshCookbookEvent;
import cn.fenvonor.yangsheng.event.bus.BusHolder;
import cn.fenvonor.yangsheng.event.bus.EventSubscriber;
import cn.fenvonor.yangsheng.ui.dialog.FloatingPromptDialog;
import cn.fenvonor.yangsheng.ui.titlebar.SearchLayout;
import cn.fenvonor.yangsheng.util.ActivityUtils;
import cn.fenvonor.yangsheng.util.AssetReader;
import cn.fenvonor.yangsheng.util.PreferencesUtils;
import cn.fenvonor.yangsheng.util.helper.DateTextUtils;
import cn.fenvonor.yangsheng.model.Advertisement;
import cn.fenvonor.yangsheng.model.CookbookAdv;
import cn.fenvonor.yangsheng.model.HealthExercise;
import cn.fenvonor.yangsheng.model.HealthExerciseDetail;
import cn.fenvonor.yangsheng.model.Lottery;
import cn.fenvonor.yangsheng.model.News;
import cn.fenvonor.yangsheng.model.NewsList;
import cn.fenvonor.yangsheng.model.PlanList;
import cn.fenvonor.yangsheng.model.SolarTerm;
import cn.fenvonor.yangsheng.model.UserInfo;
import cn.fenvonor.yangsheng.ui.activity.AcupointActivity;
import cn.fenvonor.yangsheng.ui.activity.CookbookActivity;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.HealthPreservingActivity;
import cn.fenvonor.yangsheng.ui.activity.InformationActivity;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.PainDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.PhysiqueTestAndLotteryActivity;
import cn.fenvonor.yangsheng.ui.activity.QuestionSurveyActivity;
import cn.fenvonor.yangsheng.ui.activity.SearchActivity;
import cn.fenvonor.yangsheng.ui.activity.SolarTermDetailActivity;
import cn.fenvonor.yangsheng.ui.adapter.HomeExerciseAdapter;
import cn.fenvonor.yangsheng.ui.adapter.HomeInfoAdapter;
import cn.fenvonor.yangsheng.ui.adapter.HomeNoPlanAdapter;
import cn.fenvonor.yangsheng.ui.adapter.HomePlanAdapter;
import cn.fenvonor.yangsheng.ui.view.HomeSolarTermView;
import cn.fenvonor.yangsheng.ui.view.ThrottledClickListener;
import cn.fenvonor.yangsheng.ui.view.ThrottledSliderListener;

import com.bumptech.glide.Glide;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okhttputils.model.HttpParams;
import com.orhanobut.logger.Logger;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import in.srain.cube.util.LocalDisplay;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends GuidFragment {

  @Bind(R.id.home_solar_term_bar) HomeSolarTermView solarTermView;
  @Bind(R.id.slider) SliderLayout mSliderLayout;
  @Bind(R.id.home_loop_banner) RelativeLayout loopBannerLayout;
  @Bind(R.id.home_loading) RelativeLayout loadingLayout;
  @Bind(R.id.home_content) LinearLayout contentLayout;
  //方案
  @Bind(R.id.home_plan_more) LinearLayout lLayout_planMore;
  @Bind(R.id.view_home_customize_plan_layout) LinearLayout customizePlanLayout;
  @Bind(R.id.view_home_no_plan_layout) LinearLayout noPlanLayout;
  @Bind(R.id.view_home_no_plan_recycler) RecyclerView noPlanRecyclerView;
  @Bind(R.id.view_home_plan_empty) TextView mPlanEmptyText;
  @Bind(R.id.view_home_plan_recycler) RecyclerView planRecyclerView;

  /**
   * Both are created in getPlanView, over mPlanList and healthExerciseDetailOfPlanList; the plan
   * response fills one of these lists and empties the other.
   */
  private HomePlanAdapter planAdapter;
  private HomeNoPlanAdapter noPlanAdapter;

  private HomeInfoAdapter infoAdapter;
  /**
   * The info and exercise sections come from separately inflated layouts; onCreateView appends
   * them to contentLayout after their builder methods run.
   */
  private RecyclerView infoRecyclerView;
  private View infoView;

  private HomeExerciseAdapter exerciseAdapter;
  private RecyclerView exerciseRecyclerView;
  private View exerciseView;

  // 7001
  private View cookbookView;
  /**
   * Looked up from cookbookView in getRecipeView; handleCookbookAdv writes titles and images into
   * them, and the three layouts receive the click listeners.
   */
  private LinearLayout lLayout_all;
  private LinearLayout lLayout_part;
  private LinearLayout lLayout_partLeft;
  private LinearLayout lLayout_partRight;
  private ImageView img_adv;
  private ImageView img_left;
  private ImageView img_right;
  private TextView tv_adv;
  private TextView tv_left;
  private TextView tv_right;

  /**
   * Loaded once and started on the slider each time the delayed banner reveal runs.
   */
  private Animation animFadeIn;

  /**
   * Cached root: once non-null, onCreateView returns it without binding again, registering
   * subscribers again or fetching again.
   */
  private View mFragmentView;

  /**
   * Its size decides whether the loading placeholder stays shown after the reveal and whether
   * onResume restarts auto cycling.
   */
  private List<Advertisement> mBannerAdvList = new ArrayList<>();
  private List<Plan> mPlanList = new ArrayList<>();
  /**
   * Recommended exercises shown when the user has no plans; this list is separate from
   * healthExerciseDetailList, which backs the standalone exercise section.
   */
  private List<HealthExerciseDetail> healthExerciseDetailOfPlanList = new ArrayList<>();
  private List<HealthExerciseDetail> healthExerciseDetailList = new ArrayList<>();
  private List<News> newsList = new ArrayList<>();
  /**
   * Starts as an empty SolarTerm, so the bar and the detail click have a value even when no term's
   * name matches today's text.
   */
  private SolarTerm mSolarTermInfo = new SolarTerm();
  /**
   * The single info advert; it stays null until a non-null response arrives.
   */
  private Advertisement advertisement = null;
  private List<Advertisement> advList = new ArrayList<>();

  /**
   * Set only from a non-null cookbook response, and replaced on each refresh; the cookbook tile
   * listeners read it at click time.
   */
  private CookbookAdv mCookbookAdv = null;

  /**
   * Built in onCreateView; getPlanView's customize click shows it when no physique is stored in
   * preferences.
   */
  private FloatingPromptDialog physiqueTestDialog;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Everything inside runs once per fragment instance; a view recreated after onDestroyView
    // reuses the same root and the same subscribers.
    if (mFragmentView == null) {
      // Inflated without a parent so the same root can be handed back after onDestroyView has
      // removed it from its container.
      mFragmentView = inflater.inflate(R.layout.fragment_home, null);
      // Must come before any access to the @Bind fields below.
      ButterKnife.bind(this, mFragmentView);

      //--------------------节气条--------------------
      //读取本地节气信息
      String json = AssetReader.readAsset(YsApp.getInstance(), "solarTerm.json");
      // The TypeToken makes Gson build a List of SolarTerm objects rather than generic maps.
      List<SolarTerm> solarTerms = new Gson().fromJson(json, new TypeToken<List<SolarTerm>>(){}.getType());
      //获得当前的节气信息
      String currentTerm = DateTextUtils.buildLatestDateText();
      // There is no break, so if several entries share the name the last one wins; with no match
      // the empty default remains.
      for(SolarTerm term : solarTerms) {
        if(TextUtils.equals(currentTerm, term.getName())) {
          mSolarTermInfo = term;
        }
      }
      //装载节气信息
      solarTermView.setFlipText(mSolarTermInfo);
      // The click reads mSolarTermInfo at click time and passes it as a Serializable extra under
      // "solar".
      solarTermView.solarTermLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("solar", mSolarTermInfo);
          ActivityUtils.startActivityWithExtras(getActivity(), SolarTermDetailActivity.class, bundle);

        }
      });

      //设置图片渐显动画
      animFadeIn = AnimationUtils.loadAnimation(getActivity(), R.anim.ys_fade_in);

      //监听scrollview滚动 设置节气条alpha
      NestedScrollView scrollView = (NestedScrollView) mFragmentView.findViewById(R.id.home_nested_scrollview);
      // Ties the solar-term bar's background alpha to the scroll offset, from transparent at the
      // top to opaque once the banner has scrolled past.
      scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
        @Override
        public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          // The fade distance is the 16:9 banner height minus the bar's own height. Example: a
          // 1080 px wide screen gives round(1080 / 16.0 * 9.0) = 608, and a 120 px bar leaves 488.
          int height = (int)Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 16.0d * 9.0d) - solarTermView.getHeight();
          if(scrollY <= 0) {
            solarTermView.setBackgroundAlpha(0);
          }else if(scrollY > 0 && scrollY < height) {
            // Linear ramp from 0 to 255: at scrollY 244 with height 488, 244 / 488 * 255 = 127.5,
            // which rounds to 128. If height is zero or less, this branch can't match and any
            // positive scroll gives 255.
            int alpha = Math.round((float)(scrollY - 0)/height *255);
            solarTermView.setBackgroundAlpha(alpha);

          }else if(scrollY >= height) {
            solarTermView.setBackgroundAlpha(255);
          }
        }
      });

      //计算图片尺寸
      ViewGroup.LayoutParams params = loadingLayout.getLayoutParams();
      // Integer arithmetic here: 1080 / 16 = 67, then times 9 gives 603. The slider below uses
      // doubles and gets 608 for the same width.
      params.height = LocalDisplay.SCREEN_WIDTH_PIXELS / 16 * 9;//按照16:9高宽比设置
      loadingLayout.setLayoutParams(params);
      //计算轮播图尺寸
      ViewGroup.LayoutParams sliderParams = mSliderLayout.getLayoutParams();
      // The same rounded double formula as the scroll ramp, so the fade ends where the slider
      // ends.
      sliderParams.height = (int)Math.round(LocalDisplay.SCREEN_WIDTH_PIXELS / 16.0d * 9.0d);//按照16:9高宽比设置
      mSliderLayout.setLayoutParams(sliderParams);
      //-----------------------轮播图----------------------
      //设置Banner上的小圆点
      mSliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Right_Bottom);
      mSliderLayout.setCustomIndicator((PagerIndicator) mFragmentView.findViewById(R.id.custom_indicator));
      mSliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
      mSliderLayout.setCustomAnimation(new com.daimajia.slider.library.Animations.DescriptionAnimation());
      // Each slide stays 5000 ms while auto cycling runs.
      mSliderLayout.setDuration(5000);
      mSliderLayout.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {

        }
        @Override
        public void onPageScrollStateChanged(int state) {

        }
      });
      //占位图
      final ImageView loaderImage = new ImageView(getActivity());
      loaderImage.setScaleType(ImageView.ScaleType.CENTER);
      loaderImage.setBackgroundColor(Color.WHITE);
      loadingLayout.addView(loaderImage, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      Glide.with(getActivity()).load(R.drawable.loader_adv).crossFade().into(loaderImage);
      // INVISIBLE rather than GONE keeps the banner frame's space in the layout until
      // onBannersAfter shows it.
      loopBannerLayout.setVisibility(View.INVISIBLE);
      // 体质测试弹出提示框
      physiqueTestDialog = new FloatingPromptDialog.Builder(getActivity())
          .setContent("测试您的体质")
          .setConfirmColor(0xff8b4c39)
          .setConfirmText("去测试")
          .setCancelText("关闭")
          .setListener(new FloatingPromptDialog.FloatingPromptListener() {
            @Override
            public void onConfirm() {
              Bundle bundle = new Bundle();
              bundle.putString("name", "");
              // The questionnaire opens with an empty "name" extra.
              ActivityUtils.startActivityWithExtras(getActivity(), QuestionSurveyActivity.class, bundle);
            }

            @Override
            public void onCancel() {
              physiqueTestDialog.dismiss();
            }
          })
          .build();

      // getPlanView registers its own subscriber and posts PlanHolder at its end, so the plan
      // request starts here.
      getPlanView();

      // Each section view is built before it is appended, and the order of these calls sets the
      // on-screen order: info, exercise, cookbook.
      getInfoView();
      contentLayout.addView(infoView);

      getExerciseView();
      contentLayout.addView(exerciseView);

      getRecipeView();
      contentLayout.addView(cookbookView);

      //注册事件 并设置事件接受后触发的操作
      BusHolder.bindLifeCycle(this, new EventSubscriber(){
        //获取轮播图信息
        public void onEvent(HomeRefreshEvent e) {
          HttpParams params = new HttpParams();
          params.put("type", "2001");
          params.put("guid", "332");
          ApiClient.getSigned(getActivity(),
              new ApiClient.UrlBuilder("/boots").build(),
              params,
              new JsonCallback<List<Advertisement>>(true, false, new TypeToken<List<Advertisement>>(){}.getType()) {
                @Override
                public void onAfter(boolean isFromCache, @Nullable List<Advertisement> bootList, Call call, @Nullable Response response, @Nullable Exception e) {
                  // onAfter is handed a nullable exception along with the result, and the reveal
                  // it schedules reads mBannerAdvList rather than bootList.
                  onBannersAfter(isFromCache, bootList, call, response, e);
                }

                @Override
                public void onResponse(boolean isFromCache, List<Advertisement> bootList, Request request, @Nullable Response response) {
                  handleBanners(isFromCache, bootList, request, response);
                }

                public void handleBanners(boolean isFromCache, List<Advertisement> advertisementList, Request request, @Nullable Response response) {
                  try {
                    // Clears before adding, so a null list throws at addAll, the catch below
                    // absorbs it, and mBannerAdvList is left empty.
                    mBannerAdvList.clear();
                    mBannerAdvList.addAll(advertisementList);
                    Logger.e("advertisementList -- " + advertisementList.toString());
                    // An empty response leaves the slider's old slides in place but mBannerAdvList
                    // empty, so the placeholder stays visible after the reveal.
                    if(mBannerAdvList.size() > 0) {
                      mSliderLayout.setVisibility(View.INVISIBLE);
                      mSliderLayout.removeAllSliders();
                      for(Advertisement adv : advertisementList) {
                        com.daimajia.slider.library.SliderTypes.DefaultSliderView slideItemView = new com.daimajia.slider.library.SliderTypes.DefaultSliderView(getActivity());
                        // Each slide's bundle stores img, id and type under keys that
                        // mSliderClickListener reads back to route the click.
                        slideItemView.image(adv.getAdv_img()).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(mSliderClickListener);
                        slideItemView.bundle(new Bundle());
                        slideItemView.getBundle().putString("img", adv.getAdv_img());
                        slideItemView.getBundle().putString("id", adv.getMap_id());
                        slideItemView.getBundle().putInt("type", adv.getMap_type());
                        mSliderLayout.addSlider(slideItemView);
                      }
                    }
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }

                public void onBannersAfter(boolean isFromCache, @Nullable List<Advertisement> bootList, Call call, @Nullable Response response, @Nullable Exception e) {
                  // The base onAfter runs before the reveal is scheduled.
                  super.onAfter(isFromCache, bootList, call, response, e);
                  //延迟一秒显示轮播图
                  new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      // When banners exist, the placeholder area and its image go GONE; when there
                      // are none they stay visible, but the banner frame is shown either way.
                      loadingLayout.setVisibility(mBannerAdvList.size() > 0 ? View.GONE : View.VISIBLE);
                      loaderImage.setVisibility(mBannerAdvList.size() > 0 ? View.GONE : View.VISIBLE);
                      // The fade-in starts on the slider before it is made visible, in the same
                      // frame.
                      mSliderLayout.startAnimation(animFadeIn);
                      loopBannerLayout.setVisibility(View.VISIBLE);
                      mSliderLayout.setVisibility(View.VISIBLE);
                    }
                  }, 1000);
                }
              });
        }

        //获取资讯信息
        public void onEvent(NewsEvent e) {
          // Unlike the first load in getInfoView, this request sends no limit and clears newsList
          // first, so a refresh replaces the list instead of adding to it.
          HttpParams newsParams = new HttpParams();
          newsParams.put("page", "1");
          newsParams.put("recomment", "1");
          ApiClient.getSigned(getActivity(),
              new ApiClient.UrlBuilder("/news").build(),
              newsParams,
              new JsonCallback<NewsList>(true, true, NewsList.class) {
                @Override
                public void onResponse(boolean isFromCache, NewsList newsList, Request request, @Nullable Response response) {
                  handleNews(isFromCache, newsList, request, response);
                }

                public void handleNews(boolean isFromCache, NewsList newsList, Request request, @Nullable Response response) {
                  try {
                    HomeFragment.this.newsList.clear();
                    HomeFragment.this.newsList.addAll(newsList.getItems());
                  } catch (Exception e) {
                    e.printStackTrace();
                  } finally {
                      // Runs in finally, so the adapter is refreshed even when a null response
                      // makes getItems throw; the list has already been cleared at that point, so
                      // it shows empty.
                      infoAdapter.notifyDataSetChanged();
                  }
                }
              });
        }

        //刷新菜谱数据
        public void onEvent(RefreshCookbookEvent e) {
          // Refetches the cookbook adverts; the callback replaces mCookbookAdv and rewrites the
          // cookbook views.
          getCookbookData();
        }

        public void onEvent(GuideShownEvent e) {
          // Fetches the user, stores the physique and avatar in preferences, then requests
          // activity id 1 and opens PhysiqueTestAndLotteryActivity with both values.
          ApiClient.getSigned(getActivity(), new ApiClient.UrlBuilder("/users/1").build(), new HttpParams(),
              new JsonCallback<UserInfo>(true, true, UserInfo.class) {
            @Override
            public void onResponse(boolean isFromCache, UserInfo userInfo, Request request, @Nullable Response response) {
              handleUserInfo(isFromCache, userInfo, request, response);
            }

            public void handleUserInfo(boolean isFromCache, UserInfo userInfo, Request request, @Nullable Response response) {
              try {
                final String physique = userInfo.getSymptoms();
                // With a stored physique the lottery screen opens only if an activity came back;
                // without one it opens in any case, with an empty id when lotteryInfo is null.
                if (!TextUtils.isEmpty(physique)) {
                  // getPlanView's customize click reads this "physique" key to choose between the
                  // test dialog and a plan action.
                  PreferencesUtils.putValue(getActivity(), "physique", userInfo.getSymptoms());
                  HttpParams params = new HttpParams();
                  params.put("id", "1");
                  ApiClient.getSigned(getActivity(), new ApiClient.UrlBuilder("/activities").build(), params,
                      new JsonCallback<Lottery>(true, true, Lottery.class) {
                        @Override
                        public void onResponse(boolean isFromCache, Lottery lotteryInfo, Request request, @Nullable Response response) {
                          handleLottery(isFromCache, lotteryInfo, request, response);
                        }

                        public void handleLottery(boolean isFromCache, Lottery lotteryInfo, Request request, @Nullable Response response) {
                          try {
                            // 活动抽奖
                            if (lotteryInfo != null) {
                              Logger.e("physique  " + physique + " act_id  " + lotteryInfo.getAct_id());
                              Bundle bundle = new Bundle();
                              // Declared final above so the nested callbacks can read it.
                              bundle.putString("name", physique);
                              bundle.putString("id", lotteryInfo.getAct_id());
                              Intent intent = new Intent(YsApp.getInstance(), PhysiqueTestAndLotteryActivity.class);
                              intent.putExtras(bundle);
                              startActivity(intent);
                            }
                          } catch (Exception e) {
                            e.printStackTrace();
                          }
                        }
                      });
                }else {
                  HttpParams params = new HttpParams();
                  params.put("id", "1");
                  ApiClient.getSigned(getActivity(), new ApiClient.UrlBuilder("/activities").build(), params,
                      new JsonCallback<Lottery>(true, true, Lottery.class) {
                        @Override
                        public void onResponse(boolean isFromCache, Lottery lotteryInfo, Request request, @Nullable Response response) {
                          handleLottery(isFromCache, lotteryInfo, request, response);
                        }

                        public void handleLottery(boolean isFromCache, Lottery lotteryInfo, Request request, @Nullable Response response) {
                          // 活动抽奖
                          Bundle bundle = new Bundle();
                          // In this branch the physique is empty or null, and it is passed through
                          // unchanged.
                          bundle.putString("name", physique);
                          if(lotteryInfo == null) {
                            bundle.putString("id", "");
                          }else {
                            bundle.putString("id", lotteryInfo.getAct_id());
                          }
                          Intent intent = new Intent(YsApp.getInstance(), PhysiqueTestAndLotteryActivity.class);
                          intent.putExtras(bundle);
                          startActivity(intent);
                        }
                      }
                  );
                }

                // Runs as soon as the activity request is issued, before its response arrives.
                // String concatenation turns a null avatar into the text "null".
                PreferencesUtils.putValue(getActivity(), "avatar", (userInfo.getAvatar() + ""));
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          });
        }
      }).register();

      //唤起事件
      BusHolder.getBus().post(new HomeRefreshEvent());

      // Keyed by the hosting activity's class name.
      setGuideResId(R.drawable.guid_page, getActivity().getClass().getName());

    }

    return mFragmentView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Pairs with stopAutoCycle() in onPause. startAutoCycle() is called only once banners have been loaded.
    if(mBannerAdvList.size() > 0) {
      mSliderLayout.startAutoCycle();
    }
  }
  @Override
  public void onPause() {
    super.onPause();
    mSliderLayout.stopAutoCycle();
  }

  private void getPlanView() {
    // In the plan section, the plan list and the no-plan layout overlap; each plan response brings
    // one of them to the front.
    customizePlanLayout.setOnClickListener(new View.OnClickListener() {  // 定制方案
      @Override
      public void onClick(View v) {
        // A missing or empty "physique" preference shows the test dialog; otherwise
        // PlanActionEvent code 1 is posted on the bus.
        if (TextUtils.isEmpty((String)PreferencesUtils.getValue(getActivity(), "physique", ""))){
          // 体质测试弹出
          physiqueTestDialog.show();
        }else {
          BusHolder.getBus().post(new PlanActionEvent(1));
        }
      }
    });
    lLayout_planMore.setOnClickListener(new View.OnClickListener() {  // 显示更多
      @Override
      public void onClick(View view) {
        BusHolder.getBus().post(new PlanActionEvent(2));
      }
    });

    // 初始化Adapter
    noPlanAdapter = new HomeNoPlanAdapter(getActivity(), healthExerciseDetailOfPlanList);
    // A two-column grid for the recommended exercises. Nested scrolling is off so that the outer
    // NestedScrollView handles every scroll.
    noPlanRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
    noPlanRecyclerView.setItemAnimator(new DefaultItemAnimator());
    noPlanRecyclerView.setNestedScrollingEnabled(false);
    noPlanRecyclerView.setAdapter(noPlanAdapter);

    planAdapter = new HomePlanAdapter(getActivity(), mPlanList);
    // Uses the shared linear set-up, not the grid used by the no-plan list.
    setRecyclerView(planRecyclerView);
    planRecyclerView.setAdapter(planAdapter);


    BusHolder.bindLifeCycle(this, new EventSubscriber(){
      public void onEvent(PlanHolder e) {
        // Requests page 0 with per-page 1440.
        HttpParams params = new HttpParams();
        params.put("page", "0");
        params.put("per-page", "1440");

        ApiClient.getSigned(getActivity(),
            new ApiClient.UrlBuilder("/user-plans").build(),
            params,
            new JsonCallback<PlanList>(true, true, PlanList.class) {
              @Override
              public void onResponse(boolean isFromCache, PlanList planInfo, Request request, @Nullable Response response) {
                handlePlans(isFromCache, planInfo, request, response);
              }

              public void handlePlans(boolean isFromCache, PlanList planInfo, Request request, @Nullable Response response) {
                try {
                  //如果方案数据不为空,显示方案列表
                  if (planInfo.getItems().size() != 0) {
                    planRecyclerView.bringToFront(); //将planRecycler移到最上层
                    planRecyclerView.requestLayout();

                    mPlanList.clear();
                    mPlanList.addAll(planInfo.getItems());
                    planAdapter.notifyDataSetChanged();

                    healthExerciseDetailOfPlanList.clear();
                    noPlanAdapter.notifyDataSetChanged();
                  } else if (planInfo.getHealths().size() != 0) {
                    noPlanLayout.bringToFront(); //将noPlanLayout移到最上层
                    noPlanLayout.requestLayout();

                    // This branch is reached only when items is empty, so the empty-plan text is
                    // always made visible here.
                    mPlanEmptyText.setVisibility(planInfo.getItems().size() > 0 ? View.GONE : View.VISIBLE);
                    // Each response sets a new listener, replacing the previous one.
                    mPlanEmptyText.setOnClickListener(new View.OnClickListener() {
                      @Override
                      public void onClick(View v) {
                        BusHolder.getBus().post(new PlanActionEvent(1));
                      }
                    });
                    mPlanEmptyText.setText(getResources().getString(R.string.no_plan_home));
                    healthExerciseDetailOfPlanList.clear();
                    healthExerciseDetailOfPlanList.addAll(planInfo.getHealths());
                    noPlanAdapter.notifyDataSetChanged();

                    mPlanList.clear();
                    planAdapter.notifyDataSetChanged();
                  }
                } catch (NullPointerException npe) {
                  npe.printStackTrace();
                }
              }
            });
      }
    }).register();
    //唤起事件
    BusHolder.getBus().post(new PlanHolder());
  }

  private void getInfoView() {
    // 资讯
    infoView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_info, null);
    infoRecyclerView = (RecyclerView) infoView.findViewById(R.id.view_home_information_recycler);
    final LinearLayout infoAdvPartLayout = ButterKnife.findById(infoView, R.id.home_info_adv_part_layout);

    // 广告
    final LinearLayout infoAdvLayout = ButterKnife.findById(infoView, R.id.home_info_adv_layout);
    final ImageView advImage = ButterKnife.findById(infoView, R.id.home_adv_img);

    HttpParams params = new HttpParams();
    params.put("type", "5001");
    params.put("guid", "332");
    ApiClient.getSigned(this,
        new ApiClient.UrlBuilder("/boots").build(),
        params,
        new JsonCallback<Advertisement>(true, false, Advertisement.class) {
          @Override
          public void onResponse(boolean isFromCache, Advertisement adv, Request request, @Nullable Response response) {
            handleInfoAdv(isFromCache, adv, request, response);
          }

          public void handleInfoAdv(boolean isFromCache, Advertisement adv, Request request, @Nullable Response response) {
            // 赋值
            if (adv == null) {
              // 服务器返回数据error
              advImage.setVisibility(View.GONE);
            } else {
              Glide.with(getActivity()).load(adv.getAdv_img()).centerCrop().into(advImage);
              // Assigned after the image load is started and in the same callback; the click
              // listener below reads it.
              advertisement = adv;
            }
          }
        }
    );

    // 套图
    final ImageView advLeftImage = ButterKnife.findById(infoView, R.id.home_adv_img_left);
    final ImageView advRightImage = ButterKnife.findById(infoView, R.id.home_adv_img_right);
    HttpParams pairParams = new HttpParams();
    pairParams.put("type", "6001");
    pairParams.put("guid", "332");
    ApiClient.getSigned(this,
        new ApiClient.UrlBuilder("/boots").build(),
        pairParams,
        new JsonCallback<List<Advertisement>>(true, false, new TypeToken<List<Advertisement>>(){}.getType()) {
          @Override
          public void onResponse(boolean isFromCache, List<Advertisement> advs, Request request, @Nullable Response response) {
            handleAdvList(isFromCache, advs, request, response);
          }

          // The first two entries fill the left and right images, and the click listeners below
          // read the same indices from advList. advList is appended to, never cleared. Fewer than
          // two entries hide the pair, as an error does.
          public void handleAdvList(boolean isFromCache, List<Advertisement> advs, Request request, @Nullable Response response) {
            // 赋值
            if (advs == null || advs.size() < 2) {
              // 服务器返回数据error
              infoAdvPartLayout.setVisibility(View.GONE);
            } else {
              // Index 0 fills the left image and index 1 the right; entries past the second are
              // kept in advList but never shown.
              Glide.with(getActivity()).load(advs.get(0).getAdv_img()).centerCrop().into(advLeftImage);
              Glide.with(getActivity()).load(advs.get(1).getAdv_img()).centerCrop().into(advRightImage);
              advList.addAll(advs);
            }
          }
        }
    );

    advImage.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        // Until the advert has come back there is nothing to open.
        if (advertisement != null) {
          gotoActivityByAdvMapType(advertisement.getMap_type(), advertisement.getAdv_img(), advertisement.getMap_id());
        }
      }
    });
    advLeftImage.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        if (advList.size() > 0) {
          gotoActivityByAdvMapType(advList.get(0).getMap_type(), advList.get(0).getAdv_img(), advList.get(0).getMap_id());
        }
      }
    });
    advRightImage.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        if (advList.size() > 1) {
          gotoActivityByAdvMapType(advList.get(1).getMap_type(), advList.get(1).getAdv_img(), advList.get(1).getMap_id());
        }
      }
    });

    //----------------健康养生----------------------
    LinearLayout infoMore = (LinearLayout) infoView.findViewById(R.id.home_info_more);
    infoMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityUtils.startActivity(getContext(), HealthPreservingActivity.class);
      }
    });

    // The adapter is created before the news request is issued.
    infoAdapter = new HomeInfoAdapter(getActivity(), newsList);
    HttpParams newsParams = new HttpParams();
    newsParams.put("page", "1");
    newsParams.put("recomment", "1");
    // This first load sends limit 1, which the NewsEvent refresh omits.
    newsParams.put("limit", "1");
    ApiClient.getSigned(getActivity(),
        new ApiClient.UrlBuilder("/news").build(),
        newsParams,
        new JsonCallback<NewsList>(true, true, NewsList.class) {
          @Override
          public void onResponse(boolean isFromCache, NewsList newsList, Request request, @Nullable Response response) {
            handleInfoNews(isFromCache, newsList, request, response);
          }

          public void handleInfoNews(boolean isFromCache, NewsList newsList, Request request, @Nullable Response response) {
            try {
              // Appends without clearing; notify in finally refreshes the adapter even if the
              // append throws.
              HomeFragment.this.newsList.addAll(newsList.getItems());
            } catch (Exception e) {
              e.printStackTrace();
            } finally {
              infoAdapter.notifyDataSetChanged();
            }
          }
        });

    // Layout set-up comes before the adapter is attached.
    setRecyclerView(infoRecyclerView);
    infoRecyclerView.setAdapter(infoAdapter);
  }

  /**
   * Maps an advertisement's map type to a screen. type indexes the three parallel arrays, so only
   * 1 to 8 open a screen; 0 (no target) and any other value open nothing. Example: type 2 opens
   * ExerciseDetailActivity with the extras news_img=imgUrl and health_id=id. Types 7 and 8 both open InformationActivity.
   */
  private void gotoActivityByAdvMapType(int type, String imgUrl, String id) {
    String[] field = {"", "id", "health_id", "id", "id", "id", "id", "id", "id"};// 1 => 疼痛详情  2 => 运动详情
    Class cls[] = {null, PainDetailActivity.class, ExerciseDetailActivity.class, NewsDetailActivity.class,
        FoodDetailActivity.class, CookbookDetailActivity.class, AcupointActivity.class,
        InformationActivity.class, InformationActivity.class};
    String[] fieldImg = {"", "news_img", "news_img", "news_img", "news_img", "news_img", "news_img", "news_img", "news_img"};
    if (type < 1 || type >= cls.length) {
      return;
    }
    Bundle bundle = new Bundle();
    // Example for type 1: the extras are news_img=imgUrl and id=id, and PainDetailActivity opens.
    bundle.putString(fieldImg[type], imgUrl);
    bundle.putString(field[type], id);
    ActivityUtils.startActivityWithExtras(getActivity(), cls[type], bundle);
  }

  private void getExerciseView() {
    //-------------运动----------------
    exerciseView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_exercise, null);
    exerciseRecyclerView = (RecyclerView) exerciseView.findViewById(R.id.view_home_exercise_recycler);

    LinearLayout exerciseMore = (LinearLayout) exerciseView.findViewById(R.id.home_exercise_more);
    exerciseMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BusHolder.getBus().post(new PlanActionEvent(1));
      }
    });

    setRecyclerView(exerciseRecyclerView);

    HttpParams params = new HttpParams();
    params.put("is_recommend", "1");
    params.put("limit", "1");
    ApiClient.getSigned(this,
        new ApiClient.UrlBuilder("/healths").build(),
        params,
        new JsonCallback<HealthExercise>(true, true, HealthExercise.class) {
          @Override
          public void onResponse(boolean isFromCache, HealthExercise healthExerciseInfo, Request request, @Nullable Response response) {
            handleExercise(isFromCache, healthExerciseInfo, request, response);
          }

          public void handleExercise(boolean isFromCache, HealthExercise healthExerciseInfo, Request request, @Nullable Response response) {
            // 赋值
            if (healthExerciseInfo != null) {
              // Appends to the list without clearing it.
              healthExerciseDetailList.addAll(healthExerciseInfo.getItems());
              exerciseAdapter.notifyDataSetChanged();
            }
          }
        }
    );
    // The response handler calls notify on this adapter, so the adapter has to exist by the time
    // any response is delivered.
    exerciseAdapter = new HomeExerciseAdapter(getActivity(), healthExerciseDetailList);
    exerciseRecyclerView.setAdapter(exerciseAdapter);
  }

  //设置点击效果
  private void initCookbookViewClickEvent(LinearLayout layoutAll, LinearLayout layoutPartLeft, LinearLayout layoutPartRight) {
    // All three listeners read mCookbookAdv at click time, so they follow whichever response
    // getCookbookData received last.
    layoutAll.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        // Until the adverts have come back there is nothing to open.
        if (mCookbookAdv != null) {
          gotoActivityByAdvMapType(mCookbookAdv.getAll().getMap_type(), mCookbookAdv.getAll().getAdv_img(), mCookbookAdv.getAll().getMap_id());
        }
      }
    });

    layoutPartLeft.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        // The left tile needs at least one part.
        if (mCookbookAdv != null && mCookbookAdv.getPart().size() > 0) {
          gotoActivityByAdvMapType(mCookbookAdv.getPart().get(0).getMap_type(), mCookbookAdv.getPart().get(0).getAdv_img(), mCookbookAdv.getPart().get(0).getMap_id());
        }
      }
    });

    layoutPartRight.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        // A single part leaves the right tile empty, with nothing to open.
        if (mCookbookAdv != null && mCookbookAdv.getPart().size() > 1) {
          gotoActivityByAdvMapType(mCookbookAdv.getPart().get(1).getMap_type(), mCookbookAdv.getPart().get(1).getAdv_img(), mCookbookAdv.getPart().get(1).getMap_id());
        }
      }
    });
  }

  private void getRecipeView() {

    cookbookView = LayoutInflater.from(getActivity()).inflate(R.layout.view_home_cookbook, null);
    // The views are stored in fields before getCookbookData runs, because its callback writes to
    // these fields.
    lLayout_part = ButterKnife.findById(cookbookView, R.id.home_recipe_adv_part_lLayout);
    lLayout_all = ButterKnife.findById(cookbookView, R.id.home_recipe_adv_all_lLayout);
    lLayout_partLeft = ButterKnife.findById(cookbookView, R.id.home_recipe_adv_part_lLayout_left);
    lLayout_partRight = ButterKnife.findById(cookbookView, R.id.home_recipe_adv_part_lLayout_right);
    img_adv = ButterKnife.findById(cookbookView, R.id.home_recipe_recommend_img);
    img_left = ButterKnife.findById(cookbookView, R.id.home_recipe_img_left);
    img_right = ButterKnife.findById(cookbookView, R.id.home_recipe_img_right);
    tv_adv = ButterKnife.findById(cookbookView, R.id.home_recipe_recommend_text);
    tv_left = ButterKnife.findById(cookbookView, R.id.home_recipe_text_left);
    tv_right = ButterKnife.findById(cookbookView, R.id.home_recipe_text_right);

    getCookbookData();  // 菜谱广告

    // 菜谱广告点击事件
    initCookbookViewClickEvent(lLayout_all, lLayout_partLeft, lLayout_partRight);

    // 显示更多
    LinearLayout moreLayout = (LinearLayout) cookbookView.findViewById(R.id.home_recipe_more);
    moreLayout.setOnClickListener(new ThrottledClickListener() {
      @Override
      public void onThrottledClick(View v) {
        ActivityUtils.startActivity(getActivity(), CookbookActivity.class);
      }
    });

    // 搜索栏
    SearchLayout searchLayout = new SearchLayout(cookbookView);
    searchLayout.layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ActivityUtils.startActivity(getActivity(), SearchActivity.class);
      }
    });
  }

  /**
   * Called while the cookbook section is built and again on each RefreshCookbookEvent.
   */
  private void getCookbookData() {
    // 套图
    HttpParams cookbookParams = new HttpParams();
    cookbookParams.put("type", "7001");
    cookbookParams.put("guid", "332");
    ApiClient.getSigned(this,
        new ApiClient.UrlBuilder("/boots").build(),
        cookbookParams,
        new JsonCallback<CookbookAdv>(true, false, CookbookAdv.class) {
          @Override
          public void onResponse(boolean isFromCache, final CookbookAdv adv, Request request, @Nullable Response response) {
            handleCookbookAdv(isFromCache, adv, request, response);
          }

          public void handleCookbookAdv(boolean isFromCache, CookbookAdv adv, Request request, @Nullable Response response) {
            // 赋值
            if (adv != null) {
              mCookbookAdv = adv;
              try {
                // 全图
                if (adv.getAll() == null) {
                  // 服务器返回数据error
                  lLayout_all.setVisibility(View.GONE);
                } else {
                  tv_adv.setText(adv.getAll().getAdv_title());
                  Glide.with(getActivity()).load(adv.getAll().getAdv_img()).centerCrop().into(img_adv);
                }
                // 套图
                if (adv.getPart() == null) {
                  // 服务器返回数据error
                  lLayout_part.setVisibility(View.GONE);
                } else {
                  // Made visible on every non-null part list, which restores a tile hidden by an
                  // earlier null response.
                  lLayout_part.setVisibility(View.VISIBLE);
                  // Exactly two parts fill both tiles; any other size writes only the left tile
                  // from index 0.
                  if (adv.getPart().size() == 2) {
                    // 两图
                    tv_left.setText(adv.getPart().get(0).getAdv_title());
                    Glide.with(getActivity()).load(adv.getPart().get(0).getAdv_img()).centerCrop().into(img_left);
                    tv_right.setText(adv.getPart().get(1).getAdv_title());
                    Glide.with(getActivity()).load(adv.getPart().get(1).getAdv_img()).centerCrop().into(img_right);
                  } else {
                    // 一图
                    tv_left.setText(adv.getPart().get(0).getAdv_title());
                    Glide.with(getActivity()).load(adv.getPart().get(0).getAdv_img()).centerCrop().into(img_left);
                  }
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          }
        }
    );
  }

  /**
   * Type 0, which is also what getInt returns for a missing key, opens nothing. Any other type
   * goes to gotoActivityByAdvMapType, which ignores values outside 1 to 8. Exceptions are caught
   * and ignored.
   */
  private BaseSliderView.OnSliderClickListener mSliderClickListener = new ThrottledSliderListener() {
    @Override
    public void onThrottledSlide(BaseSliderView slider) {
      try {
        if (slider.getBundle().getInt("type") != 0) {
          gotoActivityByAdvMapType(slider.getBundle().getInt("type"),
              slider.getBundle().getString("img"), slider.getBundle().getString("id"));
        }
      } catch (Exception e){ }
    }
  };

  private void setRecyclerView(RecyclerView recyclerView) {
    // Shared set-up for the plan, info and exercise lists: a vertical linear layout with
    // auto-measure, so each list grows to fit its content inside the outer scroll view.
    LinearLayoutManager manager = new LinearLayoutManager(getActivity());
    //自动测量高度
    manager.setAutoMeasureEnabled(true);
    recyclerView.setLayoutManager(manager);
    //设置Item增加、移除动画
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    //设置嵌套滚动
    recyclerView.setNestedScrollingEnabled(false);
    //提高整体刷新效率
    recyclerView.setHasFixedSize(true);

    // A 1 px grey divider with margins 12 and 0. Each call adds another decoration, so this runs
    // once per list.
    recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(Color.parseColor("#FFCACACC")).margin(12, 0).size(1).build());
  }


  @Override
  public void onDestroyView() {
    //从父布局移除缓存的视图,以便再次加载时复用
    if (mFragmentView != null) {
      ((ViewGroup)mFragmentView.getParent()).removeView(mFragmentView);

    }
    super.onDestroyView();
  }
}
