/*
 * Abstract base whose toJsonString turns any subclass instance into JSON through JsonUtils.toJson.
 * Its string constructor ignores the argument.
 */
package com.pelderex.baby_on_the_way.dto.event;

import com.json.util.JsonUtils;

public abstract class BaseExtendDto {

    public BaseExtendDto(){

    }

    public BaseExtendDto(String extendData){

    }

    public String toJsonString(){
        return JsonUtils.toJson(this);
    }
}
