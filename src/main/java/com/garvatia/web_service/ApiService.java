/*
 * Declares a Retrofit service in which each call returns an RxJava Observable wrapping the raw
 * Response with a Gson JsonObject body, so callers can check the HTTP status as well as the JSON.
 * Three calls share one relative path and differ only in the query parameters they send. The
 * fourth call takes a complete URL at call time.
 */
package com.garvatia.web_service;

import com.google.gson.JsonObject;

import retrofit2.Response;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

import io.reactivex.Observable;

public interface ApiService {

    public static final String APP_BASE_URL = "https://api.example/RIA/";

    public static final String GET_HOME_DATA = "grid.php";

    public static final String GET_FEATURED = "grid.php";

    public static final Companion COMPANION = Companion.INSTANCE;

    /**
     * Holds the same three constants as the interface, with the same values, reached through the
     * single INSTANCE. Changing a value means editing both copies.
     */
    public static final class Companion {
        private Companion() {
        }

        public static final java.lang.String APP_BASE_URL = "https://api.example/RIA/";

        public static final java.lang.String GET_FEATURED = "grid.php";

        public static final java.lang.String GET_HOME_DATA = "grid.php";

        static final com.garvatia.web_service.ApiService.Companion INSTANCE = new Companion();
    }

    /**
     * Resolved against APP_BASE_URL, so the request goes to grid.php under that base. Retrofit
     * leaves out any query parameter whose argument is null.
     */
    @GET(GET_HOME_DATA)
    Observable<Response<JsonObject>> getFood(@Query(value = "page") String page, @Query(value = "type") String type, @Query(value = "lang") String lang, @Query(value = "appname") String appname);

    @GET(GET_FEATURED)
    Observable<Response<JsonObject>> getFoodData(@Query(value = "page") String page, @Query(value = "type") String type, @Query(value = "lang") String lang, @Query(value = "appname") String appname, @Query(value = "android") String android, @Query(value = "n2021") String n2021);

    @GET(GET_FEATURED)
    Observable<Response<JsonObject>> getFoodDataPremium(@Query(value = "page") String page, @Query(value = "type") String type, @Query(value = "lang") String lang, @Query(value = "appname") String appname, @Query(value = "data") String data, @Query(value = "datanew") String datanew, @Query(value = "android") String android, @Query(value = "n2021") String n2021);



    @GET
    Observable<Response<JsonObject>> getMainHomeData(@Url String url);

}
