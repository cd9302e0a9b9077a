/*
 * Holds seven device build strings, each written only through its own setter, with no getters and
 * no checks. Any field whose setter is never called stays null, and null or empty values are kept
 * as given.
 */
package com.welvivia.request;

/**
 * The device's build fields, sent with LowMemoryRequest.
 */
public class DeviceInfo {

    private String brand;
    private String device;
    private String display;
    private String hardware;
    private String manufacturer;
    private String model;
    private String product;

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setProduct(String product) {
        this.product = product;
    }
}
