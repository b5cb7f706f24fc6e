/*
 * Handles callbacks from the Xiaomi push SDK by extending its PushMessageReceiver. Only a
 * notification click has a visible effect. Its JSON content is parsed into a PushMessage, and the
 * activity field picks a detail screen and extra key. When the message has an alias, a matching
 * local Plan is looked up through GreenDao, and the screen is then started in a new task. The
 * other callbacks copy the content, topic, alias, user account, registration id or accept-time
 * window into instance fields, and command results update them only on success.
 */
package cn.fenvonor.yangsheng.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.fenvonor.yangsheng.db.GreenDaoManager;
import cn.fenvonor.yangsheng.db.Plan;
import cn.fenvonor.yangsheng.db.PlanDao;
import cn.fenvonor.yangsheng.model.PushMessage;
import cn.fenvonor.yangsheng.ui.activity.AcupointActivity;
import cn.fenvonor.yangsheng.ui.activity.CookbookDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.ExerciseDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.FoodDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.NewsDetailActivity;
import cn.fenvonor.yangsheng.ui.activity.PainDetailActivity;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public class MiPushReceiver extends PushMessageReceiver {

    private String mRegId;
    private long mResultCode = -1;
    private String mReason;
    private String mCommand;
    private String mMessage;
    private String mTopic;
    private String mAlias;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        // The target is recorded in priority order: topic, then alias, then user account. Only the
        // first non-empty one is stored, and the other fields keep their earlier values.
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        Logger.e("message " + message + "\n" + message.getContent() + "\n" + message.getTitle());

        // The content must be JSON that Gson can map onto PushMessage; malformed JSON makes
        // fromJson throw before any screen opens.
        PushMessage pushMessage = new Gson().fromJson(message.getContent(), PushMessage.class);
        String id = pushMessage.getId();
        // The activity field is a decimal index into keys and activityClasses, and a non-numeric
        // value makes parseInt throw. For example, "2" opens ExerciseDetailActivity with the id
        // stored under "health_id".
        int type = Integer.parseInt(pushMessage.getActivity());
        // keys and activityClasses are indexed by the same type, so they must keep the same length
        // and order. Slot 0 has no target.
        String[] keys = new String[]{"", "id", "health_id", "id", "id", "id", "id"};
        // Any type outside 0 to 6 throws ArrayIndexOutOfBoundsException at the keys lookup below.
        Class[] activityClasses = new Class[]{null, PainDetailActivity.class
                , ExerciseDetailActivity.class, NewsDetailActivity.class, FoodDetailActivity.class, CookbookDetailActivity.class, AcupointActivity.class};
        Bundle bundle = new Bundle();
        bundle.putString(keys[type], id);
        // The plan lookup runs only when the message carries an alias; in that case the _Plan
        // extra is always present, holding null when no row matched.
        if (message.getAlias() != null) {
            // first plan whose health_id matches the pushed id; none when no local plan has it
            List<Plan> plans = GreenDaoManager.getInstance().getSession().getPlanDao().queryBuilder()
                    .where(PlanDao.Properties.Health_id.eq(id), new WhereCondition[0])
                    .build().list();
            bundle.putSerializable("_Plan", plans.isEmpty() ? null : plans.get(0));
        }
        Logger.e("message " + pushMessage.getPlan());
        // 广播接收者的 context 不是 Activity，直接以新任务启动
        context.startActivity(new Intent(context, activityClasses[type]).putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        } else if (!TextUtils.isEmpty(message.getUserAccount())) {
            mUserAccount = message.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Most commands use only the first argument; accept-time also reads the second, as the end
        // of the window.
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch changes state only on result code 0, so a failed command leaves the previous
        // registration id, alias, topic or time window in place.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
                Logger.d("alias " + mAlias);
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0L) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0L) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            // The accept-time pair is stored as two separate strings exactly as the SDK returns
            // them, with no parsing.
            if (message.getResultCode() == 0L) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        // Repeats only the register branch of onCommandResult, storing the registration id on
        // success.
        String command = message.getCommand();

        Logger.e("message " + message);
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                mRegId = cmdArg1;
            }
        }
    }

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        // Delegates to the base class handling of the message.
        super.onReceiveMessage(context, message);
        message.getAlias();
    }
}
