/*
 * Adds two display strings to PictureBean for one car photo: the car part it shows and a
 * description. CarPhotoAdapter shows both under the image.
 */
package com.dradador.jl.module.quickpay.bean;

import com.dradador.jl.module.matters.bean.PictureBean;

/**
 * 车辆照片实例
 */
public class CarPhotoBean extends PictureBean {
    private String carPart; //车辆哪个部位，用于展示给用户
    private String carDesc; //车辆描述

    public String getCarPart() {
        return carPart;
    }

    public void setCarPart(String carPart) {
        this.carPart = carPart;
    }

    public String getCarDesc() {
        return carDesc;
    }

    public void setCarDesc(String carDesc) {
        this.carDesc = carDesc;
    }
}
