// Stand-in for xUtils3's ViewInjector (x.view()): xUtils fills fields marked @ViewInject and wires methods marked
// @Event; no class of this app marks any (it finds its views itself), so there is nothing to fill.
package org.xutils;

import android.view.View;

public final class ViewInjector {

    static final ViewInjector INSTANCE = new ViewInjector();

    private ViewInjector() {
    }

    public void inject(View view) {
    }

    public void inject(Object handler, View view) {
    }
}
