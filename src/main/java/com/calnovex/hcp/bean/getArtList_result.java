/*
 * Holds the parsed article-list answer: a status code plus a list of entries. Each entry carries a
 * title, the URL of its page, and a list of picture URLs.
 */
package com.calnovex.hcp.bean;

import java.util.List;

/** The article API's answer: {"code":2000,"data":[...]}. */
public class getArtList_result {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content_url;
        /**
         * A list rather than one URL, so an entry may carry several pictures or none, and readers
         * should check its size before taking the first.
         */
        private List<String> thumbnail;

        public String getTitle() {
            return title;
        }

        public String getContent_url() {
            return content_url;
        }

        public List<String> getThumbnail() {
            return thumbnail;
        }
    }
}
