// Stand-in for UMeng share's com.umeng.socialize.Config (not served here): share settings.
package com.umeng.socialize;

public class Config {
    /** Mini-programs are shared as their preview version. */
    public static boolean isMiniPreView;

    public static void setMiniPreView() {
        isMiniPreView = true;
    }
}
