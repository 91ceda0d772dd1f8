/*
 * Carries the reply shared by sign-in, sign-up, account binding, token refresh and password
 * change: the user, an id, two tokens and an error message.
 */
package com.fennemex.model.bean;

/**
 * Response of login, register, WeChat bind, token refresh and password change. sso_id appears
 * both at the top and in user; a user sso_id of -1 marks a failed sign-in.
 */
public class UserLoginBean {
    private UserBean user;
    /**
     * The top-level copy of the id; this int reads 0 when the key is absent.
     */
    private int sso_id;
    /**
     * access_token and refresh_token are text and stay null when the reply carries none.
     */
    private String access_token;
    private String refresh_token;
    private String error_message;

    public UserBean getUser() {
        return user;
    }

    public int getSso_id() {
        return sso_id;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getError_message() {
        return error_message;
    }

    public static class UserBean {
        private int sso_id;
        private String nick_name;
        /**
         * Keyed head_img_url here, unlike header_img_url in the profile reply.
         */
        private String head_img_url;
        private String mobile;
        /**
         * status above 0 means the profile has been filled in.
         */
        private int status;

        public int getSso_id() {
            return sso_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public String getMobile() {
            return mobile;
        }

        public int getStatus() {
            return status;
        }
    }
}
