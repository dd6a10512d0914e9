/*
 * Holds data in a tree of plain accessor classes: a CardBean carries one wrapper per section, each
 * wrapper pairs a code string with a list of record objects, and each record is a flat set of
 * String fields. Data goes in only through setters and comes out only through getters, with no
 * parsing, conversion, validation or copying on the way. Whatever object or list is handed to a
 * setter is the same one every later getter returns. Reaching a record takes three steps, for
 * example getCzrkxx(), then getCzrkxx() on the wrapper, then get(i) on the list, and each of the
 * first two may yield null. Cities and its CitiesData are nested here, but no CardBean field
 * refers to them.
 */
package com.dradador.jl.ui.licence.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level holder with ten wrapper fields and no constructor logic, so a new instance starts with
 * every section null. It does not implement Serializable, and neither do the wrapper classes; only
 * the innermost record classes do. Java serialization of a CardBean or of any wrapper therefore
 * throws NotSerializableException, while a single record can be written on its own.
 */
public class CardBean {

    /**
     * Each of these ten fields holds one wrapper for one section. Any of them is null when its
     * setter was never called or was called with null, so readers must check before calling into
     * the wrapper.
     */
    private CzrkxxBeanX czrkxx;
    /**
     * The wrapper stored here keeps its list in a field named hzxx. That field belongs to
     * GatxzxxBeanX and is separate from the hzxx field on the next line, so the two never share
     * data.
     */
    private GatxzxxBeanX gatxzxx;
    /**
     * Holds the HzxxBeanX wrapper. Its record type has the same fields as the records of gatxzxx
     * and twtxzxx but is a distinct class, so a list of one cannot be assigned to the others.
     */
    private HzxxBeanX hzxx;
    /**
     * The wrapper stored here exposes its list through getJzzxx and setJzzxx, not getJszxx. It is
     * still unrelated to the jzzxx field on the next line.
     */
    private JszxxBeanX jszxx;
    /**
     * Holds the JzzxxBeanX wrapper, whose records carry the widest set of fields in this class
     * plus three err fields.
     */
    private JzzxxBeanX jzzxx;
    private TwtxzxxBeanX twtxzxx;
    /**
     * Holds the BayzBeanX wrapper, whose records are the only ones here with qrCodeImg and fjnrStr
     * fields.
     */
    private BayzBeanX bayz;
    /**
     * Read and written by two accessor pairs, getKsryxx/setKsryxx and getKsry/setKsry, so a value
     * set through either pair is returned by both getters.
     */
    private KsryxxBeanX ksryxx;
    /**
     * Holds the ClxxBeanX wrapper, whose records are the largest flat set of fields among the
     * sections.
     */
    private ClxxBeanX clxx;
    /**
     * Holds the SwryxxBeanX wrapper, whose records carry three separate fields bz1, bz2 and bz3.
     */
    private SwryxxBeanX swryxx;

    /**
     * Returns the stored wrapper reference itself, or null. To get the record list, call
     * getCzrkxx() on the result, which may also be null, so a full read needs two null checks
     * before get(i).
     */
    public CzrkxxBeanX getCzrkxx() {
        return czrkxx;
    }

    /**
     * Stores the given wrapper without copying it, so later changes made through the caller's
     * reference show up here. Passing null clears the section.
     */
    public void setCzrkxx(CzrkxxBeanX czrkxx) {
        this.czrkxx = czrkxx;
    }

    /**
     * Returns the wrapper as stored, or null. Its records come from getGatxzxx() on the wrapper,
     * which reads that wrapper's hzxx field.
     */
    public GatxzxxBeanX getGatxzxx() {
        return gatxzxx;
    }

    /**
     * Stores the wrapper as given, without looking into or copying its list.
     */
    public void setGatxzxx(GatxzxxBeanX gatxzxx) {
        this.gatxzxx = gatxzxx;
    }

    /**
     * Returns the wrapper as stored, or null; its list is read with getHzxx() on the wrapper.
     */
    public HzxxBeanX getHzxx() {
        return hzxx;
    }

    public void setHzxx(HzxxBeanX hzxx) {
        this.hzxx = hzxx;
    }

    /**
     * Returns the wrapper as stored, or null. Its List<JszxxBean> is reached through getJzzxx() on
     * the wrapper, so getJszxx().getJzzxx() is the path to these records and does not touch the
     * jzzxx section.
     */
    public JszxxBeanX getJszxx() {
        return jszxx;
    }

    /**
     * Replaces the wrapper reference only. It does not touch the jzzxx field, even though the
     * wrapper's own list setter is named setJzzxx.
     */
    public void setJszxx(JszxxBeanX jszxx) {
        this.jszxx = jszxx;
    }

    /**
     * Returns the JzzxxBeanX as stored, or null. Each record in it may carry values in errCode,
     * errDept and errMsg as well as in its other fields, and nothing here makes those exclusive.
     */
    public JzzxxBeanX getJzzxx() {
        return jzzxx;
    }

    public void setJzzxx(JzzxxBeanX jzzxx) {
        this.jzzxx = jzzxx;
    }

    /**
     * Returns the wrapper as stored, or null. Its list is read with getTwtxzxx(), which returns
     * that wrapper's hzxx field.
     */
    public TwtxzxxBeanX getTwtxzxx() {
        return twtxzxx;
    }

    public void setTwtxzxx(TwtxzxxBeanX twtxzxx) {
        this.twtxzxx = twtxzxx;
    }

    /**
     * Returns the BayzBeanX as stored, or null; its list comes from getBayz() on the wrapper.
     */
    public BayzBeanX getBayz() {
        return bayz;
    }

    public void setBayz(BayzBeanX bayz) {
        this.bayz = bayz;
    }

    /**
     * Reads the same field as getKsry(), so the two getters always return the same reference.
     */
    public KsryxxBeanX getKsryxx() {
        return ksryxx;
    }

    /**
     * Writes the field shared with setKsry; whichever of the two setters runs last decides what
     * both getters return.
     */
    public void setKsryxx(KsryxxBeanX ksryxx) {
        this.ksryxx = ksryxx;
    }

    /**
     * Returns the ClxxBeanX as stored, or null; its records come from getClxx() on the wrapper.
     */
    public ClxxBeanX getClxx() {
        return clxx;
    }

    public void setClxx(ClxxBeanX clxx) {
        this.clxx = clxx;
    }

    /**
     * Alias of getKsryxx that reads the same ksryxx field. KsryxxBean also has a getKsry, which
     * returns a String, so the same method name means different things one level apart.
     */
    public KsryxxBeanX getKsry() {
        return ksryxx;
    }

    /**
     * Alias of setKsryxx. For example, setKsryxx(a) followed by setKsry(b) leaves both getKsryxx()
     * and getKsry() returning b.
     */
    public void setKsry(KsryxxBeanX ksryxx) {
        this.ksryxx = ksryxx;
    }

    /**
     * Returns the SwryxxBeanX as stored, or null; its records come from getSwryxx() on the
     * wrapper.
     */
    public SwryxxBeanX getSwryxx() {
        return swryxx;
    }

    public void setSwryxx(SwryxxBeanX swryxx) {
        this.swryxx = swryxx;
    }


    /**
     * Static nested type, so it is created as new CardBean.Cities() with no enclosing CardBean,
     * and no CardBean field refers to it. It pairs a code string and a Boolean succ flag with a
     * list of CitiesData entries.
     */
    public static class Cities {

        /**
         * Kept as given with no checks; this class does not tie its value to succ or to data.
         */
        private String code;
        /**
         * Boxed Boolean, so it has three states: true, false, and null when never set. Unboxing
         * it, as in if (getSucc()), throws NullPointerException when it is null, while
         * Boolean.TRUE.equals(getSucc()) treats null as false.
         */
        private Boolean succ;
        /**
         * Stored and returned as the same list object. It is null until setData is called, which
         * is distinct from an empty list.
         */
        private List<CitiesData> data;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public Boolean getSucc() {
            return succ;
        }

        public void setSucc(Boolean succ) {
            this.succ = succ;
        }

        /**
         * Returns the stored list itself, so adding or removing entries through the result changes
         * this object's data.
         */
        public List<CitiesData> getData() {
            return data;
        }

        public void setData(List<CitiesData> data) {
            this.data = data;
        }

        /**
         * One entry holding an id and a name. Its toString returns the name, so any code that
         * shows objects through toString displays deptName rather than deptId.
         */
        public static class CitiesData {

            private String deptId;
            private String deptName;

            /**
             * Returns deptName unchanged, so the text depends only on the name. Two entries with
             * different deptId but equal deptName print the same, and an entry whose name was
             * never set returns null. equals is not overridden, so entries still compare by
             * identity.
             */
            @Override
            public String toString() {
                return deptName;
            }

            /**
             * toString never uses deptId, so code that needs the id of a chosen entry must call
             * this getter on the CitiesData object rather than work from its displayed text.
             */
            public String getDeptId() {
                return deptId;
            }

            public void setDeptId(String deptId) {
                this.deptId = deptId;
            }

            public String getDeptName() {
                return deptName;
            }

            public void setDeptName(String deptName) {
                this.deptName = deptName;
            }
        }
    }

    /**
     * Wrapper shape shared by every section: a code string next to a list of records. The class
     * never compares code with the list, so a non-null code with a null or empty list, or the
     * reverse, is held as given.
     */
    public static class SwryxxBeanX {

        private String code;
        /**
         * Null and an empty list are both possible and distinct; code that checks only for null
         * will still get zero records when the list is empty.
         */
        private List<SwryxxBean> swryxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the list object itself, so changes made by one caller are shared with every
         * other holder of this wrapper.
         */
        public List<SwryxxBean> getSwryxx() {
            return swryxx;
        }

        /**
         * Stores the given list reference. For example, if the caller later calls clear() on its
         * own list, this wrapper's record list becomes empty too.
         */
        public void setSwryxx(List<SwryxxBean> swryxx) {
            this.swryxx = swryxx;
        }

        /**
         * Implements Serializable, and every field is a String, so a record can be serialized by
         * itself. Values are held exactly as set, with no trimming or format checks.
         */
        public static class SwryxxBean implements Serializable {

            /**
             * bz1, bz2 and bz3 are three independent fields; setting one never changes the others.
             */
            private String bz1;
            private String bz2;
            private String bz3;
            private String dhhm;
            private String gmsfhm;
            private String rgxksj;
            private String ssgzdw;
            private String xm;
            private String xxzjbh;
            private String zw;
            /**
             * zzZt keeps its mixed case in the accessor names getZzZt and setZzZt, so code that
             * looks up the property by name must use that spelling.
             */
            private String zzZt;

            public String getBz1() {
                return bz1;
            }

            public void setBz1(String bz1) {
                this.bz1 = bz1;
            }

            public String getZzZt() {
                return zzZt;
            }

            public void setZzZt(String zzZt) {
                this.zzZt = zzZt;
            }

            public String getZw() {
                return zw;
            }

            public void setZw(String zw) {
                this.zw = zw;
            }

            public String getXxzjbh() {
                return xxzjbh;
            }

            public void setXxzjbh(String xxzjbh) {
                this.xxzjbh = xxzjbh;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getSsgzdw() {
                return ssgzdw;
            }

            public void setSsgzdw(String ssgzdw) {
                this.ssgzdw = ssgzdw;
            }

            public String getRgxksj() {
                return rgxksj;
            }

            public void setRgxksj(String rgxksj) {
                this.rgxksj = rgxksj;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getDhhm() {
                return dhhm;
            }

            public void setDhhm(String dhhm) {
                this.dhhm = dhhm;
            }

            public String getBz2() {
                return bz2;
            }

            public void setBz2(String bz2) {
                this.bz2 = bz2;
            }

            public String getBz3() {
                return bz3;
            }

            public void setBz3(String bz3) {
                this.bz3 = bz3;
            }
        }
    }

    /**
     * Same wrapper shape, holding a code string and a list of KsryxxBean records. CardBean reaches
     * this wrapper through both getKsryxx and getKsry.
     */
    public static class KsryxxBeanX {

        private String code;
        private List<KsryxxBean> ksryxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the stored list itself, or null if setKsryxx on this wrapper was never called.
         */
        public List<KsryxxBean> getKsryxx() {
            return ksryxx;
        }

        public void setKsryxx(List<KsryxxBean> ksryxx) {
            this.ksryxx = ksryxx;
        }

        /**
         * Flat record of 24 String fields, each with a plain getter and setter and no logic.
         * Fields that share a prefix, such as the fr, fzr, qy and ry groups, are still independent
         * values with no rule linking them.
         */
        public static class KsryxxBean implements Serializable {

            private String cyzt;
            private String frdh;
            private String frsfz;
            private String frxm;
            private String fzrdh;
            private String fzrsfz;
            private String fzrxm;
            /**
             * Plain String field named ksry, separate from the ksryxx field on CardBean; its
             * accessors return a String, not a wrapper.
             */
            private String ksry;
            private String qybm;
            private String qydh;
            private String qydjsj;
            private String qydz;
            private String qymc;
            private String qypcs;
            private String qyxq;
            private String qyzt;
            private String rybm;
            private String rydh;
            private String rydjsj;
            private String ryjg;
            private String rysfz;
            private String ryxb;
            private String ryxm;
            private String ryzz;

            public String getCyzt() {
                return cyzt;
            }

            public void setCyzt(String cyzt) {
                this.cyzt = cyzt;
            }

            public String getFrdh() {
                return frdh;
            }

            public void setFrdh(String frdh) {
                this.frdh = frdh;
            }

            public String getFrsfz() {
                return frsfz;
            }

            public void setFrsfz(String frsfz) {
                this.frsfz = frsfz;
            }

            public String getFrxm() {
                return frxm;
            }

            public void setFrxm(String frxm) {
                this.frxm = frxm;
            }

            public String getFzrdh() {
                return fzrdh;
            }

            public void setFzrdh(String fzrdh) {
                this.fzrdh = fzrdh;
            }

            public String getFzrsfz() {
                return fzrsfz;
            }

            public void setFzrsfz(String fzrsfz) {
                this.fzrsfz = fzrsfz;
            }

            public String getFzrxm() {
                return fzrxm;
            }

            public void setFzrxm(String fzrxm) {
                this.fzrxm = fzrxm;
            }

            /**
             * Same method name as CardBean.getKsry but returns this record's String field. A chain
             * such as card.getKsry().getKsryxx().get(0).getKsry() therefore goes from wrapper to
             * list to record to string.
             */
            public String getKsry() {
                return ksry;
            }

            public void setKsry(String ksry) {
                this.ksry = ksry;
            }

            public String getQybm() {
                return qybm;
            }

            public void setQybm(String qybm) {
                this.qybm = qybm;
            }

            public String getQydh() {
                return qydh;
            }

            public void setQydh(String qydh) {
                this.qydh = qydh;
            }

            public String getQydjsj() {
                return qydjsj;
            }

            public void setQydjsj(String qydjsj) {
                this.qydjsj = qydjsj;
            }

            public String getQydz() {
                return qydz;
            }

            public void setQydz(String qydz) {
                this.qydz = qydz;
            }

            public String getQymc() {
                return qymc;
            }

            public void setQymc(String qymc) {
                this.qymc = qymc;
            }

            public String getQypcs() {
                return qypcs;
            }

            public void setQypcs(String qypcs) {
                this.qypcs = qypcs;
            }

            public String getQyxq() {
                return qyxq;
            }

            public void setQyxq(String qyxq) {
                this.qyxq = qyxq;
            }

            public String getQyzt() {
                return qyzt;
            }

            public void setQyzt(String qyzt) {
                this.qyzt = qyzt;
            }

            public String getRybm() {
                return rybm;
            }

            public void setRybm(String rybm) {
                this.rybm = rybm;
            }

            public String getRydh() {
                return rydh;
            }

            public void setRydh(String rydh) {
                this.rydh = rydh;
            }

            public String getRydjsj() {
                return rydjsj;
            }

            public void setRydjsj(String rydjsj) {
                this.rydjsj = rydjsj;
            }

            public String getRyjg() {
                return ryjg;
            }

            public void setRyjg(String ryjg) {
                this.ryjg = ryjg;
            }

            public String getRysfz() {
                return rysfz;
            }

            public void setRysfz(String rysfz) {
                this.rysfz = rysfz;
            }

            public String getRyxb() {
                return ryxb;
            }

            public void setRyxb(String ryxb) {
                this.ryxb = ryxb;
            }

            public String getRyxm() {
                return ryxm;
            }

            public void setRyxm(String ryxm) {
                this.ryxm = ryxm;
            }

            public String getRyzz() {
                return ryzz;
            }

            public void setRyzz(String ryzz) {
                this.ryzz = ryzz;
            }
        }
    }

    /**
     * Wrapper for ClxxBean records. Its list field is declared before its code field, which has no
     * effect on behaviour.
     */
    public static class ClxxBeanX {
        private List<ClxxBean> clxx;
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the stored list itself, or null when setClxx was never called on this wrapper.
         */
        public List<ClxxBean> getClxx() {
            return clxx;
        }

        public void setClxx(List<ClxxBean> clxx) {
            this.clxx = clxx;
        }

        /**
         * Flat record of 31 String fields with plain accessors. Every value is stored as text
         * whatever it holds, so any numeric or ordering use needs parsing by the caller, and a
         * malformed value is kept as it is.
         */
        public static class ClxxBean implements Serializable {

            private String bz;
            private String clsbdh;
            private String clxh;
            private String fzrq;
            private String gajtglfzjgslmc;
            private String jdccllxdm;
            /**
             * jdccllxdm1 is a separate field from jdccllxdm; setting one leaves the other
             * unchanged.
             */
            private String jdccllxdm1;
            private String jdcdabh;
            private String jdcfdjddjh;
            private String jdchdzkrs;
            private String jdchdzzl;
            private String jdchpHfrq;
            private String jdchphm;
            private String jdchpzldm;
            private String jdcjyhgbzHfrq;
            /**
             * Several fields share the jdcsyr prefix: jdcsyr, jdcsyrJdcsyrmc, jdcsyrJtglywdxsfzmhm
             * and jdcsyrXzzDzmc. They are independent values, and nothing fills one from another.
             */
            private String jdcsyr;
            private String jdcsyrJdcsyrmc;
            private String jdcsyrJtglywdxsfzmhm;
            private String jdcsyrXzzDzmc;
            private String jdcsyxzdm;
            private String jdcwkcd;
            private String jdcwkgd;
            private String jdcwkkd;
            /**
             * jdcxszzxbh also exists in JszxxBean. The two fields live in different classes, and
             * nothing here keeps them in step.
             */
            private String jdcxszzxbh;
            private String jdczbzl;
            private String jdczqyzzl;
            private String jdcztdm;
            private String jdczzl;
            private String jyyxqzJyqk;
            private String ywppmc;
            private String zwppmc;

            /**
             * This getter and the accessors after it read and write their fields directly. None
             * has side effects, so they may be called in any order and any number of times.
             */
            public String getJdchpzldm() {
                return jdchpzldm;
            }

            public void setJdchpzldm(String jdchpzldm) {
                this.jdchpzldm = jdchpzldm;
            }

            public String getFzrq() {
                return fzrq;
            }

            public void setFzrq(String fzrq) {
                this.fzrq = fzrq;
            }

            public String getJdchphm() {
                return jdchphm;
            }

            public void setJdchphm(String jdchphm) {
                this.jdchphm = jdchphm;
            }

            public String getJdccllxdm() {
                return jdccllxdm;
            }

            public void setJdccllxdm(String jdccllxdm) {
                this.jdccllxdm = jdccllxdm;
            }

            public String getJdcsyr() {
                return jdcsyr;
            }

            public void setJdcsyr(String jdcsyr) {
                this.jdcsyr = jdcsyr;
            }

            public String getJdcsyrXzzDzmc() {
                return jdcsyrXzzDzmc;
            }

            public void setJdcsyrXzzDzmc(String jdcsyrXzzDzmc) {
                this.jdcsyrXzzDzmc = jdcsyrXzzDzmc;
            }

            public String getJdcsyxzdm() {
                return jdcsyxzdm;
            }

            public void setJdcsyxzdm(String jdcsyxzdm) {
                this.jdcsyxzdm = jdcsyxzdm;
            }

            public String getZwppmc() {
                return zwppmc;
            }

            public void setZwppmc(String zwppmc) {
                this.zwppmc = zwppmc;
            }

            public String getYwppmc() {
                return ywppmc;
            }

            public void setYwppmc(String ywppmc) {
                this.ywppmc = ywppmc;
            }

            public String getClsbdh() {
                return clsbdh;
            }

            public void setClsbdh(String clsbdh) {
                this.clsbdh = clsbdh;
            }

            public String getJdcfdjddjh() {
                return jdcfdjddjh;
            }

            public void setJdcfdjddjh(String jdcfdjddjh) {
                this.jdcfdjddjh = jdcfdjddjh;
            }

            public String getJdchpHfrq() {
                return jdchpHfrq;
            }

            public void setJdchpHfrq(String jdchpHfrq) {
                this.jdchpHfrq = jdchpHfrq;
            }

            public String getJdcjyhgbzHfrq() {
                return jdcjyhgbzHfrq;
            }

            public void setJdcjyhgbzHfrq(String jdcjyhgbzHfrq) {
                this.jdcjyhgbzHfrq = jdcjyhgbzHfrq;
            }

            public String getJdcdabh() {
                return jdcdabh;
            }

            public void setJdcdabh(String jdcdabh) {
                this.jdcdabh = jdcdabh;
            }

            public String getJdczzl() {
                return jdczzl;
            }

            public void setJdczzl(String jdczzl) {
                this.jdczzl = jdczzl;
            }

            public String getJdczbzl() {
                return jdczbzl;
            }

            public void setJdczbzl(String jdczbzl) {
                this.jdczbzl = jdczbzl;
            }

            public String getJdchdzzl() {
                return jdchdzzl;
            }

            public void setJdchdzzl(String jdchdzzl) {
                this.jdchdzzl = jdchdzzl;
            }

            public String getJdczqyzzl() {
                return jdczqyzzl;
            }

            public void setJdczqyzzl(String jdczqyzzl) {
                this.jdczqyzzl = jdczqyzzl;
            }

            public String getJdcwkkd() {
                return jdcwkkd;
            }

            public void setJdcwkkd(String jdcwkkd) {
                this.jdcwkkd = jdcwkkd;
            }

            public String getJdcwkgd() {
                return jdcwkgd;
            }

            public void setJdcwkgd(String jdcwkgd) {
                this.jdcwkgd = jdcwkgd;
            }

            public String getJdcwkcd() {
                return jdcwkcd;
            }

            public void setJdcwkcd(String jdcwkcd) {
                this.jdcwkcd = jdcwkcd;
            }

            public String getBz() {
                return bz;
            }

            public void setBz(String bz) {
                this.bz = bz;
            }

            public String getJyyxqzJyqk() {
                return jyyxqzJyqk;
            }

            public void setJyyxqzJyqk(String jyyxqzJyqk) {
                this.jyyxqzJyqk = jyyxqzJyqk;
            }

            public String getJdcsyrJtglywdxsfzmhm() {
                return jdcsyrJtglywdxsfzmhm;
            }

            public void setJdcsyrJtglywdxsfzmhm(String jdcsyrJtglywdxsfzmhm) {
                this.jdcsyrJtglywdxsfzmhm = jdcsyrJtglywdxsfzmhm;
            }

            public String getJdchdzkrs() {
                return jdchdzkrs;
            }

            public void setJdchdzkrs(String jdchdzkrs) {
                this.jdchdzkrs = jdchdzkrs;
            }

            public String getJdccllxdm1() {
                return jdccllxdm1;
            }

            public void setJdccllxdm1(String jdccllxdm1) {
                this.jdccllxdm1 = jdccllxdm1;
            }

            public String getJdcsyrJdcsyrmc() {
                return jdcsyrJdcsyrmc;
            }

            public void setJdcsyrJdcsyrmc(String jdcsyrJdcsyrmc) {
                this.jdcsyrJdcsyrmc = jdcsyrJdcsyrmc;
            }

            public String getClxh() {
                return clxh;
            }

            public void setClxh(String clxh) {
                this.clxh = clxh;
            }

            public String getJdcxszzxbh() {
                return jdcxszzxbh;
            }

            public void setJdcxszzxbh(String jdcxszzxbh) {
                this.jdcxszzxbh = jdcxszzxbh;
            }

            public String getGajtglfzjgslmc() {
                return gajtglfzjgslmc;
            }

            public void setGajtglfzjgslmc(String gajtglfzjgslmc) {
                this.gajtglfzjgslmc = gajtglfzjgslmc;
            }

            public String getJdcztdm() {
                return jdcztdm;
            }

            public void setJdcztdm(String jdcztdm) {
                this.jdcztdm = jdcztdm;
            }
        }
    }

    /**
     * Wrapper for BayzBean records, with the usual code string beside the list.
     */
    public static class BayzBeanX {

        private String code;
        private List<BayzBean> bayz;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the stored list itself, or null.
         */
        public List<BayzBean> getBayz() {
            return bayz;
        }

        public void setBayz(List<BayzBean> bayz) {
            this.bayz = bayz;
        }

        /**
         * Record of 13 String fields with plain accessors. Only this record type has fjnrStr and
         * qrCodeImg; both are held as strings with no decoding, so any conversion into another
         * form happens outside this class.
         */
        public static class BayzBean implements Serializable {

            private String bayzbm;
            private String baydjmc;
            private String fzrq;
            private String gmsfhm;
            private String gxdwbm;
            private String gxdwmc;
            private String xbmc;
            private String xm;
            private String xzdssxmc;
            private String csrq;
            /**
             * guid also appears in JzzxxBean, and as far as this code goes the values in the two
             * record types are unrelated.
             */
            private String guid;
            private String fjnrStr;
            /**
             * Stored as a String; the setter accepts any text without checks.
             */
            private String qrCodeImg;

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getBayzbm() {
                return bayzbm;
            }

            public void setBayzbm(String bayzbm) {
                this.bayzbm = bayzbm;
            }

            public String getGxdwbm() {
                return gxdwbm;
            }

            public void setGxdwbm(String gxdwbm) {
                this.gxdwbm = gxdwbm;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getBaydjmc() {
                return baydjmc;
            }

            public void setBaydjmc(String baydjmc) {
                this.baydjmc = baydjmc;
            }

            public String getGxdwmc() {
                return gxdwmc;
            }

            public void setGxdwmc(String gxdwmc) {
                this.gxdwmc = gxdwmc;
            }

            public String getXbmc() {
                return xbmc;
            }

            public void setXbmc(String xbmc) {
                this.xbmc = xbmc;
            }

            public String getXzdssxmc() {
                return xzdssxmc;
            }

            public void setXzdssxmc(String xzdssxmc) {
                this.xzdssxmc = xzdssxmc;
            }

            public String getFzrq() {
                return fzrq;
            }

            public void setFzrq(String fzrq) {
                this.fzrq = fzrq;
            }

            public String getFjnrStr() {
                return fjnrStr;
            }

            public void setFjnrStr(String fjnrStr) {
                this.fjnrStr = fjnrStr;
            }

            public String getQrCodeImg() {
                return qrCodeImg;
            }

            public void setQrCodeImg(String qrCodeImg) {
                this.qrCodeImg = qrCodeImg;
            }
        }
    }

    /**
     * Wrapper whose list field is named hzxx while its accessors are getTwtxzxx and setTwtxzxx.
     * Code that reads fields by name sees hzxx, while code that uses the accessors sees twtxzxx.
     */
    public static class TwtxzxxBeanX {

        private String code;
        private List<TwtxzxxBean> hzxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns this wrapper's own hzxx field, not anything from HzxxBeanX.
         */
        public List<TwtxzxxBean> getTwtxzxx() {
            return hzxx;
        }

        /**
         * Writes this wrapper's own hzxx field, storing the list as given without copying.
         */
        public void setTwtxzxx(List<TwtxzxxBean> hzxx) {
            this.hzxx = hzxx;
        }

        /**
         * Has the same 14 fields and accessors as HzxxBean and GatxzxxBean, but it is a distinct
         * class with no shared supertype beyond Object and Serializable. Moving data between them
         * means copying field by field.
         */
        public static class TwtxzxxBean implements Serializable {

            private String bzLb;
            private String csdgjhdqdm;
            private String csdssxdmXzqhdm;
            private String csrq;
            private String cyzjdm;
            private String gmsfhm;
            private String qfrq;
            private String qzjlxkqfjgmc;
            private String xbdm;
            private String xm;
            private String xmhypy;
            private String yxqjzrq;
            /**
             * zjhm and gmsfhm are separate fields, and nothing here fills one from the other.
             */
            private String zjhm;
            private String zjlb;

            public String getZjlb() {
                return zjlb;
            }

            public void setZjlb(String zjlb) {
                this.zjlb = zjlb;
            }

            public String getZjhm() {
                return zjhm;
            }

            public void setZjhm(String zjhm) {
                this.zjhm = zjhm;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getXmhypy() {
                return xmhypy;
            }

            public void setXmhypy(String xmhypy) {
                this.xmhypy = xmhypy;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getXbdm() {
                return xbdm;
            }

            public void setXbdm(String xbdm) {
                this.xbdm = xbdm;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getCsdssxdmXzqhdm() {
                return csdssxdmXzqhdm;
            }

            public void setCsdssxdmXzqhdm(String csdssxdmXzqhdm) {
                this.csdssxdmXzqhdm = csdssxdmXzqhdm;
            }

            public String getCsdgjhdqdm() {
                return csdgjhdqdm;
            }

            public void setCsdgjhdqdm(String csdgjhdqdm) {
                this.csdgjhdqdm = csdgjhdqdm;
            }

            public String getQzjlxkqfjgmc() {
                return qzjlxkqfjgmc;
            }

            public void setQzjlxkqfjgmc(String qzjlxkqfjgmc) {
                this.qzjlxkqfjgmc = qzjlxkqfjgmc;
            }

            public String getQfrq() {
                return qfrq;
            }

            public void setQfrq(String qfrq) {
                this.qfrq = qfrq;
            }

            public String getYxqjzrq() {
                return yxqjzrq;
            }

            public void setYxqjzrq(String yxqjzrq) {
                this.yxqjzrq = yxqjzrq;
            }

            public String getBzLb() {
                return bzLb;
            }

            public void setBzLb(String bzLb) {
                this.bzLb = bzLb;
            }

            public String getCyzjdm() {
                return cyzjdm;
            }

            public void setCyzjdm(String cyzjdm) {
                this.cyzjdm = cyzjdm;
            }
        }
    }

    /**
     * Wrapper for JzzxxBean records, with the usual code string. JszxxBeanX also has a getJzzxx
     * method, but it returns a different record type.
     */
    public static class JzzxxBeanX {

        private String code;
        private List<JzzxxBean> jzzxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns List<JzzxxBean>. JszxxBeanX has a method with the same name that returns
         * List<JszxxBean>, so the declared type of the receiver decides which records come back.
         */
        public List<JzzxxBean> getJzzxx() {
            return jzzxx;
        }

        public void setJzzxx(List<JzzxxBean> jzzxx) {
            this.jzzxx = jzzxx;
        }

        /**
         * Record of many String fields plus three err fields. The class puts no rule on which
         * fields are filled, so a record may carry person fields, err fields, both or neither.
         */
        public static class JzzxxBean implements Serializable {

            private String guid;
            private String eid;
            private String dqm;
            /**
             * xb and xbdm, like mz and mzdm, are separate fields with separate accessors; setting
             * one leaves its neighbour unchanged.
             */
            private String xb;
            private String xbmc;
            private String mz;
            private String mzmc;
            private String hjdzssxq;
            private String hjdssxqmc;
            private String qhnxxdz;
            private String hjdxz;
            private String ssxq;
            private String zzdxz;
            private String xz;
            private String pcsdm;
            private String pcsmc;
            private String yxqxqsrq;
            /**
             * yxqxjzrq and the later yxqxjzRq differ only in the case of one letter and are two
             * separate fields, read by getYxqxjzrq and getYxqxjzRq. A value stored in one is not
             * visible through the other.
             */
            private String yxqxjzrq;
            private String qfjgjgdm;
            private String qfjgdm;
            private String qfjgjgmc;
            private String qfjgmc;
            private String zp;
            private String slxlh;
            private String csrq;
            private String gmsfhm;
            private String hjdzDzmc;
            private String mzdm;
            private String qfjgGajgmc;
            private String qfrq;
            private String sjgsdwdm;
            private String xbdm;
            private String xm;
            /**
             * Separate from yxqxjzrq above. For example, setYxqxjzRq(s) leaves getYxqxjzrq()
             * returning whatever it held before, or null if it was never set.
             */
            private String yxqxjzRq;
            private String zzdzDzmc;

            /**
             * errDept, errCode and errMsg sit on each record rather than on the wrapper, so each
             * record in the list carries its own values. The wrapper's code field is separate from
             * them.
             */
            private String errDept;
            private String errCode;
            private String errMsg;

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
            }

            public String getEid() {
                return eid;
            }

            public void setEid(String eid) {
                this.eid = eid;
            }

            public String getDqm() {
                return dqm;
            }

            public void setDqm(String dqm) {
                this.dqm = dqm;
            }

            public String getXb() {
                return xb;
            }

            public void setXb(String xb) {
                this.xb = xb;
            }

            public String getXbmc() {
                return xbmc;
            }

            public void setXbmc(String xbmc) {
                this.xbmc = xbmc;
            }

            public String getMz() {
                return mz;
            }

            public void setMz(String mz) {
                this.mz = mz;
            }

            public String getMzmc() {
                return mzmc;
            }

            public void setMzmc(String mzmc) {
                this.mzmc = mzmc;
            }

            public String getHjdzssxq() {
                return hjdzssxq;
            }

            public void setHjdzssxq(String hjdzssxq) {
                this.hjdzssxq = hjdzssxq;
            }

            public String getHjdssxqmc() {
                return hjdssxqmc;
            }

            public void setHjdssxqmc(String hjdssxqmc) {
                this.hjdssxqmc = hjdssxqmc;
            }

            public String getQhnxxdz() {
                return qhnxxdz;
            }

            public void setQhnxxdz(String qhnxxdz) {
                this.qhnxxdz = qhnxxdz;
            }

            public String getHjdxz() {
                return hjdxz;
            }

            public void setHjdxz(String hjdxz) {
                this.hjdxz = hjdxz;
            }

            public String getSsxq() {
                return ssxq;
            }

            public void setSsxq(String ssxq) {
                this.ssxq = ssxq;
            }

            public String getZzdxz() {
                return zzdxz;
            }

            public void setZzdxz(String zzdxz) {
                this.zzdxz = zzdxz;
            }

            public String getXz() {
                return xz;
            }

            public void setXz(String xz) {
                this.xz = xz;
            }

            public String getPcsdm() {
                return pcsdm;
            }

            public void setPcsdm(String pcsdm) {
                this.pcsdm = pcsdm;
            }

            public String getPcsmc() {
                return pcsmc;
            }

            public void setPcsmc(String pcsmc) {
                this.pcsmc = pcsmc;
            }

            public String getYxqxqsrq() {
                return yxqxqsrq;
            }

            public void setYxqxqsrq(String yxqxqsrq) {
                this.yxqxqsrq = yxqxqsrq;
            }

            public String getYxqxjzrq() {
                return yxqxjzrq;
            }

            public void setYxqxjzrq(String yxqxjzrq) {
                this.yxqxjzrq = yxqxjzrq;
            }

            public String getQfjgjgdm() {
                return qfjgjgdm;
            }

            public void setQfjgjgdm(String qfjgjgdm) {
                this.qfjgjgdm = qfjgjgdm;
            }

            public String getQfjgdm() {
                return qfjgdm;
            }

            public void setQfjgdm(String qfjgdm) {
                this.qfjgdm = qfjgdm;
            }

            public String getQfjgjgmc() {
                return qfjgjgmc;
            }

            public void setQfjgjgmc(String qfjgjgmc) {
                this.qfjgjgmc = qfjgjgmc;
            }

            public String getQfjgmc() {
                return qfjgmc;
            }

            public void setQfjgmc(String qfjgmc) {
                this.qfjgmc = qfjgmc;
            }

            public String getZp() {
                return zp;
            }

            public void setZp(String zp) {
                this.zp = zp;
            }

            public String getSlxlh() {
                return slxlh;
            }

            public void setSlxlh(String slxlh) {
                this.slxlh = slxlh;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getHjdzDzmc() {
                return hjdzDzmc;
            }

            public void setHjdzDzmc(String hjdzDzmc) {
                this.hjdzDzmc = hjdzDzmc;
            }

            public String getMzdm() {
                return mzdm;
            }

            public void setMzdm(String mzdm) {
                this.mzdm = mzdm;
            }

            public String getQfjgGajgmc() {
                return qfjgGajgmc;
            }

            public void setQfjgGajgmc(String qfjgGajgmc) {
                this.qfjgGajgmc = qfjgGajgmc;
            }

            public String getQfrq() {
                return qfrq;
            }

            public void setQfrq(String qfrq) {
                this.qfrq = qfrq;
            }

            public String getSjgsdwdm() {
                return sjgsdwdm;
            }

            public void setSjgsdwdm(String sjgsdwdm) {
                this.sjgsdwdm = sjgsdwdm;
            }

            public String getXbdm() {
                return xbdm;
            }

            public void setXbdm(String xbdm) {
                this.xbdm = xbdm;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getYxqxjzRq() {
                return yxqxjzRq;
            }

            public void setYxqxjzRq(String yxqxjzRq) {
                this.yxqxjzRq = yxqxjzRq;
            }

            public String getZzdzDzmc() {
                return zzdzDzmc;
            }

            public void setZzdzDzmc(String zzdzDzmc) {
                this.zzdzDzmc = zzdzDzmc;
            }

            /**
             * The err accessors follow the same plain pattern. They are declared in a different
             * order from the fields, which has no effect.
             */
            public String getErrCode() {
                return errCode;
            }

            public void setErrCode(String errCode) {
                this.errCode = errCode;
            }

            public String getErrDept() {
                return errDept;
            }

            public void setErrDept(String errDept) {
                this.errDept = errDept;
            }

            public String getErrMsg() {
                return errMsg;
            }

            public void setErrMsg(String errMsg) {
                this.errMsg = errMsg;
            }
        }
    }

    /**
     * Wrapper for JszxxBean records. Its list field is jszxx, but its accessors are named getJzzxx
     * and setJzzxx.
     */
    public static class JszxxBeanX {

        private String code;
        private List<JszxxBean> jszxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns this wrapper's jszxx list despite the method name; the element type is
         * JszxxBean.
         */
        public List<JszxxBean> getJzzxx() {
            return jszxx;
        }

        /**
         * Stores the list in the jszxx field and does not touch any JzzxxBeanX.
         */
        public void setJzzxx(List<JszxxBean> jszxx) {
            this.jszxx = jszxx;
        }

        /**
         * Record of 17 String fields with plain accessors; each field is null until its setter
         * runs.
         */
        public static class JszxxBean implements Serializable {

            private String jdcjsrXm;
            private String csrq;
            private String djzsXxDzmc;
            private String gjdm;
            private String jdcjbxxGlbmDwmc;
            private String jdcjsrLxzsXxDzmc;
            private String jdcjszCcfzjgZzjgdm;
            private String jdcjszCclzrq;
            private String jdcjszGajtglfzjgslmc;
            private String jdcjszYxqjzrq;
            private String jdcjszYxqqsrq;
            private String jdcjszztdm;
            private String jdcjszzjcxdm;
            private String jdcxszzxbh;
            /**
             * Spelled jscjszdabh, with jsc rather than jdc, and its accessors use the same
             * spelling, getJscjszdabh and setJscjszdabh.
             */
            private String jscjszdabh;
            private String xbmzwz;
            /**
             * Independent of the similarly named jdcsyrJtglywdxsfzmhm in ClxxBean; nothing here
             * copies one into the other or compares them.
             */
            private String jtglywdxsfzmhm;

            public String getJtglywdxsfzmhm() {
                return jtglywdxsfzmhm;
            }

            public void setJtglywdxsfzmhm(String jtglywdxsfzmhm) {
                this.jtglywdxsfzmhm = jtglywdxsfzmhm;
            }

            public String getJdcjsrXm() {
                return jdcjsrXm;
            }

            public void setJdcjsrXm(String jdcjsrXm) {
                this.jdcjsrXm = jdcjsrXm;
            }

            public String getXbmzwz() {
                return xbmzwz;
            }

            public void setXbmzwz(String xbmzwz) {
                this.xbmzwz = xbmzwz;
            }

            public String getGjdm() {
                return gjdm;
            }

            public void setGjdm(String gjdm) {
                this.gjdm = gjdm;
            }

            public String getJscjszdabh() {
                return jscjszdabh;
            }

            public void setJscjszdabh(String jscjszdabh) {
                this.jscjszdabh = jscjszdabh;
            }

            public String getJdcjsrLxzsXxDzmc() {
                return jdcjsrLxzsXxDzmc;
            }

            public void setJdcjsrLxzsXxDzmc(String jdcjsrLxzsXxDzmc) {
                this.jdcjsrLxzsXxDzmc = jdcjsrLxzsXxDzmc;
            }

            public String getDjzsXxDzmc() {
                return djzsXxDzmc;
            }

            public void setDjzsXxDzmc(String djzsXxDzmc) {
                this.djzsXxDzmc = djzsXxDzmc;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getJdcjszCclzrq() {
                return jdcjszCclzrq;
            }

            public void setJdcjszCclzrq(String jdcjszCclzrq) {
                this.jdcjszCclzrq = jdcjszCclzrq;
            }

            public String getJdcjszzjcxdm() {
                return jdcjszzjcxdm;
            }

            public void setJdcjszzjcxdm(String jdcjszzjcxdm) {
                this.jdcjszzjcxdm = jdcjszzjcxdm;
            }

            public String getJdcjszGajtglfzjgslmc() {
                return jdcjszGajtglfzjgslmc;
            }

            public void setJdcjszGajtglfzjgslmc(String jdcjszGajtglfzjgslmc) {
                this.jdcjszGajtglfzjgslmc = jdcjszGajtglfzjgslmc;
            }

            public String getJdcjszCcfzjgZzjgdm() {
                return jdcjszCcfzjgZzjgdm;
            }

            public void setJdcjszCcfzjgZzjgdm(String jdcjszCcfzjgZzjgdm) {
                this.jdcjszCcfzjgZzjgdm = jdcjszCcfzjgZzjgdm;
            }

            public String getJdcjszYxqqsrq() {
                return jdcjszYxqqsrq;
            }

            public void setJdcjszYxqqsrq(String jdcjszYxqqsrq) {
                this.jdcjszYxqqsrq = jdcjszYxqqsrq;
            }

            public String getJdcjszYxqjzrq() {
                return jdcjszYxqjzrq;
            }

            public void setJdcjszYxqjzrq(String jdcjszYxqjzrq) {
                this.jdcjszYxqjzrq = jdcjszYxqjzrq;
            }

            public String getJdcjbxxGlbmDwmc() {
                return jdcjbxxGlbmDwmc;
            }

            public void setJdcjbxxGlbmDwmc(String jdcjbxxGlbmDwmc) {
                this.jdcjbxxGlbmDwmc = jdcjbxxGlbmDwmc;
            }

            public String getJdcxszzxbh() {
                return jdcxszzxbh;
            }

            public void setJdcxszzxbh(String jdcxszzxbh) {
                this.jdcxszzxbh = jdcxszzxbh;
            }

            public String getJdcjszztdm() {
                return jdcjszztdm;
            }

            public void setJdcjszztdm(String jdcjszztdm) {
                this.jdcjszztdm = jdcjszztdm;
            }
        }
    }

    /**
     * Wrapper for HzxxBean records. Here the list field, its accessors and the CardBean field all
     * use the name hzxx.
     */
    public static class HzxxBeanX {

        private String code;
        private List<HzxxBean> hzxx;


        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the stored list itself, or null.
         */
        public List<HzxxBean> getHzxx() {
            return hzxx;
        }

        public void setHzxx(List<HzxxBean> hzxx) {
            this.hzxx = hzxx;
        }

        /**
         * Same field set as TwtxzxxBean and GatxzxxBean, but a separate class, so a list of one
         * cannot be assigned to the others.
         */
        public static class HzxxBean implements Serializable {

            private String bzLb;
            private String csdgjhdqdm;
            private String csdssxdmXzqhdm;
            private String csrq;
            private String cyzjdm;
            private String gmsfhm;
            private String qfrq;
            private String qzjlxkqfjgmc;
            private String xbdm;
            private String xm;
            private String xmhypy;
            private String yxqjzrq;
            private String zjhm;
            private String zjlb;

            public String getZjlb() {
                return zjlb;
            }

            public void setZjlb(String zjlb) {
                this.zjlb = zjlb;
            }

            public String getZjhm() {
                return zjhm;
            }

            public void setZjhm(String zjhm) {
                this.zjhm = zjhm;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getXmhypy() {
                return xmhypy;
            }

            public void setXmhypy(String xmhypy) {
                this.xmhypy = xmhypy;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getXbdm() {
                return xbdm;
            }

            public void setXbdm(String xbdm) {
                this.xbdm = xbdm;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getCsdssxdmXzqhdm() {
                return csdssxdmXzqhdm;
            }

            public void setCsdssxdmXzqhdm(String csdssxdmXzqhdm) {
                this.csdssxdmXzqhdm = csdssxdmXzqhdm;
            }

            public String getCsdgjhdqdm() {
                return csdgjhdqdm;
            }

            public void setCsdgjhdqdm(String csdgjhdqdm) {
                this.csdgjhdqdm = csdgjhdqdm;
            }

            public String getQzjlxkqfjgmc() {
                return qzjlxkqfjgmc;
            }

            public void setQzjlxkqfjgmc(String qzjlxkqfjgmc) {
                this.qzjlxkqfjgmc = qzjlxkqfjgmc;
            }

            public String getQfrq() {
                return qfrq;
            }

            public void setQfrq(String qfrq) {
                this.qfrq = qfrq;
            }

            public String getYxqjzrq() {
                return yxqjzrq;
            }

            public void setYxqjzrq(String yxqjzrq) {
                this.yxqjzrq = yxqjzrq;
            }

            public String getBzLb() {
                return bzLb;
            }

            public void setBzLb(String bzLb) {
                this.bzLb = bzLb;
            }

            public String getCyzjdm() {
                return cyzjdm;
            }

            public void setCyzjdm(String cyzjdm) {
                this.cyzjdm = cyzjdm;
            }
        }
    }

    /**
     * Wrapper whose list field is named hzxx while its accessors are getGatxzxx and setGatxzxx.
     * That field belongs to this class alone and is unrelated to HzxxBeanX.hzxx.
     */
    public static class GatxzxxBeanX {

        private String code;
        private List<GatxzxxBean> hzxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns this wrapper's hzxx field.
         */
        public List<GatxzxxBean> getGatxzxx() {
            return hzxx;
        }

        public void setGatxzxx(List<GatxzxxBean> hzxx) {
            this.hzxx = hzxx;
        }

        /**
         * Third copy of the 14-field shape used by HzxxBean and TwtxzxxBean. Changes to one
         * class's fields are not reflected in the others.
         */
        public static class GatxzxxBean implements Serializable {

            private String bzLb;
            private String csdgjhdqdm;
            private String csdssxdmXzqhdm;
            private String csrq;
            private String cyzjdm;
            private String gmsfhm;
            private String qfrq;
            private String qzjlxkqfjgmc;
            private String xbdm;
            private String xm;
            private String xmhypy;
            private String yxqjzrq;
            private String zjhm;
            private String zjlb;

            public String getZjlb() {
                return zjlb;
            }

            public void setZjlb(String zjlb) {
                this.zjlb = zjlb;
            }

            public String getZjhm() {
                return zjhm;
            }

            public void setZjhm(String zjhm) {
                this.zjhm = zjhm;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getXmhypy() {
                return xmhypy;
            }

            public void setXmhypy(String xmhypy) {
                this.xmhypy = xmhypy;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            public String getXbdm() {
                return xbdm;
            }

            public void setXbdm(String xbdm) {
                this.xbdm = xbdm;
            }

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getCsdssxdmXzqhdm() {
                return csdssxdmXzqhdm;
            }

            public void setCsdssxdmXzqhdm(String csdssxdmXzqhdm) {
                this.csdssxdmXzqhdm = csdssxdmXzqhdm;
            }

            public String getCsdgjhdqdm() {
                return csdgjhdqdm;
            }

            public void setCsdgjhdqdm(String csdgjhdqdm) {
                this.csdgjhdqdm = csdgjhdqdm;
            }

            public String getQzjlxkqfjgmc() {
                return qzjlxkqfjgmc;
            }

            public void setQzjlxkqfjgmc(String qzjlxkqfjgmc) {
                this.qzjlxkqfjgmc = qzjlxkqfjgmc;
            }

            public String getQfrq() {
                return qfrq;
            }

            public void setQfrq(String qfrq) {
                this.qfrq = qfrq;
            }

            public String getYxqjzrq() {
                return yxqjzrq;
            }

            public void setYxqjzrq(String yxqjzrq) {
                this.yxqjzrq = yxqjzrq;
            }

            public String getBzLb() {
                return bzLb;
            }

            public void setBzLb(String bzLb) {
                this.bzLb = bzLb;
            }

            public String getCyzjdm() {
                return cyzjdm;
            }

            public void setCyzjdm(String cyzjdm) {
                this.cyzjdm = cyzjdm;
            }
        }
    }

    /**
     * Wrapper for CzrkxxBean records, with the usual code string.
     */
    public static class CzrkxxBeanX {

        private String code;
        private List<CzrkxxBean> czrkxx;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        /**
         * Returns the stored list itself, or null.
         */
        public List<CzrkxxBean> getCzrkxx() {
            return czrkxx;
        }

        public void setCzrkxx(List<CzrkxxBean> czrkxx) {
            this.czrkxx = czrkxx;
        }

        /**
         * Smallest of the section records, with nine String fields and plain accessors.
         */
        public static class CzrkxxBean implements Serializable {

            private String csrq;
            private String dzmc;
            /**
             * gmsfhm recurs in several record classes, but each copy is its own field, and nothing
             * in this class links records across sections by it.
             */
            private String gmsfhm;
            private String jmsfzjqfjgDwmc;
            private String mzdm;
            private String xbdm;
            private String xm;
            private String yxqjzrq;
            private String yxqqsrq;

            public String getCsrq() {
                return csrq;
            }

            public void setCsrq(String csrq) {
                this.csrq = csrq;
            }

            public String getDzmc() {
                return dzmc;
            }

            public void setDzmc(String dzmc) {
                this.dzmc = dzmc;
            }

            public String getGmsfhm() {
                return gmsfhm;
            }

            public void setGmsfhm(String gmsfhm) {
                this.gmsfhm = gmsfhm;
            }

            public String getJmsfzjqfjgDwmc() {
                return jmsfzjqfjgDwmc;
            }

            public void setJmsfzjqfjgDwmc(String jmsfzjqfjgDwmc) {
                this.jmsfzjqfjgDwmc = jmsfzjqfjgDwmc;
            }

            public String getMzdm() {
                return mzdm;
            }

            public void setMzdm(String mzdm) {
                this.mzdm = mzdm;
            }

            public String getXbdm() {
                return xbdm;
            }

            public void setXbdm(String xbdm) {
                this.xbdm = xbdm;
            }

            public String getXm() {
                return xm;
            }

            public void setXm(String xm) {
                this.xm = xm;
            }

            /**
             * yxqjzrq and yxqqsrq are separate fields, and nothing here checks how the two values
             * relate.
             */
            public String getYxqjzrq() {
                return yxqjzrq;
            }

            public void setYxqjzrq(String yxqjzrq) {
                this.yxqjzrq = yxqjzrq;
            }

            public String getYxqqsrq() {
                return yxqqsrq;
            }

            public void setYxqqsrq(String yxqqsrq) {
                this.yxqqsrq = yxqqsrq;
            }
        }
    }
}
