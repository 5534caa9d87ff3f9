package com.talsarel.schoollive.model;

/**
 * Holds one device's connection settings as plain strings: addresses, port, transport, encryption
 * mode, type and login credentials.
 */
public class DeviceInfo {
    public String DevcieUsername;

    public String stu_ip;

    public String ip;

    public String sched_time;

    public String vga_ip;

    public String device_name;

    public String DeviceCompany;

    public String tea_ip;

    public String id;
    public String DevicePwd;

    public String video_type_id;
    public String DeviceType;
    public String EncryptionMode;
    public String TransPort;
    public String DevicePort;
}
