/*
 * Supplies the shared UIHelper to a Kotlin lazy delegate: invoking this single no-argument
 * function object returns the instance held by UIHelper.Holder.
 */
package com.callarex.jrkd.util;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LazyUIHelperInitializer extends Lambda<UIHelper> implements Function0<UIHelper> {
    public static final LazyUIHelperInitializer INSTANCE = new LazyUIHelperInitializer();

    @Override
    public final UIHelper invoke() {
        return UIHelper.Holder.INSTANCE.getUiHelper();
    }

    LazyUIHelperInitializer() {
        super(0);
    }
}
