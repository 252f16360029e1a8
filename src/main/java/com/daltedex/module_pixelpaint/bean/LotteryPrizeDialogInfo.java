/*
 * Plain holder of eight values: a props name, content text, an int drawable, two flags, and patch
 * figures held as two floats and a string code. Every field is public and also has a getter and
 * setter, so both routes read and change the same state.
 */
package com.daltedex.module_pixelpaint.bean;

public class LotteryPrizeDialogInfo {
    public String propsName;
    /**
     * Patch amounts are floats, so fractional counts survive; patchNumCode carries a separate
     * string form.
     */
    public float totalPatchNum;
    public String contentStr;
    public int drawable;
    public boolean isDouble;
    public boolean prizeCon;
    public float patchNum;
    public String patchNumCode;

    public float getPatchNum() {
        return patchNum;
    }

    public void setPatchNum(float patchNum) {
        this.patchNum = patchNum;
    }

    public String getPatchNumCode() {
        return patchNumCode;
    }

    public void setPatchNumCode(String patchNumCode) {
        this.patchNumCode = patchNumCode;
    }

    public float getTotalPatchNum() {
        return totalPatchNum;
    }

    public void setTotalPatchNum(float totalPatchNum) {
        this.totalPatchNum = totalPatchNum;
    }

    public int getDrawable() {
        return drawable;
    }

    public void setDrawable(int drawable) {
        this.drawable = drawable;
    }

    public boolean isDouble() {
        return isDouble;
    }

    /**
     * The setter for the isDouble field is named setDouble and the getter isDouble, following the
     * usual boolean accessor pattern.
     */
    public void setDouble(boolean aDouble) {
        isDouble = aDouble;
    }

    public boolean isPrizeCon() {
        return prizeCon;
    }

    public void setPrizeCon(boolean prizeCon) {
        this.prizeCon = prizeCon;
    }

    public String getPropsName() {
        return propsName;
    }

    public void setPropsName(String propsName) {
        this.propsName = propsName;
    }

    public String getContentStr() {
        return contentStr;
    }

    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }
}
