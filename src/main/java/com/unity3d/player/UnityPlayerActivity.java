/*
 * Hosts the Unity player as the app's full-screen activity and connects it to two third-party
 * SDKs: an NGAdSdk rewarded-video client and the GrAPI account, payment, analytics and video-ad
 * client. Game code calls the public JYADSDK* and solsavioSDK* methods, and results come back
 * asynchronously through the JYADSDKCallback and SolsavioSDKCallback objects stored at init time.
 * Android lifecycle, input and configuration events are forwarded to the UnityPlayer and, for most
 * lifecycle steps, to GrAPI. Shared fields track login state, the last ad id and whether a reward
 * arrived, and they link ad callbacks to automatic reloads. Both init methods must run before the
 * other calls in their group, because the listeners and callbacks are set up there.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import cn.sirius.nga.NGAdSdk;
import cn.sirius.nga.ad.NGAdBase;
import cn.sirius.nga.ad.NGRewardVideoAd;
import cn.sirius.nga.config.AdPlacement;
import cn.sirius.nga.config.NGAdConfig;

import com.solsavio.sdk.GrAPI;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrTokenBean;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.common.GrSDKCallBack;
import com.solsavio.sdk.pluginInterface.GRAdCallBack;

import java.util.List;

import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents
{
  /**
   * Returns the Unity command line unchanged; a subclass can override it, and onCreate writes the
   * result back into the intent's "unity" extra before the player is created.
   */
  protected String updateUnityCommandLineArguments(String cmdLine)
  {
    return cmdLine;
  }

  /**
   * Both listener fields stay null until JYADSDKInitAd runs, which happens only after NGAdSdk
   * start succeeds.
   */
  private NGAdBase.RewardVideoAdListener mRewardVideoAdListener;
  private NGRewardVideoAd.RewardAdInteractionListener mRewardAdInteractionListener;
  protected UnityPlayer mUnityPlayer;

  private NGAdBase mAdBaseLoader;

  /**
   * Builds the load listener and the interaction listener once. The load listener hands each
   * loaded ad the interaction listener, so every later display event is routed to
   * mJYADSDKCallback.
   */
  private void JYADSDKInitAd(){
    mAdBaseLoader = NGAdSdk.getAdManager().createAdNative(this);
    mRewardVideoAdListener = new NGAdBase.RewardVideoAdListener() {
      @Override
      public void onError(int code, String msg) {
        Log.e("JYAD", "JYAD reward video load error: code=" + code + ", msg=" + msg);
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnLoadAdFailure(code, msg);
        }
      }

      @Override
      public void onRewardVideoAdLoad(NGRewardVideoAd rewardVideoAd) {
        Log.i("JYAD", "JYAD reward video load success");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnLoadAdSuccess();
        }
        // The interaction listener is attached before showing so that the first show event is not
        // missed. Each successful load is displayed at once, so one JYADSDKShowAd call yields at
        // most one display.
        rewardVideoAd.setRewardAdInteractionListener(mRewardAdInteractionListener);
        rewardVideoAd.showRewardVideoAd(UnityPlayerActivity.this);
      }

      @Override
      public void onRewardVideoCached(NGRewardVideoAd ad) {
        Log.i("JYAD", "JYAD reward video cached");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnCachedAdSuccess();
        }
      }
    };

    mRewardAdInteractionListener = new NGRewardVideoAd.RewardAdInteractionListener() {
      @Override
      public void onAdShow() {
        Log.i("JYAD", "JYAD reward video Ad show");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnVedioAdShow();
        }
      }

      @Override
      public void onAdVideoBarClick() {
        Log.i("JYAD", "JYAD reward video Ad bar click");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnVedioAdClick();
        }
      }

      @Override
      public void onAdClose() {
        Log.i("JYAD", "JYAD reward Video Ad close");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnVedioAdClose();
        }
      }

      @Override
      public void onVideoComplete() {
        Log.i("JYAD", "JYAD reward Video Ad complete");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnVedioAdComplete();
        }
      }

      @Override
      public void onVideoError() {
        Log.e("JYAD", "JYAD reward Video Ad error");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnVedioAdError();
        }
      }

      @Override
      public void onRewardArrived(boolean isRewardValid, int rewardType, Bundle extraInfo) {
        if (isRewardValid) {
          Log.i("JYAD", "JYAD reward Video Ad Arrived success");
          if (mJYADSDKCallback != null) {
            mJYADSDKCallback.OnVedioAdRewardSuccess();
          }
        } else {
          // The error code and message are read from the bundle only when the reward is invalid; a
          // valid reward reports success without reading extraInfo.
          int errorCode = extraInfo.getInt("reward_extra_key_error_code");
          String errorMsg = extraInfo.getString("reward_extra_key_error_msg");
          Log.e("JYAD", "JYAD reward Video Ad Arrived fail, errorCode=" + errorCode +
              ", errorMsg=" + errorMsg);
          if (mJYADSDKCallback != null) {
            mJYADSDKCallback.OnVedioAdRewardFailure(errorCode, errorMsg);
          }
        }
      }

      @Override
      public void onSkippedVideo() {
        Log.i("JYAD", "JYAD reward Video Ad has onSkippedVideo");
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnVedioAdSkip();
        }
      }
    };

  }

  /**
   * Set by JYADSDKInit before the SDK init call, so every listener can reach it. Each listener
   * checks it for null before calling it.
   */
  private JYADSDKCallback mJYADSDKCallback;

  /**
   * Runs init and then start as a two-step chain. Only when both succeed does it build the
   * listeners and report OnInitSDKSuccess. A failure at either step reports OnInitSDKFailure with
   * the same signature, so the receiver cannot tell which step failed.
   */
  public void JYADSDKInit(String gameId, boolean isDebug, JYADSDKCallback callback) {
    Log.i("JYAD", "JYAD init");
    mJYADSDKCallback = callback;
    NGAdSdk.init(this, new NGAdConfig.Builder()
        .setAppId(gameId)
        .build(), new NGAdSdk.Callback() {
      @Override
      public void success() {
        NGAdSdk.start(new NGAdSdk.Callback() {
          @Override
          public void success() {
            // The listeners are created before OnInitSDKSuccess fires, so a receiver that requests
            // an ad right away finds mRewardVideoAdListener already set.
            JYADSDKInitAd();
            Log.i("JYAD", "JYAD init success");
            if (mJYADSDKCallback != null) {
              mJYADSDKCallback.OnInitSDKSuccess();
            }
          }

          @Override
          public void fail(int code, String msg) {
            Log.e("JYAD", "JYAD start failure, code=" + code + ", msg=" + msg);
            if (mJYADSDKCallback != null) {
              mJYADSDKCallback.OnInitSDKFailure(code, msg);
            }
          }
        });
      }

      @Override
      public void fail(int code, String msg) {
        Log.e("JYAD", "JYAD init failure, code=" + code + ", msg=" + msg);
        if (mJYADSDKCallback != null) {
          mJYADSDKCallback.OnInitSDKFailure(code, msg);
        }
      }
    });
  }

  /**
   * Only requests a load; display happens in onRewardVideoAdLoad. It relies on JYADSDKInit having
   * succeeded, since mRewardVideoAdListener is set only then.
   */
  public void JYADSDKShowAd(String placementId, String customData){
    Log.i("JYAD", "JYAD show ad");
    AdPlacement adPlacement = new AdPlacement.Builder()
        .setCodeId(placementId) //广告位id
        .setOrientation(1)
        .build();
    // A new ad native is created on each call and the shared listener is passed to it.
    NGAdSdk.getAdManager().createAdNative(this).loadRewardVideoAd(adPlacement, mRewardVideoAdListener);
  }

  /**
   * Events with ACTION_MULTIPLE go directly to Unity; all other key events take the normal
   * dispatch path, which reaches onKeyDown and onKeyUp.
   */
  public boolean dispatchKeyEvent(KeyEvent event)
  {
    if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
      return mUnityPlayer.injectEvent(event);
    return super.dispatchKeyEvent(event);
  }

  private SolsavioSDKCallback mSolsavioSDKCallback;
  /**
   * Set true only by a successful login result and false only by logout code -981. It gates
   * logout, the account dialog and the customer dialog.
   */
  private boolean mIsLogin = false;

  /**
   * Registers a single GrSDKCallBack that receives the results of init and also of the later
   * login, pay and logout calls. Those calls return nothing themselves, so their outcomes arrive
   * here.
   */
  public void solsavioSDKInit(SolsavioSDKCallback callback) {
    Log.i("solsavio", "solsavio init");
    mSolsavioSDKCallback = callback;
    GrAPI.getInstance().grInitSDK(this, new GrSDKCallBack() {

      @Override
      public void onInitResult(int errorCode) {

        // Only 0 counts as success; any other code is passed to OnInitSDKFailure unchanged.
        if (errorCode == 0) {
          // 初始化成功
          Log.i("solsavio", "solsavio init success");
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnInitSDKSuccess();
          }
        } else {
          // 初始化失败
          Log.i("solsavio", "solsavio init failure");
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnInitSDKFailure(errorCode);
          }
        }
      }

      @Override
      public void onLoginResult(GrTokenBean bean) {

        // On a failed login mIsLogin keeps its previous value.
        if (bean.isSuc()) {
          mIsLogin = true;
          String username = bean.getUsername();
          int userID = bean.getUserID();
          String token = bean.getToken();
          String userChannel = bean.getChannelID();
          Log.i("solsavio", "solsavio login success, userID = " + userID + ", userName = " + username + ", channelID = " + userChannel);
          if (mSolsavioSDKCallback != null) {
            // The payload is built by hand as JSON. userID is written as a bare number, and the
            // other three values are quoted and escaped as JSON strings.
            String json = String.format("{\"userID\": %d, \"userName\": %s, \"token\": %s, \"userChannel\": %s}", userID, JSONObject.quote(username), JSONObject.quote(token), JSONObject.quote(userChannel));
            // For example, userID 42 with user name a"b gives {"userID": 42, "userName": "a\"b",
            // ...}.
            mSolsavioSDKCallback.OnSDKLoginSuccess(json);
          }
        } else {
          // 登录失败
          Log.i("solsavio", "solsavio login failure");
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKLoginFailure();
          }
        }
      }

      // A cancelled login logs nothing and sends no callback, so the receiver hears nothing about
      // it.
      @Override
      public void onLoginCancel() {
        // 登录取消
      }

      @Override
      public void onPayResult(int response) {

        // Only these two response codes are forwarded; any other value produces neither a log line
        // nor a callback.
        if (response == -962) {
          // 支付成功
          Log.i("solsavio", "solsavio pay success");
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKPayResult(true);
          }
        } else if (response == -961) {
          // 支付失败
          Log.i("solsavio", "solsavio pay failure");
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKPayResult(false);
          }
        }
      }

      @Override
      public void onLogoutResult(int code) {

        // Any code other than -981 leaves mIsLogin set and sends no callback.
        if (code == -981) {
          // 退出登录成功
          Log.i("solsavio", "solsavio logout success");
          mIsLogin = false;
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKLogout();
          }
        }
      }

      // Only logs; the activity is not finished here.
      @Override
      public void onExit() {
        Log.i("solsavio", "solsavio exit");
      }

      // Permission grant and denial results are accepted and ignored.
      @Override
      public void onGranted(int requestCode, List<String> perms, boolean isAllGranted) {
      }

      @Override
      public void onDenied(int requestCode, List<String> perms, boolean showWeRequestPermission) {
      }
    });
  }

  /**
   * The ad id from the most recent load request; the callbacks reuse it for automatic reloads.
   */
  private String mAdID;
  /**
   * True from onAdReward until the next onAdClose or solsavioSDKShowAd. It tells onAdClose whether
   * a reload has already been requested.
   */
  private boolean mHasAdReward = false;
  /**
   * Created lazily on the first load and reused afterwards, so every load shares one callback and
   * the fields above.
   */
  private GRAdCallBack mSolsavioAdCallback;

  /**
   * Starts a video-ad load. The shared callback keeps an ad loaded by calling this method again
   * after a reward, after a close without a reward, and 11 s after a failure.
   */
  public void solsavioSDKLoadAd(String adID) {
    Log.i("solsavio", "solsavio load ad: " + adID);

    if (mSolsavioAdCallback == null) {
      mSolsavioAdCallback = new GRAdCallBack() {
        @Override
        public void onAdLoaded() {

          Log.i("solsavio", "solsavio onAdLoaded");
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKADLoadSuccess();
          }
        }

        @Override
        public void onAdClose() {

          Log.i("solsavio", "solsavio onAdClose");
          // The reload happens once per show. After reward then close, onAdReward already
          // reloaded, so close only clears the flag. A close without a reward reloads here.
          if (!mHasAdReward) {
            if (mAdID != null) {
              solsavioSDKLoadAd(mAdID);
            }
          } else {
            mHasAdReward = false;
          }
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKADClose();
          }
        }

        @Override
        public void onAdReward() {

          Log.i("solsavio", "solsavio onAdReward");
          mHasAdReward = true;

          // 下一条广告
          if (mAdID != null) {
            solsavioSDKLoadAd(mAdID);
          }
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKADReward();
          }
        }

        @Override
        public void onAdFailed(String code, String msg) {

          Log.i("solsavio", "solsavio onAdFailed: " + code + ", " + msg);
          // 广告拉取/加载失败，这里11秒后重新拉取
          if (mAdID != null) {
            // The Handler binds to the current thread's Looper and posts the retry 11000 ms later.
            // mAdID is read again when the retry fires, so it uses the latest id.
            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                // 下一条广告
                if (mAdID != null) {
                  solsavioSDKLoadAd(mAdID);
                }
              }
            }, 11000L);
          }
          // OnSDKADFailed is reported at once, before the delayed retry runs.
          if (mSolsavioSDKCallback != null) {
            mSolsavioSDKCallback.OnSDKADFailed(code, msg);
          }
        }
      };
    }

    // mAdID is assigned before the load call, so any reload triggered from the callback uses this
    // id.
    mAdID = adID;
    GrAPI.getInstance().grLoadVideoAd(adID, mSolsavioAdCallback);
  }

  /**
   * Copies every field of the parameter object into a GrUserExtraData and submits it; no result is
   * reported back.
   */
  public void solsavioSDKLog(SolsavioSDKLogParam param) {
    Log.i("solsavio", "solsavio log");

    int dataType = param.getDataType();
    String serverID = param.getServerID();
    String serverName = param.getServerName();
    String roleName = param.getRoleName();
    String roleLevel = param.getRoleLevel();
    String roleID = param.getRoleID();
    String orderId = param.getOrderId();
    int money = param.getMoney();
    String moneyNum = param.getMoneyNum();
    long roleCreateTime = param.getRoleCreateTime();
    String guildId = param.getGuildId();
    String guildName = param.getGuildName();
    String guildLevel = param.getGuildLevel();
    String guildLeader = param.getGuildLeader();
    long power = param.getPower();
    int professionid = param.getProfessionid();
    String profession = param.getProfession();
    String gender = param.getGender();
    int professionroleid = param.getProfessionroleid();
    String professionrolename = param.getProfessionrolename();
    int vip = param.getVip();
    int guildroleid = param.getGuildroleid();
    String guildrolename = param.getGuildrolename();
    long realmCreateTime = param.getRealmCreateTime();

    Log.i("solsavio", "solsavio log dataType=" + dataType + ", roleID=" + roleID + ", power=" + power);

    GrUserExtraData data = new GrUserExtraData();
    data.setDataType(dataType);
    data.setServerID(serverID);
    data.setServerName(serverName);
    data.setRoleName(roleName);
    data.setRoleLevel(roleLevel);
    data.setRoleID(roleID);
    data.setOrderId(orderId);
    data.setMoney(money);
    data.setMoneyNum(moneyNum);
    data.setRoleCreateTime(roleCreateTime);
    data.setGuildId(guildId);
    data.setGuildName(guildName);
    data.setGuildLevel(guildLevel);
    data.setGuildLeader(guildLeader);
    data.setPower(power);
    data.setProfessionid(professionid);
    data.setProfession(profession);
    data.setGender(gender);
    data.setProfessionroleid(professionroleid);
    data.setProfessionrolename(professionrolename);
    data.setVip(vip);
    data.setGuildroleid(guildroleid);
    data.setGuildrolename(guildrolename);
    // Always 0; the parameter object has no field for this value.
    data.setReincarnationLevel(0);
    data.setRealmCreateTime(realmCreateTime);
    GrAPI.getInstance().grSubmitExtendData(this, data);
  }

  /**
   * The result arrives later through onLoginResult in the callback registered by solsavioSDKInit.
   */
  public void solsavioSDKLogin() {
    Log.i("solsavio", "solsavio login");
    GrAPI.getInstance().grLogin(this);
  }

  /**
   * mIsLogin is not cleared here; that happens only when onLogoutResult reports -981.
   */
  public void solsavioSDKLogout() {
    if (mIsLogin) {
      Log.i("solsavio", "solsavio logout");
      GrAPI.getInstance().grLogout(this);
    } else {
      Log.e("solsavio", "solsavio logout failed: not login");
    }
  }

  /**
   * Copies the purchase fields into GrPayParams. The outcome arrives later through onPayResult.
   */
  public void solsavioSDKPay(SolsavioSDKPayParam param) {
    Log.i("solsavio", "solsavio pay");

    int buyNum = param.getBuyNum();
    int coinNum = param.getCoinNum();
    String extension = param.getExtension();
    int price = param.getPrice();
    String productId = param.getProductId();
    String productName = param.getProductName();
    String productDesc = param.getProductDesc();
    String roleId = param.getRoleId();
    int roleLevel = param.getRoleLevel();
    String roleName = param.getRoleName();
    String serverId = param.getServerId();
    String serverName = param.getServerName();
    String vip = param.getVip();

    GrPayParams payParams = new GrPayParams();
    payParams.setBuyNum(buyNum);
    payParams.setCoinNum(coinNum);
    payParams.setExtension(extension);
    payParams.setPrice(price);
    payParams.setProductId(productId);
    payParams.setProductName(productName);
    payParams.setProductDesc(productDesc);
    payParams.setRoleId(roleId);
    payParams.setRoleLevel(roleLevel);
    payParams.setRoleName(roleName);
    payParams.setServerId(serverId);
    payParams.setServerName(serverName);
    payParams.setVip(vip);
    GrAPI.getInstance().grPay(this, payParams);
  }

  public void solsavioSDKShowAccountDialog() {
    if (mIsLogin) {
      Log.i("solsavio", "solsavio show account dialog");
      GrAPI.getInstance().grShowAccountDialog(this);
    } else {
      Log.e("solsavio", "solsavio show account dialog failure: not login");
    }
  }

  /**
   * When no ad is ready nothing else happens and no callback is sent. The reward flag is cleared
   * before showing so a stale value cannot skip the reload on close.
   */
  public void solsavioSDKShowAd() {
    Log.i("solsavio", "solsavio show ad");
    boolean isAdReady = GrAPI.getInstance().grIsAdReady();

    if (isAdReady) {
      mHasAdReward = false;
      GrAPI.getInstance().grShowVideoAd();
    }
  }

  public void solsavioSDKShowCustomerDialog() {
    if (mIsLogin) {
      Log.i("solsavio", "solsavio show custom dialog");
      GrAPI.getInstance().grShowCustomerDialog(this);
    } else {
      Log.e("solsavio", "solsavio show custom dialog failure: not login");
    }
  }

  /**
   * The result is passed to GrAPI after the default handling.
   */
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    GrAPI.getInstance().grOnActivityResult(requestCode, resultCode, data, this);
  }

  /**
   * The default handling runs first and then GrAPI's exit handling.
   */
  public void onBackPressed() {
    super.onBackPressed();
    GrAPI.getInstance().grExit(this);
  }

  /**
   * Unity is told about the new configuration before GrAPI.
   */
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    mUnityPlayer.configurationChanged(newConfig);
    GrAPI.getInstance().grOnConfigurationChanged(newConfig);
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    // Window features must be requested before content is set, so this comes first.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    super.onCreate(savedInstanceState);

    // The command line is rewritten into the intent before the player is created.
    String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
    getIntent().putExtra("unity", cmdLine);

    // The activity is passed as both context and lifecycle listener, so Unity's unload and quit
    // events reach onUnityPlayerUnloaded and onUnityPlayerQuitted.
    mUnityPlayer = new UnityPlayer(this, this);
    setContentView(mUnityPlayer);
    mUnityPlayer.requestFocus();

    Log.i("solsavio", "solsavio sdk version: " + Build.VERSION.SDK_INT);
    // GrAPI gets the saved state only after the Unity view is in place.
    GrAPI.getInstance().grOnCreate(savedInstanceState);
    Log.i("solsavio", "solsavio on create");
  }

  protected void onDestroy()
  {
    // Unity is torn down before the activity's own destroy, and GrAPI after it.
    mUnityPlayer.destroy();
    super.onDestroy();
    GrAPI.getInstance().grOnDestroy();
  }

  public void onLowMemory()
  {
    super.onLowMemory();
    mUnityPlayer.lowMemory();
  }

  /**
   * Generic motion, key-up and touch events all go to Unity, and Unity's return value decides
   * whether they count as handled.
   */
  public boolean onGenericMotionEvent(MotionEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // The back key also starts GrAPI's exit handling, but the event is still injected into Unity
    // afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      GrAPI.getInstance().grExit(this);
    }
    return mUnityPlayer.injectEvent(event);
  }

  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    return mUnityPlayer.injectEvent(event);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // Keep the latest intent available through getIntent()
    setIntent(intent);
    // Unity is notified before GrAPI.
    mUnityPlayer.newIntent(intent);
    GrAPI.getInstance().grOnNewIntent(intent);
  }

  /**
   * When resizable windows are allowed, this returns before pausing, so neither Unity nor GrAPI is
   * paused here; onStop does the pausing instead. Otherwise both are paused here and onStop
   * only stops GrAPI.
   */
  protected void onPause() {
    super.onPause();

    // The current mode is saved on every pause so onResume can tell whether it changed to
    // multi-window.
    MultiWindowSupport.saveMultiWindowMode(this);

    if (MultiWindowSupport.getAllowResizableWindow(this)) {
      return;
    }
    mUnityPlayer.pause();
    GrAPI.getInstance().grOnPause();
  }

  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Permission results go to GrAPI after the default handling.
    GrAPI.getInstance().grOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
  }

  protected void onRestart()
  {
    super.onRestart();
    // Forwarded to GrAPI only; Unity has no restart step.
    GrAPI.getInstance().grOnRestart();
  }

  protected void onResume()
  {
    super.onResume();

    // In resizable mode Unity was already resumed in onStart, so this resumes only when the mode
    // has just changed to multi-window. For example, resizable and unchanged returns here, and
    // GrAPI's resume is skipped too.
    if (MultiWindowSupport.getAllowResizableWindow(this) && MultiWindowSupport.isMultiWindowModeChangedToTrue(this) == false) {
      return;
    }
    mUnityPlayer.resume();
    GrAPI.getInstance().grOnResume();
  }

  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // GrAPI adds its state to the same bundle after the default handling.
    GrAPI.getInstance().grOnSaveInstanceState(outState);
  }

  protected void onStart()
  {
    super.onStart();
    GrAPI.getInstance().grOnStart();

    // Only in resizable mode does Unity follow start/stop; GrAPI follows them in both modes. This
    // keeps the player running while it is visible but not focused in split screen.
    if (MultiWindowSupport.getAllowResizableWindow(this) == false) {
      return;
    }
    mUnityPlayer.resume();
    Log.i("solsavio", "solsavio on start");
  }

  protected void onStop()
  {
    super.onStop();
    GrAPI.getInstance().grOnStop();

    // This mirrors onStart: GrAPI always stops, while Unity pauses here only in resizable mode.
    if (MultiWindowSupport.getAllowResizableWindow(this) == false) {
      return;
    }
    mUnityPlayer.pause();
  }

  public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    // Only the critical running level frees Unity memory; other levels get only the default
    // handling.
    if (level == TRIM_MEMORY_RUNNING_CRITICAL)
    {
      mUnityPlayer.lowMemory();
    }
  }

  public void onUnityPlayerQuitted() {
  }

  /**
   * The activity is kept alive and its task is sent to the background instead of finishing.
   */
  public void onUnityPlayerUnloaded() {
    moveTaskToBack(true);
  }

  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
    // Focus changes are passed to Unity after the default handling.
    mUnityPlayer.windowFocusChanged(hasFocus);
  }
}
