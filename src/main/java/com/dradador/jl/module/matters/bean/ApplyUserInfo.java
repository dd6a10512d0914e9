/*
 * Holds the applicant details of a request, including names and ids for goods and brigade and a
 * from/to day range, and passes them between components as a Parcelable. Equality looks only at
 * unit, phone, person and apply content.
 */
package com.dradador.jl.module.matters.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ApplyUserInfo implements Parcelable {
    private String unit;
    private String phone;
    private String person;
    private String goods;
    private String brigade;
    /**
     * The day fields are plain Strings, and no format is checked here.
     */
    private String from_day;
    private String to_day;
    private String apply_content;
    /**
     * brigadeId and goodsId are stored beside the brigade and goods texts and travel through the
     * parcel with them.
     */
    private String brigadeId;
    private String goodsId;
    /**
     * _id is not written to the parcel, so a copy read back has _id 0.
     */
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPerson() {
        return person;
    }

    public void setPerson(String person) {
        this.person = person;
    }

    public String getGoods() {
        return goods;
    }

    public void setGoods(String goods) {
        this.goods = goods;
    }

    public String getBrigade() {
        return brigade;
    }

    public void setBrigade(String brigade) {
        this.brigade = brigade;
    }

    public String getFrom_day() {
        return from_day;
    }

    public void setFrom_day(String from_day) {
        this.from_day = from_day;
    }

    public String getTo_day() {
        return to_day;
    }

    public void setTo_day(String to_day) {
        this.to_day = to_day;
    }

    public String getApply_content() {
        return apply_content;
    }

    public void setApply_content(String apply_content) {
        this.apply_content = apply_content;
    }


    public String getBrigadeId() {
        return brigadeId;
    }

    public void setBrigadeId(String brigadeId) {
        this.brigadeId = brigadeId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns false unless the other object's unit, phone, person and apply_content are all
     * non-empty. Those four are then compared with this object's values, which are dereferenced,
     * so a null field here throws NullPointerException. goods, brigade, the days and the ids are
     * ignored; for example, two records that differ only in to_day are equal.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o instanceof ApplyUserInfo) {
            ApplyUserInfo applyUserInfo = (ApplyUserInfo) o;
            if (!TextUtils.isEmpty(applyUserInfo.getUnit()) && !TextUtils.isEmpty(applyUserInfo.getPhone()) && !TextUtils.isEmpty(applyUserInfo.getPerson()) && !TextUtils.isEmpty(applyUserInfo.getApply_content())) {
                equals = unit.equals(applyUserInfo.unit) && phone.equals(applyUserInfo.phone)
                        && person.equals(applyUserInfo.person)
                        && apply_content.equals(applyUserInfo.apply_content);
            }
        }
        return equals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcle, int flags) {
        // Ten strings are written in a fixed order that createFromParcel reads back one for one,
        // so a new field must be added at the same place in both.
        parcle.writeString(unit);
        parcle.writeString(phone);
        parcle.writeString(person);
        parcle.writeString(goods);
        parcle.writeString(brigade);
        parcle.writeString(from_day);
        parcle.writeString(to_day);
        parcle.writeString(apply_content);
        parcle.writeString(brigadeId);
        parcle.writeString(goodsId);
    }

    public static final Creator<ApplyUserInfo> CREATOR = new Creator<ApplyUserInfo>() {

        @Override
        public ApplyUserInfo createFromParcel(Parcel source) {
            // Fields are assigned directly in the write order; the no-argument constructor leaves
            // _id at 0.
            ApplyUserInfo applyUserInfo = new ApplyUserInfo();
            applyUserInfo.unit = source.readString();
            applyUserInfo.phone = source.readString();
            applyUserInfo.person = source.readString();
            applyUserInfo.goods = source.readString();
            applyUserInfo.brigade = source.readString();
            applyUserInfo.from_day = source.readString();
            applyUserInfo.to_day = source.readString();
            applyUserInfo.apply_content = source.readString();
            applyUserInfo.brigadeId = source.readString();
            applyUserInfo.goodsId = source.readString();
            return applyUserInfo;
        }

        @Override
        public ApplyUserInfo[] newArray(int size) {
            return new ApplyUserInfo[size];
        }
    };
}
