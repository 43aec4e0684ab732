/*
 * Extends DefaultMonitorConfig with a file name, which stays null until setFileName is called.
 */
package com.hp.mvisor.misc.config;

public class OfflineMonitorConfig extends DefaultMonitorConfig{

    private String fileName;
    public String fileName()
    {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
     
}
