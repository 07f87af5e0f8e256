/*
 * Bridges Glide's generated-module hook to the app's own module. Each option, component and
 * manifest-parsing choice is delegated to one GlobalGlideModule that this object holds for its
 * whole life.
 */
package com.bumptech.glide;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.prinotia.thermometer.GlideRequests;
import com.prinotia.thermometer.GlobalGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * The app module Glide looks up by this name (what Glide's annotation processor would write): it
 * applies GlobalGlideModule and makes every RequestManager a GlideRequests.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final GlobalGlideModule appGlideModule = new GlobalGlideModule();

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no module class is left out.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // The constructor reference is the factory, so Glide builds each request manager by
        // calling GlideRequests' constructor with the arguments the factory receives.
        return GlideRequests::new;
    }
}
