/*
 * A local HttpServer answers every request with JSON that echoes the raw request URI. The test
 * builds ApiService through Retrofit against that server's /RIA/ base. Each interface method is
 * called synchronously, and its URI is compared with the expected path and query order. The server
 * is created per test and stopped after it.
 */
package com.garvatia.web_service;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Each call through Retrofit reaches a local server with its path and query, and returns its JSON. */
public class ApiServiceTest {

    HttpServer server;
    ApiService api;
    String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when base is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            JsonObject answer = new JsonObject();
            // getRequestURI keeps the path and query as sent, which is what the assertions
            // compare.
            answer.addProperty("request", exchange.getRequestURI().toString());
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Retrofit requires the base URL to end in a slash, so relative paths such as grid.php
        // resolve under /RIA/.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/RIA/";
        api = new Retrofit.Builder().baseUrl(base).addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).build().create(ApiService.class);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static String request(Response<JsonObject> response) {
        assertEquals(200, response.code());
        // Gson converts the body to a JsonObject, from which the echoed URI is read.
        return response.body().get("request").getAsString();
    }

    @Test
    public void eachCallReachesItsPathWithItsParameters() {
        // blockingFirst waits for the first emission of the call's Observable, so each request
        // completes before its assertion.
        assertEquals("/RIA/grid.php?page=1&type=dessert&lang=en&appname=cakes",
                request(api.getFood("1", "dessert", "en", "cakes").blockingFirst()));
        assertEquals("/RIA/grid.php?page=2&type=featured&lang=fr&appname=cakes&android=1&n2021=yes",
                request(api.getFoodData("2", "featured", "fr", "cakes", "1", "yes").blockingFirst()));
        assertEquals("/RIA/grid.php?page=3&type=premium&lang=en&appname=cakes&data=d&datanew=dn&android=1&n2021=yes",
                request(api.getFoodDataPremium("3", "premium", "en", "cakes", "d", "dn", "1", "yes").blockingFirst()));
        assertEquals("/home.json?v=2", request(api.getMainHomeData(base.replace("RIA/", "home.json?v=2")).blockingFirst()));
    }
}
