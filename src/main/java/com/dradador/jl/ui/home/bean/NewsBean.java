/*
 * Holds one news item and also serves as an XBanner entry through SimpleBannerInfo. Only guid,
 * title, publicTime, category and endTime are typed as String. The other fields are kept as plain
 * Object, so callers must cast or inspect them before use. Each getter and setter stores and
 * returns its field unchanged. For the banner, the title becomes the caption and no image URL is
 * given.
 */
package com.dradador.jl.ui.home.bean;

import com.stx.xhb.xbanner.entity.SimpleBannerInfo;

/***
 * 网上办事资讯详情
 */
public class NewsBean extends SimpleBannerInfo {

    private String guid;
    private String title;
    /**
     * Typed as Object, so getTitlePic returns whatever was stored here, with no conversion.
     */
    private Object titlePic;
    /**
     * content and appContent are both Object, and no method in this class reads either one.
     */
    private Object content;
    private Object appContent;
    private Object author;
    private Object source;
    /**
     * Kept as a String; this class does not parse it into a date type.
     */
    private String publicTime;
    private String category;
    /**
     * createdTime, syncTime and updateTime are Object, while publicTime and endTime are String, so
     * the time fields do not share one type.
     */
    private Object createdTime;
    private Object creater;
    private String endTime;
    private Object newsType;
    private Object hot;
    private Object recommend;
    private Object deleted;
    private Object fileUrl;
    private Object syncTime;
    private Object updateTime;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTitlePic() {
        return titlePic;
    }

    public void setTitlePic(Object titlePic) {
        this.titlePic = titlePic;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getAppContent() {
        return appContent;
    }

    public void setAppContent(Object appContent) {
        this.appContent = appContent;
    }

    public Object getAuthor() {
        return author;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public Object getSource() {
        return source;
    }

    public void setSource(Object source) {
        this.source = source;
    }

    public String getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(String publicTime) {
        this.publicTime = publicTime;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Object getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(Object createdTime) {
        this.createdTime = createdTime;
    }

    public Object getCreater() {
        return creater;
    }

    public void setCreater(Object creater) {
        this.creater = creater;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Object getNewsType() {
        return newsType;
    }

    public void setNewsType(Object newsType) {
        this.newsType = newsType;
    }

    public Object getHot() {
        return hot;
    }

    public void setHot(Object hot) {
        this.hot = hot;
    }

    public Object getRecommend() {
        return recommend;
    }

    public void setRecommend(Object recommend) {
        this.recommend = recommend;
    }

    public Object getDeleted() {
        return deleted;
    }

    public void setDeleted(Object deleted) {
        this.deleted = deleted;
    }

    public Object getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(Object fileUrl) {
        this.fileUrl = fileUrl;
    }

    public Object getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(Object syncTime) {
        this.syncTime = syncTime;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Supplies the banner caption by calling getTitle, so a null title gives a null caption.
     */
    @Override
    public String getXBannerTitle() {
        return getTitle();
    }

    /**
     * Always returns null, so this bean offers the banner no image URL even when titlePic or
     * fileUrl is set.
     */
    @Override
    public Object getXBannerUrl() {
        return null;
    }



}
