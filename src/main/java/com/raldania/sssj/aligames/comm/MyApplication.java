/*
 * Application class for the FG SDK base, leaving its third-party parameter hook empty.
 */
package com.raldania.sssj.aligames.comm;

import com.velritec.fgsdk.ui.FGApplication;

public class MyApplication extends FGApplication {
    @Override
    protected void initTPParams() {
    }
}
