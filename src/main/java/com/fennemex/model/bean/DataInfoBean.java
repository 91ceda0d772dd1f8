/*
 * Holds the user profile reply's avatar link, nickname, sex, phone and email, all as text. It has
 * getters only, so its values come solely from parsing.
 */
package com.fennemex.model.bean;

/**
 * Response of the user profile request. Field names keep the response's snake_case keys.
 */
public class DataInfoBean {
    /**
     * Keyed header_img_url here, while the login reply keys the avatar as head_img_url.
     */
    private String header_img_url;
    private String nick_name;
    /**
     * sex is text; the profile screen parses it as an int (1 male, 0 female).
     */
    private String sex;
    private String mobile;
    private String email;

    public String getHeader_img_url() {
        return header_img_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getSex() {
        return sex;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }
}
