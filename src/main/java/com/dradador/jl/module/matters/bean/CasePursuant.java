/*
 * Holds one basis-document entry, a row number and a display file name, both strings. The fields
 * are public and also have getters and setters.
 */
package com.dradador.jl.module.matters.bean;

/**
 * @类描述：申报依据
 */

public class CasePursuant {
    public String RowNumber;
    public String FriendlyFileName;
    public String getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(String rowNumber) {
        RowNumber = rowNumber;
    }

    public String getFriendlyFileName() {
        return FriendlyFileName;
    }

    public void setFriendlyFileName(String friendlyFileName) {
        FriendlyFileName = friendlyFileName;
    }
}
