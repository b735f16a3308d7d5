/*
 * Declares no bindings, so MeSubComponent adds nothing to what it inherits.
 */
package com.zalviren.carbon.dagger.controller.home.me;

import dagger.Module;

@Module
public class MeModule {
}
