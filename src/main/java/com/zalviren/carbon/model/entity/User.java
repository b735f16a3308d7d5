/*
 * Realm user profile holding names, email, info, address, bio, title, company and how the user
 * logs in, with getters but no setters.
 */
package com.zalviren.carbon.model.entity;

import com.zalviren.carbon.model.base.BaseEntity;

public class User extends BaseEntity {

    private String firstName;
    private String lastName;
    private String email;
    private String info;
    private String placeAddress;
    private String bio;
    private String title;
    private String company;
    private String loginType; // "email" or "google"

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    public String getInfo() {
        return info;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Returns the stored string as it is; nothing here limits it to the two values noted on the
     * field.
     */
    public String getLoginType() {
        return loginType;
    }
}
