package com.daltedex.business.func.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.daltedex.business.bbase;
import com.daltedex.business.utils.MetaData;
import com.daltedex.business.utils.SPApplyHookHelper;
import com.daltedex.business.utils.SPApplyPointCut;
import com.daltedex.business.utils.Utils;
import com.game.matrix_crazygame.StringDecoder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 激活 debug app
 */
 class SimpleActivator {

    // 织入的 SharedPreferences.Editor.apply() 调用点
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory(StringDecoder.decode(""), SimpleActivator.class);
        // The signature's hidden modifiers are not a number; the join point then has no static
        // part, which the advice does not read.
        try {
            ajc$tjp_0 = factory.makeSJP(StringDecoder.decode(""),
                    factory.makeMethodSig(StringDecoder.decode(""), StringDecoder.decode(""),
                    StringDecoder.decode(""), "", "", "",
                    StringDecoder.decode("")), 106);
        } catch (NumberFormatException e) {
            ajc$tjp_0 = null;
        }
    }

    private static final Object apply_aroundBody1$advice(SimpleActivator activator, SharedPreferences.Editor editor, JoinPoint joinPoint, SPApplyPointCut pointCut, ProceedingJoinPoint proceedingJoinPoint) {
        if (SPApplyHookHelper.DEBUG_LOG) {
            String signature = proceedingJoinPoint.getSignature().toString();
            Log.w(SPApplyPointCut.ajc$inlineAccessFieldGet$com_daltedex_business_utils_SPApplyPointCut$com_daltedex_business_utils_SPApplyPointCut$TAG(), StringDecoder.decode("") + signature + StringDecoder.decode("") + proceedingJoinPoint.getSignature().getDeclaringTypeName() + StringDecoder.decode("") + proceedingJoinPoint.getSignature().getName() + StringDecoder.decode("") + proceedingJoinPoint.getSignature().getModifiers() + StringDecoder.decode("") + proceedingJoinPoint.getSourceLocation() + StringDecoder.decode("") + proceedingJoinPoint.getSourceLocation().getFileName() + StringDecoder.decode("") + proceedingJoinPoint.getSourceLocation().getLine() + StringDecoder.decode("") + proceedingJoinPoint.getSourceLocation().getWithinType() + StringDecoder.decode("") + proceedingJoinPoint.getTarget() + StringDecoder.decode("") + proceedingJoinPoint.getThis() + StringDecoder.decode("") + proceedingJoinPoint.getArgs());
        }

        if (!SPApplyHookHelper.getInstance().canHook()) {
            apply_aroundBody0(activator, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.ajc$inlineAccessFieldGet$com_daltedex_business_utils_SPApplyPointCut$com_daltedex_business_utils_SPApplyPointCut$TAG(), proceedingJoinPoint.getThis() + StringDecoder.decode(""));
            }
            return null;
        }

        Object target = proceedingJoinPoint.getTarget();
        if (!SPApplyHookHelper.getInstance().isTargetCLass(target)) {
            apply_aroundBody0(activator, editor, proceedingJoinPoint);
            if (SPApplyHookHelper.DEBUG_LOG) {
                Log.i(SPApplyPointCut.ajc$inlineAccessFieldGet$com_daltedex_business_utils_SPApplyPointCut$com_daltedex_business_utils_SPApplyPointCut$TAG(), proceedingJoinPoint.getThis() + StringDecoder.decode(""));
            }
            return null;
        }

        SPApplyHookHelper.getInstance().apply2Commit(target);
        return null;
    }

    private Retrofit mRetrofit;

    public SimpleActivator(String s) {
        mRetrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(StringDecoder.decode("") + s)
                .build();
    }

    public Observable<String> activate(Context context) {
        RequestBody data = RequestBody.create(MediaType.parse(StringDecoder.decode("")), getActivateBody(context));
        UsageDebugService service = mRetrofit.create(UsageDebugService.class);

        return service.activate(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> {
                    if (result.isError()) {
                        throw new IllegalStateException(result.error());
                    }

                    if (result.response() == null) {
                        throw new IllegalStateException(StringDecoder.decode(""));
                    }

                    String location = result.response().headers().get(StringDecoder.decode(""));

                    String token = location.split(StringDecoder.decode(""))[1].split(StringDecoder.decode(""))[0];

                    if (token == null) {
                        throw new IllegalStateException(StringDecoder.decode(""));
                    } else {
                        return token;
                    }
                });
    }

    private String getActivateBody(Context context) {

        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(""), context.getPackageName());
            data.put(StringDecoder.decode(""), String.valueOf(Utils.getVersionCode(context)));
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), StringDecoder.decode(""));
            data.put(StringDecoder.decode(""), Build.VERSION.RELEASE);
            data.put(StringDecoder.decode(""), Build.MODEL);
            data.put(StringDecoder.decode(""), bbase.getChannelCode());
            data.put(StringDecoder.decode(""), context.getPackageName());
            data.put(StringDecoder.decode(""), MetaData.getAllMetaDataString(bbase.app()));
            String androidId = Utils.getAndroidID(context);
            data.put(new StringBuilder(StringDecoder.decode("")).reverse().toString(), androidId);
            String identifier = Utils.getIdentifier(context);
            data.put(new StringBuilder(StringDecoder.decode("")).reverse().toString(), identifier);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService
            (StringDecoder.decode(""));
            if (ActivityCompat.checkSelfPermission(context,
                    StringDecoder.decode(""))
                    == PackageManager.PERMISSION_GRANTED) {
                String simID = telephonyManager != null ? telephonyManager.getSimSerialNumber() : null;
                data.put(StringDecoder.decode(""), simID);
                String operatorID = telephonyManager != null ? telephonyManager.getSimOperator() : null;
                data.put(StringDecoder.decode(""), operatorID);
            }
            data.put(StringDecoder.decode(""), Locale.getDefault().getLanguage() + StringDecoder.decode("") +
                    Locale.getDefault().getCountry());
            data.put(StringDecoder.decode(""), Build.MANUFACTURER);
            data.put(StringDecoder.decode(""), Build.VERSION.SDK_INT);
            data.put(StringDecoder.decode(""), Utils.isWifi());
            data.put(StringDecoder.decode(""), System.currentTimeMillis());

            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            String input = metrics.heightPixels + StringDecoder.decode("") + metrics.widthPixels;
            data.put(StringDecoder.decode(""), input);
            data.put(StringDecoder.decode(""), metrics.densityDpi);
            String sz = String.format(Locale.US, StringDecoder.decode(""), (Math.sqrt(metrics.heightPixels * metrics.heightPixels + metrics
                    .widthPixels * metrics.widthPixels) / (metrics.density * 160)));
            data.put(StringDecoder.decode(""), sz);
            data.put(StringDecoder.decode(""), bbase.getRecommendChannelCode());
            data.put(StringDecoder.decode(""), "");
            data.put(StringDecoder.decode(""), Utils.isSystemApp(context));
            SharedPreferences sharedPreferences = context.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
            String uuid = sharedPreferences.getString(StringDecoder.decode(""), null);
            String uuidStr = TextUtils.isEmpty(uuid) ? UUID.randomUUID().toString() : uuid;
            if (TextUtils.isEmpty(uuid)) {
                SharedPreferences.Editor editor = sharedPreferences.edit().putString(StringDecoder.decode(""), uuidStr);
                JoinPoint lastJp = Factory.makeJP(ajc$tjp_0, this, editor);
                apply_aroundBody1$advice(this, editor, lastJp, SPApplyPointCut.aspectOf(), (ProceedingJoinPoint) lastJp);
            }
            data.put(StringDecoder.decode(""), uuidStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data.toString();
    }

    private static final void apply_aroundBody0(SimpleActivator activator, SharedPreferences.Editor editor, JoinPoint joinPoint) {
        editor.apply();
    }
}
