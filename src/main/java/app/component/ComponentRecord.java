/*
 * Holds a browser service together with the component name it belongs to, both fixed at
 * construction.
 */
package app.component;

import android.content.ComponentName;
import android.content.Context;

import browser.BrowserService;

public class ComponentRecord {

    public final BrowserService cache;
    public final ComponentName component;

    public ComponentRecord(BrowserService cache, ComponentName component, Context context) {
        this.cache = cache;
        this.component = component;
    }

}
