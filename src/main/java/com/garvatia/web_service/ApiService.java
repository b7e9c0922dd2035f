package com.garvatia.web_service;

import com.google.gson.n_2;

import ge.t_2;

import ke.f_2;
import ke.y_2;

import ub.i_2;

public interface ApiService {

    public static final String APP_BASE_URL = "https://api.example/RIA/";

    /**
     * Same path as GET_FEATURED, so getFood and both getFoodData variants reach one endpoint and
     * differ only in the named arguments they send.
     */
    public static final String GET_HOME_DATA = "grid.php";

    public static final String GET_FEATURED = "grid.php";

    public static final Companion Companion_2 = Companion.INSTANCE;

    public static final class Companion {
        private Companion() {
        }

        /**
         * Mirrors the interface constants above; keep both copies equal when changing a path.
         */
        public static final java.lang.String APP_BASE_URL = "https://api.example/RIA/";

        public static final java.lang.String GET_FEATURED = "grid.php";

        public static final java.lang.String GET_HOME_DATA = "grid.php";

        static final com.garvatia.web_service.ApiService.Companion INSTANCE = new Companion();
    }

    @f_2(GET_HOME_DATA)
    i_2<t_2<n_2>> getFood(@ke.t_2(value = "page") String page, @ke.t_2(value = "type") String type, @ke.t_2(value = "lang") String lang, @ke.t_2(value = "appname") String appname);

    @f_2(GET_FEATURED)
    i_2<t_2<n_2>> getFoodData(@ke.t_2(value = "page") String page, @ke.t_2(value = "type") String type, @ke.t_2(value = "lang") String lang, @ke.t_2(value = "appname") String appname, @ke.t_2(value = "android") String android, @ke.t_2(value = "n2021") String n2021);

    @f_2(GET_FEATURED)
    i_2<t_2<n_2>> getFoodDataPremium(@ke.t_2(value = "page") String page, @ke.t_2(value = "type") String type, @ke.t_2(value = "lang") String lang, @ke.t_2(value = "appname") String appname, @ke.t_2(value = "data") String data, @ke.t_2(value = "datanew") String datanew, @ke.t_2(value = "android") String android, @ke.t_2(value = "n2021") String n2021);



    /**
     * No path in the annotation; url is the only argument, unlike the other calls.
     */
    @f_2
    i_2<t_2<n_2>> getMainHomeData(@y_2 String url);

}
