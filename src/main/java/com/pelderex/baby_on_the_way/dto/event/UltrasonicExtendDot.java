/*
 * Holds a float intima value and left and right follicle lists, filled from a JSON string. It also
 * nests Diameter, a plain holder of two int diameters.
 */
package com.pelderex.baby_on_the_way.dto.event;

import android.text.TextUtils;

import com.json.util.JsonUtils;

import java.util.List;

/**
 * B超
 */

public class UltrasonicExtendDot extends BaseExtendDto {
    private float intima;               //内膜
    /**
     * These are raw lists, so this class does not fix their element type; the parser decides it.
     */
    private List leftfollicle;  //卵泡——左
    private List rightfollicle; //卵泡——右

    public UltrasonicExtendDot(){}

    /**
     * Relies on the implicit super() instead of super(extendData); both base constructors are
     * empty, so the result is the same. Null or empty input leaves intima 0.0 and both lists null.
     * Otherwise the lists are taken by reference from the parsed object.
     */
    public UltrasonicExtendDot(String extendData){
        if(!TextUtils.isEmpty(extendData)) {
            UltrasonicExtendDot dot = JsonUtils.parseObject(extendData,UltrasonicExtendDot.class);
            this.setIntima(dot.getIntima());
            this.setLeftfollicle(dot.getLeftfollicle());
            this.setRightfollicle(dot.getRightfollicle());
        }
    }

    public float getIntima() {
        return intima;
    }

    public List getLeftfollicle() {
        return leftfollicle;
    }

    public List getRightfollicle() {
        return rightfollicle;
    }

    public void setIntima(float intima) {
        this.intima = intima;
    }

    public void setLeftfollicle(List leftfollicle) {
        this.leftfollicle = leftfollicle;
    }

    public void setRightfollicle(List rightfollicle) {
        this.rightfollicle = rightfollicle;
    }

    /**
     * 直径
     */
    public static class Diameter {
        private int diameterx;              //直径X
        private int diametery;              //直径Y

        public int getDiameterx() {
            return diameterx;
        }

        public int getDiametery() {
            return diametery;
        }

        public void setDiameterx(int diameterx) {
            this.diameterx = diameterx;
        }

        public void setDiametery(int diametery) {
            this.diametery = diametery;
        }
    }
}
