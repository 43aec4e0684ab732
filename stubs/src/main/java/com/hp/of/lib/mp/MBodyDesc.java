/*
 * Stand-in for the controller's OpenFlow library, com.hp.of.lib.mp.MBodyDesc: a switch's
 * description, the reply to a DESC multipart request.
 */
package com.hp.of.lib.mp;

/**
 * The switch's manufacturer, hardware and software descriptions.
 */
public class MBodyDesc {

    private final String mfrDesc;
    private final String hwDesc;
    private final String swDesc;

    public MBodyDesc(String mfrDesc, String hwDesc, String swDesc) {
        this.mfrDesc = mfrDesc;
        this.hwDesc = hwDesc;
        this.swDesc = swDesc;
    }

    public String getMfrDesc() {
        return mfrDesc;
    }

    public String getHwDesc() {
        return hwDesc;
    }

    public String getSwDesc() {
        return swDesc;
    }
}
