/*
 * Declares an operating system by name and version, with shared string constants for common OS
 * names and for the default name and version.
 */
package com.hp.mvisor.misc.endpoint;

import java.io.Serializable;

public interface NodeOS extends Serializable {

    public static final String IOS = "IOS";

    public static final String ANDROID = "Android";

    public static final String MAC = "Mac";

    public static final String MAC_10_X = "10 X";

    public static final String WINDOWS = "Windows";

    public static final String DEFAULT_VERSION = "Unknown";

    public static final String DEFAULT_NAME = "Unknown";
    
    public String version();

    public String name();

}
