/*
 * Holds the payout account details a user enters, checks them, and saves them locally in encoded
 * form. generate cleans raw input and getErrorInputMsg validates it field by field.
 * generateLocalStorageContent Base64-encodes four fields and joins them with SPLIT_STR.
 * parseLocalStorage reverses that join in the same field order and returns the record only if it
 * still validates; payType is not part of the stored string.
 */
package com.game.baseutil.withdraw.model;

import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.game.baseutil.withdraw.WithdrawHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public class AlipayInfo implements Serializable {
    private static final String SPLIT_STR = "###";
    @SerializedName("account_name")
    public String alipayName;// 支付宝账号 / 微信
    @SerializedName("user_name")
    public String name;// 真实姓名
    @SerializedName("id_number")
    public String shenfenzheng; // 身份证
    @SerializedName("phone")
    public String phone; // 手机号
    @SerializedName("account_type")
    public String payType; //提现类型

    private static final int PHONE_NUMBER_LENGTH = 11;
    private static final int SHENFENZHENG_LENGTH = 18;
    private static final char X = 'X';

    @Override
    public String toString() {
        return "AlipayInfo{" +
                "alipayName=[" + alipayName + ']' +
                ", name=[" + name + ']' +
                ", shenfenzheng=[" + shenfenzheng + ']' +
                ", phone=[" + phone + "], payType=[" + payType + "]"+
                '}';
    }

    /**
     * Valid exactly when getErrorInputMsg finds no problem and returns the empty string.
     */
    public boolean isValid() {
        return TextUtils.equals(getErrorInputMsg(), "");// 符合规则
    }


    /**
     *
     * @return 不可用的话，返回错误信息
     */
    public String getErrorInputMsg() {


        // Checks run in a fixed order and the first failing one returns its message: account, then
        // name, then ID number, then phone.
        if (TextUtils.isEmpty(this.alipayName)) {
            return "请输入支付宝账号";
        }

        // The account name must also contain only chars accepted by WithdrawHelper.hasInvalidChar.
        if (WithdrawHelper.hasInvalidChar(this.alipayName)) {

            return "请输入正确的支付宝账号";
        }


        if (TextUtils.isEmpty(this.name)) {
            return "请输入用户名";
        }
        if (TextUtils.isEmpty(this.shenfenzheng)) {
            return "请输入身份证号码";
        }

        // ID numbers must be 18 or 15 chars long; a 15-char number passes with no further checks.
        if (TextUtils.isEmpty(this.shenfenzheng)
                || (this.shenfenzheng.length() != SHENFENZHENG_LENGTH && this.shenfenzheng.length() != SHENFENZHENG_LENGTH - 3)) {
            return "请输入正确的身份证号码";
        }
        // For 18 chars the first 17 must be digits and the last must be a digit or X in either
        // case, so seventeen digits followed by x passes.
        if (this.shenfenzheng.length() == SHENFENZHENG_LENGTH) {
            if (!TextUtils.isDigitsOnly(this.shenfenzheng.substring(0, SHENFENZHENG_LENGTH - 1))) {
                return "请输入正确的身份证号码";
            } else {
                char last = Character.toUpperCase(this.shenfenzheng.charAt(SHENFENZHENG_LENGTH - 1));
                if (!Character.isDigit(last) && last != X) {
                    return "请输入正确的身份证号码";
                }
            }
        }

        if (TextUtils.isEmpty(this.phone)) {
            return "请输入用户手机号码";
        }
        // The phone must be exactly 11 digits starting with 1, e.g. 13800138000; generate has
        // already removed hyphens.
        if ((this.phone.length() != PHONE_NUMBER_LENGTH) // 符合规则
                || !this.phone.startsWith("1") || (!TextUtils.isDigitsOnly(this.phone))
                ) {
            return "手机号码有误，请重新输入";
        }

        return "";
    }

    /**
     * Returns a new instance whose four text fields are Base64-encoded from the platform default
     * charset, with payType copied as is. Every text field must be non-null, as the four-argument
     * generate guarantees, because a NullPointerException here is not caught.
     */
    public AlipayInfo encrypt(int flag) { // 加密
        AlipayInfo info = new AlipayInfo();
        try {
            // Base64.DEFAULT wraps long output and ends it with a newline, so the stored parts
            // carry line breaks.
            byte[] encrypted = Base64.encode(this.alipayName.getBytes(), Base64.DEFAULT);
            info.alipayName = new String(encrypted, "UTF-8");

            encrypted = Base64.encode(this.name.getBytes(), Base64.DEFAULT);
            info.name = new String(encrypted, "UTF-8");

            encrypted = Base64.encode(this.shenfenzheng.getBytes(), Base64.DEFAULT);
            info.shenfenzheng = new String(encrypted, "UTF-8");

            encrypted = Base64.encode(this.phone.getBytes(), Base64.DEFAULT);
            info.phone = new String(encrypted, "UTF-8");

            info.payType = this.payType;

            return info;
        } catch (UnsupportedEncodingException e) {
            // Only the charset lookup can fail here; the method then logs and returns null, which
            // generateLocalStorageContent checks for.
            TLog.e("withdraw", "AlipayInfo encrypt exception");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds a record from raw form input with spaces and commas removed; null or empty arguments
     * become empty strings, so every field is non-null. The phone also loses hyphens, e.g.
     * "138-0013 8000" becomes "13800138000".
     */
    public static AlipayInfo generate(String alipayName, String name, String shenfenzheng, String phone) {
        AlipayInfo info = new AlipayInfo();
        info.alipayName = removeUnnecessaryChar(alipayName);
        info.name = removeUnnecessaryChar(name);
        info.shenfenzheng = removeUnnecessaryChar(shenfenzheng);
        info.phone = removeUnnecessaryChar(phone).replace("-", "");
        return info;
    }


    /**
     * Fills only alipayName from the saved account and leaves the other fields null, so such a
     * record fails getErrorInputMsg and must not be passed to encrypt.
     */
    public static AlipayInfo generate(WithdrawAccount withdrawAccount) {
        AlipayInfo info = new AlipayInfo();
        info.alipayName = withdrawAccount.accountName;
        return info;
    }


    /**
     * Returns an empty string for null or empty input, otherwise the value without spaces and
     * commas, e.g. "a b,c" gives "abc".
     */
    public static String removeUnnecessaryChar(String value){

        String ret = "";
        if(TextUtils.isEmpty(value)){
            return ret;
        }
        ret = value.replace(" ", "");
        ret = ret.replace(",", "");
        return ret;
    }

    public String generateLocalStorageContent() {
        AlipayInfo encryptInfo = encrypt(1);
        if (encryptInfo == null) {
            TLog.i("withdraw", "encrypt null result");
            return null;
        }

        // Field order is account, name, phone, ID number, which is the order parseLocalStorage
        // reads back by index.
        return String.format("%s%s%s%s%s%s%s",
                encryptInfo.alipayName, SPLIT_STR,
                encryptInfo.name, SPLIT_STR,
                encryptInfo.phone, SPLIT_STR,
                encryptInfo.shenfenzheng);
    }

    public static AlipayInfo parseLocalStorage(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        // split takes a regular expression, in which ### has no special meaning, and it drops
        // trailing empty parts before the count check.
        String[] split = content.split(SPLIT_STR);
        if (split.length != 4) {
            return null;
        }

        AlipayInfo info = new AlipayInfo();
        // Decoding uses the platform default charset, matching getBytes in encrypt.
        info.alipayName = new String(Base64.decode(split[0], Base64.DEFAULT));
        info.name = new String(Base64.decode(split[1], Base64.DEFAULT));
        info.phone = new String(Base64.decode(split[2], Base64.DEFAULT));
        info.shenfenzheng = new String(Base64.decode(split[3], Base64.DEFAULT));
        // A decoded record that no longer validates is discarded and null is returned.
        if (info.isValid()) {
            return info;
        }

        return null;
    }

}
