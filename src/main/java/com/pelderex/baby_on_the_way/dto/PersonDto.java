/*
 * Builds a JSON body from content, email and the user id, which is stored under createdby, posts
 * it to the SaveSuggest service method, and returns the service's JSON reply.
 */
package com.pelderex.baby_on_the_way.dto;

import com.pelderex.baby_on_the_way.http.BabywayServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDto {

    private static final String METHOD_SQY_TO_US="SaveSuggest";

    public static JSONObject sayToUs(String content,String email,String userId){
        JSONObject object = new JSONObject();
        try {
            object.put("content",content);
            object.put("createdby",userId);
            object.put("email",email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return BabywayServiceRequest.postJson(METHOD_SQY_TO_US, object);
    }
}
