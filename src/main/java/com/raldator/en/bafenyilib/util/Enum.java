package com.raldator.en.bafenyilib.util;

public class Enum {

    public enum ShowUpdateType {
        ShowUpdateTypeNone, ShowUpdateTypeUpdate, ShowUpdateTypeForceUpdate
    }

    public enum UrlType {
        UrlTypeFeedBack, UrlTypeMoreApp, UrlTypeUserAgreement, UrlTypePrivacy
    }

    /**
     * Which promo window BFYActiveWindow asks for: none, the rate window or the share window.
     */
    public enum ShowActiveWindowType {
        ShowActiveWindowTypeNone, ShowActiveWindowTypeScore, ShowActiveWindowTypeShare
    }
}
