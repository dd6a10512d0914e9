/*
 * Holds a start, midway and arrival address and can be passed between components as a Parcelable.
 */
package com.dradador.jl.module.matters.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ApplyAddress implements Parcelable {
    /**
     * _id is not written to the parcel, so a copy read back from a parcel has _id 0.
     */
    private int _id;
    private String startAdress;
    private String halfAddress;
    private String arriveAddress;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getStartAdress() {
        return startAdress;
    }

    public void setStartAdress(String startAdress) {
        this.startAdress = startAdress;
    }

    public String getHalfAddress() {
        return halfAddress;
    }

    public void setHalfAddress(String halfAddress) {
        this.halfAddress = halfAddress;
    }

    public String getArriveAddress() {
        return arriveAddress;
    }

    public void setArriveAddress(String arriveAddress) {
        this.arriveAddress = arriveAddress;
    }

    /**
     * Returns true only when the other object is an ApplyAddress whose arriveAddress and
     * halfAddress are non-empty and equal this object's; startAdress takes no part. For example,
     * two addresses with half "B" and arrive "C" but different starts are equal. Any address with
     * an empty arrival is unequal even to itself.
     */
    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o instanceof ApplyAddress) {
            ApplyAddress applyAddress = (ApplyAddress) o;
            if (!TextUtils.isEmpty(applyAddress.getArriveAddress()) && !TextUtils.isEmpty(applyAddress.getHalfAddress()) && !TextUtils.isEmpty(applyAddress.getArriveAddress())) {
                equals = applyAddress.getArriveAddress().equals(this.arriveAddress)
                        && applyAddress.getHalfAddress().equals(this.halfAddress)
                        && applyAddress.arriveAddress.equals(this.arriveAddress);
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
        // The write order start, half, arrive must match the read order in createFromParcel.
        parcle.writeString(startAdress);
        parcle.writeString(halfAddress);
        parcle.writeString(arriveAddress);
    }

    public static final Creator<ApplyAddress> CREATOR = new Creator<ApplyAddress>() {
        @Override
        public ApplyAddress createFromParcel(Parcel source) {
            ApplyAddress applyAddress = new ApplyAddress();
            applyAddress.startAdress = source.readString();
            applyAddress.halfAddress = source.readString();
            applyAddress.arriveAddress = source.readString();
            return applyAddress;
        }

        @Override
        public ApplyAddress[] newArray(int size) {
            return new ApplyAddress[size];
        }
    };
}
