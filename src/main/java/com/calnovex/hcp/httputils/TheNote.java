/*
 * Fixed values for the two web services the app calls: the train service's key and the article
 * endpoint.
 */
package com.calnovex.hcp.httputils;

public class TheNote {
    /** The key of the train API (api.jisuapi.com); the user puts in their own. */
    public static final String APP_KEY = "";
    /** The app's own article API: a form POST with cateId. */
    public static final String getArtList = "https://hcp.calnovex.com/api/article/getArtList";
}
