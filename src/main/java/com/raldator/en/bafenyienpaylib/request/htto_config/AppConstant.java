/*
 * Holds the base server address string as a public constant.
 */
package com.raldator.en.bafenyienpaylib.request.htto_config;

public class AppConstant {
    public static final String Service_DOMAIN = "https://api.paymentsvc.example/";//正式服务器地址、线上服务器地址

}
