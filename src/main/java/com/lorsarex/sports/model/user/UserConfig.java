package com.lorsarex.sports.model.user;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户配置：键值对列表（如 WALK_STEP_LENGTH / RUN_STEP_LENGTH），keys 与 values 按下标对应。
 */
public class UserConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<String> keys = new ArrayList<String>();

    private ArrayList<String> values = new ArrayList<String>();

    public ArrayList<String> getKeys() {
        return keys;
    }

    public void setKeys(ArrayList<String> keys) {
        this.keys = keys;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
