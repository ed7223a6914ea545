/*
 * Holds two long timestamps, a float temperature and two photo lists. They can be filled from a
 * JSON string by parsing it into a temporary instance and copying each value across.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

import java.util.List;

/**
 * 授精
 */

public class InseminationExtendDto extends BaseExtendDto {
    private long menstruationtimestamp;                 //最后一次月经时间
    private long inseminationtimestamp;                 //授精时间
    private float temperature;                          //温度
    /**
     * Both lists are raw List, so this class does not fix their element type; the parser decides
     * it.
     */
    private List ovipositphotolist;  //排卵图
    private List bcmonitorphotolist;                    //BC监测图

    public InseminationExtendDto(){}

    /**
     * Null or empty extendData leaves both timestamps at 0, temperature at 0.0 and both lists
     * null. Otherwise the lists are taken by reference from the parsed object rather than copied,
     * and that object is dropped when the constructor returns.
     */
    public InseminationExtendDto(String extendData){
        super(extendData);
        if(!TextUtils.isEmpty(extendData)) {
            InseminationExtendDto dto = JsonUtils.parseObject(extendData,InseminationExtendDto.class);
            this.setMenstruationtimestamp(dto.getMenstruationtimestamp());
            this.setInseminationtimestamp(dto.getInseminationtimestamp());
            this.setTemperature(dto.getTemperature());
            this.setOvipositphotolist(dto.getOvipositphotolist());
            this.setBcmonitorphotolist(dto.getBcmonitorphotolist());
        }
    }

    public List getBcmonitorphotolist() {
        return bcmonitorphotolist;
    }

    public long getInseminationtimestamp() {
        return inseminationtimestamp;
    }

    public long getMenstruationtimestamp() {
        return menstruationtimestamp;
    }

    public List getOvipositphotolist() {
        return ovipositphotolist;
    }

    public float getTemperature() {
        return temperature;
    }

    public void setBcmonitorphotolist(List bcmonitorphotolist) {
        this.bcmonitorphotolist = bcmonitorphotolist;
    }

    public void setInseminationtimestamp(long inseminationtimestamp) {
        this.inseminationtimestamp = inseminationtimestamp;
    }

    public void setMenstruationtimestamp(long menstruationtimestamp) {
        this.menstruationtimestamp = menstruationtimestamp;
    }

    public void setOvipositphotolist(List ovipositphotolist) {
        this.ovipositphotolist = ovipositphotolist;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }
}
