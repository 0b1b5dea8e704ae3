package melmelin.com.shop.models;

import java.io.Serializable;

/**
 * Serializable set of user profile Strings: name, sex, mobile, head image, password, registration
 * id and the unionid and openid identifiers.
 */
public class LandUserInfo implements Serializable {

    public String username;
    public String sex;
    public String mobile;
    public String user_head;
    public String passsword;
    public String registrationid;
    public String unionid;
    public String openid;

}
