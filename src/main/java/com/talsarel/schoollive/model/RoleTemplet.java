/*
 * Holds a user role's template and role names and ids; toString shows templet_name.
 */
package com.talsarel.schoollive.model;

/**
 * 用户角色
 */
public class RoleTemplet {

    public String templet_name;

    /**
     * 用户对应在服务器的角色id
     */
    public String templet_id;

    public String roleCode;

    public String roleName;

    @Override
    public String toString() {
        return templet_name;
    }
}
