package com.ie.dpsystems.webservice.Json;

import com.google.gson.Gson;

/**
 * Turns the app's DTOs into JSON and back.
 */
public class JsonWrapper {

    public static String ToJson(Object value) {
        // A new Gson for each call keeps no state between conversions.
        return new Gson().toJson(value);
    }

    public static <T> T FromJson(String json, Class<T> classOfT) {
        return new Gson().fromJson(json, classOfT);
    }
}
