/*
 * Ad entry from the ad list; SplashActivity only reads pictureAddress and AdvertisementLink.
 */
package com.hr.model;

import java.io.Serializable;

public class AdInfo implements Serializable{
    public String AdvertisementId;
    public String AdvertisementName;
    public String pictureAddress;
    public String AdvertisementLink;
}
