/*
 * Collects a device and network snapshot as plain String fields that code fills through setters
 * and reads back through getters, with nothing in between. No field has an initial value, so each
 * reads as null until its setter runs. Setters may be called in any order, and nothing is checked,
 * trimmed or converted. The class implements Serializable with no custom hooks, so default Java
 * serialization writes every field, null ones included.
 */
package com.callarex.jrkd.net.request;

import java.io.Serializable;

public class UploadMobileInfo implements Serializable {
    private String openid ;                      //用户id
    private String mobileDeviceId;               //设备id
    private String mobileBrand;                 //手机品牌
    private String mobileModel;                 //手机型号
    /**
     * No format is enforced here: the setter keeps whatever String it gets, so null, empty text or
     * any layout can reach whoever reads this value.
     */
    private String mobileSubscriberId;
    private String mobileLineNumber;
    private String simOperatorName;             //运营商信息
    /**
     * This is one String, not a list, so the code that calls setMobileInstallAppList must turn the
     * app entries into text and choose the separator.
     */
    private String mobileInstallAppList;        //安装列表
    private String mobileProduct ;               //手机产品
    private String mobileNetworkType;            //网络类型
    /**
     * The value is held as text rather than a number, so its unit and format are whatever the
     * caller passes; nothing here parses or compares it.
     */
    private String mobileCPUFrequency ;
    private String mobileCPUModel;
    /**
     * Each Wi-Fi field has its own setter and none of them sets another, so any of the four can be
     * filled while the rest stay null.
     */
    private String mobileWifiSSID;
    private String mobileWifiBSSID;
    private String mobileWifiIpAddress;
    private String mobileWifiMacAddress;
    private String mobileBtName ;
    private String mobileBtMacAddress ;
    /**
     * Root status is text, not a boolean, so readers must compare strings instead of testing a
     * flag.
     */
    private String mobileIsRoot ;
    private String mobileip ;                   //手机IP地址
    private String mobilesystem;                //移动系统
    /**
     * This field is separate from mobileDeviceId; setting one never changes the other.
     */
    private String androidId ;

    /**
     * Every accessor below is a bare field read or write: a getter returns the stored reference
     * and a setter replaces it, so the last call for a field wins.
     */
    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMobileIsRoot() {
        return mobileIsRoot;
    }

    public void setMobileIsRoot(String mobileIsRoot) {
        this.mobileIsRoot = mobileIsRoot;
    }

    public String getMobileBtMacAddress() {
        return mobileBtMacAddress;
    }

    public void setMobileBtMacAddress(String mobileBtMacAddress) {
        this.mobileBtMacAddress = mobileBtMacAddress;
    }

    public String getMobileBtName() {
        return mobileBtName;
    }

    public void setMobileBtName(String mobileBtName) {
        this.mobileBtName = mobileBtName;
    }

    public String getMobileWifiMacAddress() {
        return mobileWifiMacAddress;
    }

    public void setMobileWifiMacAddress(String mobileWifiMacAddress) {
        this.mobileWifiMacAddress = mobileWifiMacAddress;
    }

    public String getMobileWifiIpAddress() {
        return mobileWifiIpAddress;
    }

    public void setMobileWifiIpAddress(String mobileWifiIpAddress) {
        this.mobileWifiIpAddress = mobileWifiIpAddress;
    }

    public String getMobileWifiSSID() {
        return mobileWifiSSID;
    }

    public void setMobileWifiSSID(String mobileWifiSSID) {
        this.mobileWifiSSID = mobileWifiSSID;
    }

    public String getMobileWifiBSSID() {
        return mobileWifiBSSID;
    }

    public void setMobileWifiBSSID(String mobileWifiBSSID) {
        this.mobileWifiBSSID = mobileWifiBSSID;
    }

    public String getMobileCPUModel() {
        return mobileCPUModel;
    }

    public void setMobileCPUModel(String mobileCPUModel) {
        this.mobileCPUModel = mobileCPUModel;
    }

    public String getMobileCPUFrequency() {
        return mobileCPUFrequency;
    }

    public void setMobileCPUFrequency(String mobileCPUFrequency) {
        this.mobileCPUFrequency = mobileCPUFrequency;
    }

    public String getMobileNetworkType() {
        return mobileNetworkType;
    }

    public void setMobileNetworkType(String mobileNetworkType) {
        this.mobileNetworkType = mobileNetworkType;
    }

    public String getMobileProduct() {
        return mobileProduct;
    }

    public void setMobileProduct(String mobileProduct) {
        this.mobileProduct = mobileProduct;
    }

    public String getMobileBrand() {
        return mobileBrand;
    }

    public void setMobileBrand(String mobileBrand) {
        this.mobileBrand = mobileBrand;
    }

    public String getMobileModel() {
        return mobileModel;
    }

    public void setMobileModel(String mobileModel) {
        this.mobileModel = mobileModel;
    }

    public String getMobileDeviceId() {
        return mobileDeviceId;
    }

    public void setMobileDeviceId(String mobileDeviceId) {
        this.mobileDeviceId = mobileDeviceId;
    }

    public String getMobileSubscriberId() {
        return mobileSubscriberId;
    }

    public void setMobileSubscriberId(String mobileSubscriberId) {
        this.mobileSubscriberId = mobileSubscriberId;
    }

    public String getMobileLineNumber() {
        return mobileLineNumber;
    }

    public void setMobileLineNumber(String mobileLineNumber) {
        this.mobileLineNumber = mobileLineNumber;
    }

    public String getSimOperatorName() {
        return simOperatorName;
    }

    public void setSimOperatorName(String simOperatorName) {
        this.simOperatorName = simOperatorName;
    }

    public String getMobileInstallAppList() {
        return mobileInstallAppList;
    }

    public void setMobileInstallAppList(String mobileInstallAppList) {
        this.mobileInstallAppList = mobileInstallAppList;
    }

    /**
     * The getter name keeps the field's lower-case ip, so bean tools that derive property names
     * from getters see mobileip, not mobileIp.
     */
    public String getMobileip() {
        return mobileip;
    }

    public void setMobileip(String mobileip) {
        this.mobileip = mobileip;
    }

    public String getMobilesystem() {
        return mobilesystem;
    }

    public void setMobilesystem(String mobilesystem) {
        this.mobilesystem = mobilesystem;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }
}
