// Stand-in for the native ad template's style holder (not served): default styles only.
package com.apps.lib.ads.nativead;

public class NativeTemplateStyle {
    private NativeTemplateStyle() {}

    public static class Builder {
        public NativeTemplateStyle build() {
            return new NativeTemplateStyle();
        }
    }
}
