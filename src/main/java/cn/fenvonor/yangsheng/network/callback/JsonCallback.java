/*
 * Base for request callbacks: onBefore can add guid and machine_code and then sign the params
 * before the request is sent, and parseNetworkResponse reduces the body to a T or null.
 */
package cn.fenvonor.yangsheng.network.callback;

import android.text.TextUtils;

import cn.fenvonor.yangsheng.api.ApiClient;
import cn.fenvonor.yangsheng.context.YsApp;
import cn.fenvonor.yangsheng.util.PreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okhttputils.callback.AbsCallback;
import com.lzy.okhttputils.model.HttpParams;
import com.lzy.okhttputils.request.BaseRequest;

import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 解析服务器的 {err, errno, rsm} 返回：errno 为 1 时把 rsm 转成 T，否则交回 null。
 * sign 为 true 时在请求发出前补上 guid、machine_code 并完成 md5 签名；showError 为 true 时提示服务器的 err。
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final int SUCCESS_CODE = 1;

    private final boolean sign;
    private final boolean showError;
    private final Type type;

    public JsonCallback(boolean sign, boolean showError, Class<T> clazz) {
        this(sign, showError, (Type) clazz);
    }

    /**
     * Pass a Type instead of a Class for generic results, such as a List of Question from a Gson
     * TypeToken; the Class constructor forwards here.
     */
    public JsonCallback(boolean sign, boolean showError, Type type) {
        this.sign = sign;
        this.showError = showError;
        this.type = type;
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
        if (sign) {
            HttpParams params = request.getParams();
            // guid is read from preferences on every signed request and falls back to the empty
            // default when it was never saved.
            params.put("guid", (String) PreferencesUtils.getValue(YsApp.getInstance(), "_Guid", ""));
            params.put("machine_code", YsApp.getInstance().getMachineCode());
            // Signing runs after guid and machine_code are put, so both are already in params when
            // signParams reads them.
            ApiClient.signParams(params);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // body().string() reads the whole body once. A body that is not a JSON object makes
        // getAsJsonObject throw, and that exception propagates out of this method.
        JsonObject envelope = new JsonParser().parse(response.body().string()).getAsJsonObject();
        JsonElement errno = envelope.get("errno");
        // A missing errno or any value but 1 counts as failure. For example {errno:0, err:"..."}
        // returns null after an optional toast, and a non-numeric errno makes getAsInt throw.
        if (errno == null || errno.getAsInt() != SUCCESS_CODE) {
            JsonElement err = envelope.get("err");
            if (showError && err != null && err.isJsonPrimitive() && !TextUtils.isEmpty(err.getAsString())) {
                YsApp.getInstance().showToast(err.getAsString());
            }
            return null;
        }
        JsonElement rsm = envelope.get("rsm");
        // For String results, rsm 5 becomes "5" and {"a":1} becomes the text {"a":1}.
        if (type == String.class) {
            // 字符串原样交回；对象或数组交回其 JSON 文本
            return (T) (rsm == null || rsm.isJsonNull() ? null : rsm.isJsonPrimitive() ? rsm.getAsString() : rsm.toString());
        }
        // For other types, a missing, JSON-null or empty-string rsm yields null without calling
        // Gson.
        if (rsm == null || rsm.isJsonNull() || rsm.isJsonPrimitive() && rsm.getAsString().isEmpty()) {
            return null;
        }
        // For example, rsm {"name":"x"} with PhysiqueName.class gives a PhysiqueName whose
        // getName() returns x.
        return new Gson().fromJson(rsm, type);
    }
}
