/*
 * Carries the quick-pay accident form between activities as a Parcelable. It holds an address, a
 * description, four "my" and four "other" strings, an accident code, a note number and a shoot
 * time. A Parcel stores no field names, so writeToParcel and CREATOR must write and read the
 * fields in the same order and with the same types. A new field has to go in at the same position
 * in both. QuickDriverInfoAlertUI reads it from the intent extra "quickPayBean" to display the
 * fields and upload them.
 */
package com.dradador.jl.module.quickpay.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QuickPayBean implements Parcelable {
    private String accidentAddress; //事故地址
    private String accidentDescent; //事故描述
    private String myJsz; // 我的驾驶证
    private String myChepai;
    private String myMobile;
    /**
     * Before upload, QuickDriverInfoAlertUI.getDuty turns both responsibility strings into the
     * numbers 3, 2 or 1.
     */
    private String myResponbility;
    private String otherJsz;
    private String otherChepai;
    private String otherMobile;
    private String otherResponbility;
    /**
     * Uploaded unchanged as the decimal string in the "accidentCode" form field.
     */
    private int accidentCode;  //事故类型
    private String num;  // 事故简单备注编号

    /**
     * Milliseconds since the epoch. QuickDriverInfoAlertUI treats zero or a negative value as
     * unset and uses the current time instead, both on screen and in the upload.
     */
    private long shootTime; //拍照时间

    public String getAccidentAddress() {
        return accidentAddress;
    }

    public void setAccidentAddress(String accidentAddress) {
        this.accidentAddress = accidentAddress;
    }

    public String getAccidentDescent() {
        return accidentDescent;
    }

    public void setAccidentDescent(String accidentDescent) {
        this.accidentDescent = accidentDescent;
    }

    public String getMyJsz() {
        return myJsz;
    }

    public void setMyJsz(String myJsz) {
        this.myJsz = myJsz;
    }

    public String getMyChepai() {
        return myChepai;
    }

    public void setMyChepai(String myChepai) {
        this.myChepai = myChepai;
    }

    public String getMyMobile() {
        return myMobile;
    }

    public void setMyMobile(String myMobile) {
        this.myMobile = myMobile;
    }

    public String getMyResponbility() {
        return myResponbility;
    }

    public void setMyResponbility(String myResponbility) {
        this.myResponbility = myResponbility;
    }

    public String getOtherJsz() {
        return otherJsz;
    }

    public void setOtherJsz(String otherJsz) {
        this.otherJsz = otherJsz;
    }

    public String getOtherChepai() {
        return otherChepai;
    }

    public void setOtherChepai(String otherChepai) {
        this.otherChepai = otherChepai;
    }

    public String getOtherMobile() {
        return otherMobile;
    }

    public void setOtherMobile(String otherMobile) {
        this.otherMobile = otherMobile;
    }

    public String getOtherResponbility() {
        return otherResponbility;
    }

    public void setOtherResponbility(String otherResponbility) {
        this.otherResponbility = otherResponbility;
    }

    public int getAccidentCode() {
        return accidentCode;
    }

    public void setAccidentCode(int accidentCode) {
        this.accidentCode = accidentCode;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public long getShootTime() {
        return shootTime;
    }

    public void setShootTime(long shootTime) {
        this.shootTime = shootTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcle, int flags) {
        // This order is the wire format: ten strings, one int, one string, then one long.
        // createFromParcel reads them back in exactly this order.
        parcle.writeString(accidentAddress);
        parcle.writeString(accidentDescent);
        parcle.writeString(myJsz);
        parcle.writeString(myChepai);
        parcle.writeString(myMobile);
        parcle.writeString(myResponbility);
        parcle.writeString(otherJsz);
        parcle.writeString(otherChepai);
        parcle.writeString(otherMobile);
        parcle.writeString(otherResponbility);
        // The only int sits between the tenth and eleventh strings. Reading it with another type
        // or at another position would shift every later value.
        parcle.writeInt(accidentCode);
        parcle.writeString(num);
        parcle.writeLong(shootTime);
    }

    /**
     * The platform looks up this public static field by the exact name CREATOR when it rebuilds
     * the object from a Parcel.
     */
    public static final Parcelable.Creator<QuickPayBean> CREATOR = new Parcelable.Creator<QuickPayBean>() {
        @Override
        public QuickPayBean createFromParcel(Parcel source) {
            // The fields are set directly on a default-constructed instance. Because most fields
            // are strings, reading them out of order fails silently instead of throwing. For
            // example, swapping two reads would put myMobile's value into myChepai.
            QuickPayBean quickPayBean = new QuickPayBean();
            quickPayBean.accidentAddress = source.readString();
            quickPayBean.accidentDescent = source.readString();
            quickPayBean.myJsz = source.readString();
            quickPayBean.myChepai = source.readString();
            quickPayBean.myMobile = source.readString();
            quickPayBean.myResponbility = source.readString();
            quickPayBean.otherJsz = source.readString();
            quickPayBean.otherChepai = source.readString();
            quickPayBean.otherMobile = source.readString();
            quickPayBean.otherResponbility = source.readString();
            quickPayBean.accidentCode = source.readInt();
            quickPayBean.num = source.readString();
            quickPayBean.shootTime = source.readLong();
            return quickPayBean;
        }

        @Override
        public QuickPayBean[] newArray(int size) {
            // Used when the platform unparcels arrays; every entry starts as null.
            return new QuickPayBean[size];
        }
    };
}
