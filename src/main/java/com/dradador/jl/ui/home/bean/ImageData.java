/*
 * Plain holder for one home carousel slide, pairing an image string with its main title through
 * getters and setters.
 */
package com.dradador.jl.ui.home.bean;

/**
 * 首页轮播图
 */
public class ImageData {

    private String image;
    private String maintitle;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMaintitle() {
        return maintitle;
    }

    public void setMaintitle(String maintitle) {
        this.maintitle = maintitle;
    }
}
