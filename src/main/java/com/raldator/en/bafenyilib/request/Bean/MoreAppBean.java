package com.raldator.en.bafenyilib.request.Bean;

/**
 * One picture of the more-app banner.
 */
public class MoreAppBean {
    private String picUrl;

    public String getPicUrl() {
        return picUrl;
    }
}
