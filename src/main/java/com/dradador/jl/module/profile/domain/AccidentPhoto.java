/*
 * Holds one accident photo's type code and file path; photoType is 0 until set, which is neither
 * of the two codes listed above.
 */
package com.dradador.jl.module.profile.domain;

/**
 * 事故照片：photoType 3 为本方、4 为对方，filePath 为图片地址
 */
public class AccidentPhoto {

    private int photoType;

    private String filePath;

    public int getPhotoType() {
        return photoType;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
