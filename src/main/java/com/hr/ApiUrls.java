/*
 * Builds the full endpoint URLs for app settings and the advertisement list by appending paths to
 * the base URL held in APPAplication.
 */
package com.hr;

public class ApiUrls
{
    public final static String apiBaseUrl = APPAplication.apiBaseUrl;

    public final static String appSettingsUrl = apiBaseUrl + "AppSettings";

    public final static String advertisementListUrl = apiBaseUrl + "Advertisement/AdvertisementList";
}
