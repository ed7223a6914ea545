/*
 * Callback interface notified with a category number when costs change.
 */
package com.pelderex.baby_on_the_way.dao;

public interface CostListener {
    void onChanged(int category);
}
