/*
 * Helps users send feedback by email. sendEmail builds a device-info body with getAppInfo, then
 * tries a send intent aimed at a brand-specific mail composer. If no activity can take that
 * intent, or building or starting it throws, showSelector sends a plain send intent with the same
 * recipient, body and subject that any capable app can handle. Both paths show a toast naming the
 * feedback address.
 */
package com.daltedex.smartdialer.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.pref.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackUtil {

    public static final String APPNAME = "疯狂乐斗";
    private static final String FEEDBACK_EMAIL = "support@feedback.example";


    public static void sendEmail(Context context) {
        if (context == null) {
            return;
        }
        String content = getAppInfo(context);

        String comp[] = new String[]{"com.android.email", "com.android.email.activity.MessageCompose"};
        String qqMailCompt[] = new String[]{"com.android.email", "com.kingsoft.mail.compose.ComposeActivity"};
        String samsungMailCompt[] = new String[]{"com.samsung.android.email.provider", "com.samsung.android.email.composer.activity.MessageCompose"};
        String[] email = new String[]{FEEDBACK_EMAIL};
        try {
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.putExtra(android.content.Intent.EXTRA_EMAIL, email);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format("【%s】反馈邮件", APPNAME));

            // BRAND is upper-cased before each check, so matching ignores case. Brands that match
            // none keep an intent with no component and rely on whichever app resolves it.
            if (Build.BRAND.toUpperCase().contains("HONOR")
                    || Build.BRAND.toUpperCase().contains("HUAWEI")
                    || Build.BRAND.toUpperCase().contains("NUBIA")) {
                intent.setClassName(comp[0], comp[1]);
            } else if (Build.BRAND.toUpperCase().contains("XIAOMI")
                    || Build.BRAND.toUpperCase().contains("REDMI")) {
                intent.setClassName(qqMailCompt[0], qqMailCompt[1]);
                // This branch sends HTML, so line breaks in the body are replaced with a break-tag
                // string and the type changes to text/html, overwriting the plain-text extra.
                String htmlContent = content.replace("\n", "<\\br>");
                intent.setType("text/html");
                intent.putExtra(android.content.Intent.EXTRA_TEXT, htmlContent);
            } else if (Build.BRAND.toUpperCase().contains("SAMSUNG")){
                intent.setClassName(samsungMailCompt[0], samsungMailCompt[1]);
            }
            // resolveActivity returns null when the targeted component is not installed, which
            // sends control to the generic fallback instead of letting startActivity fail.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                Toast.makeText(context, String.format("请通过邮箱进行反馈：%s", FEEDBACK_EMAIL), Toast.LENGTH_SHORT).show();
                context.startActivity(intent);
            } else {
                showSelector(context, content, email);
            }
        } catch (Exception e) {
            // Any exception in the block above, including one from startActivity, also falls back
            // to the generic intent.
            showSelector(context, content, email);
        }
    }

    private static void showSelector(Context context, String content, String[] email){
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_EMAIL, email);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_SUBJECT, String.format("【%s】反馈邮件", APPNAME));

        // When no app handles the intent, only the toast is shown, so the user still sees the
        // address to write to.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            Toast.makeText(context, String.format("请通过邮箱进行反馈：%s", FEEDBACK_EMAIL), Toast.LENGTH_SHORT).show();
            context.startActivity(intent);
        } else {
            Toast.makeText(context, String.format("请通过邮箱进行反馈：%s", FEEDBACK_EMAIL), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Builds a multi-line text: a header, then label-value lines for the reversed auth token, the
     * EdenActiveCode meta-data value, app label, device brand and model, Android release, version
     * name, channel code and first-startup time. Returns an empty string for a null context.
     */
    public static String getAppInfo(Context context) {
        if (context == null) {
            return "";
        }
        String versionName = null;
        String activeCode = null;
        String appName = null;
        PackageManager pm = context.getPackageManager();

        try {
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            appName = (String) info.applicationInfo.loadLabel(pm);
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            activeCode = appInfo.metaData.getString("EdenActiveCode");
        } catch (PackageManager.NameNotFoundException e) {
            TLog.e("FeedbackDialog", "sendEmail: " + e);
            e.printStackTrace();
        }

        // With no stored first-startup time, the default 0 formats as the epoch start in the
        // device time zone.
        long createTime = PrefUtil.getKeyLong("tp_app_first_startup_time", 0L);
        String activeTime = (new SimpleDateFormat("yyyy.MM.dd HH:mm:ss")).format(new Date(createTime));

        StringBuffer result = new StringBuffer("为了方便客服人员帮您尽快定位问题，请保留以下内容").append('\n');
        result
                .append("-ID：").append(new StringBuffer(AccountUtil.getAuthToken()).reverse().toString()).append('\n')
                .append("-appname：").append(activeCode).append('\n')
                .append("-应用名：").append(appName).append('\n')
                .append("-手机型号：").append(Build.BRAND).append(" ").append(Build.MODEL).append('\n')
                .append("-手机系统：").append(Build.VERSION.RELEASE).append('\n')
                .append("-客户端版本号：").append(versionName).append('\n')
                .append("-channel_code：").append(ChannelCodeUtils.getChannelCode(context)).append('\n')
                .append("-激活时间：").append(activeTime).append('\n');

        return result.toString();
    }
}
