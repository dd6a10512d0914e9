/*
 * Holds four counts as Strings with getters and setters, so values are kept exactly as given and
 * are null until set; nothing here parses or adds them.
 */
package com.dradador.jl.module.profile.domain;

public class MattersCounts {

    /**
     * The field names start with a capital letter and the setter parameters start lower-case, so
     * the setters need no this. qualifier.
     */
    private String YbjCount;
    private String BlzCount;
    private String YyjCount;
    private String DblCount;

    public String getBlzCount() {
        return BlzCount;
    }

    public void setBlzCount(String blzCount) {
        BlzCount = blzCount;
    }

    public String getDblCount() {
        return DblCount;
    }

    public void setDblCount(String dblCount) {
        DblCount = dblCount;
    }

    public String getYbjCount() {
        return YbjCount;
    }

    public void setYbjCount(String ybjCount) {
        YbjCount = ybjCount;
    }

    public String getYyjCount() {
        return YyjCount;
    }

    public void setYyjCount(String yyjCount) {
        YyjCount = yyjCount;
    }
}
