/*
 * Version-check payload; IsForce is a string that SplashActivity compares against "false".
 */
package com.hr.model;

import java.io.Serializable;

/**
 *  功能 :检查版本返回数据
 */
public class AppInfo implements Serializable {
    public String AppId;
    public String VersionNum;
    public String IsForce;
    public String AppType;
}
