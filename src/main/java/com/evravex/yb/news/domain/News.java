/*
 * Holds one news record as fourteen String properties, each read and written through a plain
 * getter and setter pair with no validation or conversion. The class implements Serializable, so a
 * whole record can be serialized as one object. Counts, dates and links are all kept as text, so
 * callers must parse them themselves.
 */
package com.evravex.yb.news.domain;

import java.io.Serializable;

/**
 * 新闻实体Bean
 */
public class News implements Serializable {


    /**
     * Fixed at 1, so serialized instances stay compatible only while the field layout is
     * unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String News_Uid;// 主键
    private String News_Title;// 新闻主题
    private String News_From;
    private String News_Publisher;
    private String News_Content;
    private String News_Type_Uid;
    /**
     * The counters here and below are Strings, not numbers, so a value such as "12" must be parsed
     * before any arithmetic, and a null or non-numeric value is stored as given.
     */
    private String News_Quote_Count;
    private String News_Good_Count;
    private String News_Normal_Count;
    private String News_Apply;
    private String News_Status;
    /**
     * The creation date is raw text with no format enforced by this class.
     */
    private String News_CreatDate;
    /**
     * The click count is also text, so incrementing it means parsing, adding and writing back a
     * new String.
     */
    private String News_ClicksCount;//点击次数
    private String News_Url;//网页链接
    /**
     * Getters return the stored reference as is, which may be null if no setter was called.
     */
    public String getNews_Uid() {
        return News_Uid;
    }

    public void setNews_Uid(String news_Uid) {
        News_Uid = news_Uid;
    }

    public String getNews_Title() {
        return News_Title;
    }

    public void setNews_Title(String news_Title) {
        News_Title = news_Title;
    }

    public String getNews_From() {
        return News_From;
    }

    public void setNews_From(String news_From) {
        News_From = news_From;
    }

    public String getNews_Publisher() {
        return News_Publisher;
    }

    public void setNews_Publisher(String news_Publisher) {
        News_Publisher = news_Publisher;
    }

    public String getNews_Content() {
        return News_Content;
    }

    public void setNews_Content(String news_Content) {
        News_Content = news_Content;
    }

    public String getNews_Type_Uid() {
        return News_Type_Uid;
    }

    public void setNews_Type_Uid(String news_Type_Uid) {
        News_Type_Uid = news_Type_Uid;
    }

    public String getNews_Quote_Count() {
        return News_Quote_Count;
    }

    public void setNews_Quote_Count(String news_Quote_Count) {
        News_Quote_Count = news_Quote_Count;
    }

    public String getNews_Good_Count() {
        return News_Good_Count;
    }

    public void setNews_Good_Count(String news_Good_Count) {
        News_Good_Count = news_Good_Count;
    }

    public String getNews_Normal_Count() {
        return News_Normal_Count;
    }

    public void setNews_Normal_Count(String news_Normal_Count) {
        News_Normal_Count = news_Normal_Count;
    }

    public String getNews_Apply() {
        return News_Apply;
    }

    public void setNews_Apply(String news_Apply) {
        News_Apply = news_Apply;
    }

    public String getNews_Status() {
        return News_Status;
    }

    public void setNews_Status(String news_Status) {
        News_Status = news_Status;
    }

    public String getNews_CreatDate() {
        return News_CreatDate;
    }

    public void setNews_CreatDate(String news_CreatDate) {
        News_CreatDate = news_CreatDate;
    }

    public String getNews_ClicksCount() {
        return News_ClicksCount;
    }

    public void setNews_ClicksCount(String news_ClicksCount) {
        News_ClicksCount = news_ClicksCount;
    }
    public String getNews_Url() {
        return News_Url;
    }

    public void setNews_Url(String news_Url) {
        News_Url = news_Url;
    }
}
