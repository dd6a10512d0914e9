/*
 * Constants for a network helper: a user-agent string, a disk cache directory name, and disk and
 * memory cache sizes.
 */
package com.dradador.jl.common.utils.netroidUtil;

public class Const {

    public static final String USER_AGENT               = "netroid.cn";

    public static final String HTTP_DISK_CACHE_DIR_NAME = "netroid";
    /**
     * 50 * 1024 * 1024 = 52,428,800; the memory size below is 2 * 1024 * 1024 = 2,097,152.
     */
    public static final int HTTP_DISK_CACHE_SIZE        = 50 * 1024 * 1024;
    public static final int HTTP_MEMORY_CACHE_SIZE      = 2 * 1024 * 1024;

}
