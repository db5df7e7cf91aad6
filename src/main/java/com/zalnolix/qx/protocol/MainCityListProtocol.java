/*
 * City names sit in data; success is private with no accessor.
 */
package com.zalnolix.qx.protocol;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市列表
 */
public class MainCityListProtocol implements Serializable {

    private boolean success;
    public ArrayList<String> data;
}
