/*
 * Serves two separate jobs, chosen by constructor. With a Context and a GlobalMediaRouter, it
 * keeps an ordered list of RegisteredMediaRouteProvider objects in store. On each scan while
 * enabled is true, it matches that list against the services the PackageManager resolves: new ones
 * are bound, idle ones rebound and vanished ones torn down, and every change is reported to the
 * router. With assets, an executor and a ResultCallback, it holds SDK-specific version bytes,
 * opens assets as streams and posts result codes to the callback through the executor. The Object
 * and Serializable fields hold different kinds of value in each mode.
 */
package app.async;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;

import media.ControllerCallback;
import media.GlobalMediaRouter;
import media.MediaRouter;
import media.ProviderInfo;
import media.RegisteredMediaRouteProvider;

public final class RouteProviderScanner {
    public final Serializable store;
    public final Object tag;
    public Object refresher;
    public final Object host;
    public final Object listener;
    public final Object data;
    public Object packageManager;
    /**
     * Defaults to false, so scan does nothing until a caller sets it.
     */
    public boolean enabled;

    public RouteProviderScanner(Context context, GlobalMediaRouter provider) {
        this.store = new ArrayList<>();
        // Stores scan as a reusable Runnable.
        this.tag = (Runnable) this::scan;
        this.refresher = new ScanPackagesReceiver(this);
        this.host = context;
        this.listener = provider;
        this.data = new Handler();
        this.packageManager = context.getPackageManager();
    }

    public RouteProviderScanner(AssetManager assets, Executor executor, ResultCallback callback, String tag, File source) {
        this.enabled = false;
        this.host = executor;
        this.listener = callback;
        this.tag = tag;
        this.store = source;

        // Picks the VersionBytes array for the running SDK; every level from N up gets one, and
        // below N data stays null.
        byte[] determinedData = null;
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= android.os.Build.VERSION_CODES.N) {
            if (apiLevel >= Build.VERSION_CODES.S) {
                determinedData = VersionBytes.forSdk31;
            } else {
                switch (apiLevel) {
                    case Build.VERSION_CODES.N:
                    case Build.VERSION_CODES.N_MR1:
                        determinedData = VersionBytes.forSdk24;
                        break;
                    case Build.VERSION_CODES.O:
                        determinedData = VersionBytes.forSdk26;
                        break;
                    case Build.VERSION_CODES.O_MR1:
                        determinedData = VersionBytes.forSdk27;
                        break;
                    case Build.VERSION_CODES.P:
                    case Build.VERSION_CODES.Q:
                    case Build.VERSION_CODES.R:
                        determinedData = VersionBytes.forSdk28;
                        break;
                }
            }
        }
        this.data = determinedData;
    }

    /**
     * Returns null rather than throwing when the asset is missing, and calls onDiagnostic first if
     * the failure message mentions compression. Other IOExceptions pass through to the caller.
     */
    public FileInputStream openInputStream(AssetManager assets, String name) throws IOException {
        try {
            AssetFileDescriptor fd = assets.openFd(name);
            return fd.createInputStream();
        } catch (FileNotFoundException e) {
            String msg = e.getMessage();
            if (msg != null && msg.contains("compressed")) {
                ((ResultCallback) this.listener).onDiagnostic();
            }
            return null;
        }
    }

    public void postResult(int resultCode, Serializable extra) {
        // The result code rides in the index slot, and kind 0 makes the action call
        // listener.onInstallResult on the executor's thread.
        DeferredAction action = new DeferredAction(resultCode, 0, this, extra);
        ((Executor) host).execute(action);
    }

    public void scan() {
        if (!this.enabled) return;

        List<ServiceInfo> mediaRoute2Services = new ArrayList<>();
        PackageManager packageManager = (PackageManager) this.packageManager;
        // MediaRoute2 provider services are queried only from API 30; below that the list stays
        // empty and nothing is skipped because of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent("android.media.MediaRoute2ProviderService");
            List<ResolveInfo> providers = packageManager.queryIntentServices(intent, 0);
            ArrayList<ServiceInfo> providerInfos = new ArrayList<>();
            for (ResolveInfo info : providers) {
                providerInfos.add(info.serviceInfo);
            }
            mediaRoute2Services = providerInfos;
        }

        Intent intent = new Intent("android.media.MediaRouteProviderService");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);

        ArrayList<RegisteredMediaRouteProvider> routers = (ArrayList<RegisteredMediaRouteProvider>) this.store;
        // insertIndex splits routers: entries before it were found in this scan, entries at or
        // after it are not yet seen. For example, with routers [A, B, C] and query results [C, D],
        // C is swapped to the front giving [C, B, A]. D is then inserted at 1 giving [C, D, B, A],
        // and B and A are removed at the end.
        int insertIndex = 0;
        for (ResolveInfo resolveInfo : resolveInfos) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo == null) continue;

            // When the global router is set and routes go through MediaRoute2, a service that also
            // appears in the API 30+ list is left out.
            if (MediaRouter.globalRouter != null && MediaRouter.getGlobalRouter().mediaTransferEnabled) {
                boolean isMandatory = false;
                if (!mediaRoute2Services.isEmpty()) {
                    Iterator<ServiceInfo> iter = mediaRoute2Services.iterator();
                    while (true) {
                        if (!iter.hasNext()) {
                            break;
                        }
                        ServiceInfo mandatoryService = iter.next();
                        if (serviceInfo.packageName.equals(mandatoryService.packageName) &&
                            serviceInfo.name.equals(mandatoryService.name)) {
                            isMandatory = true;
                            break;
                        }
                    }
                }
                if (isMandatory) continue;
            }

            String pkgName = serviceInfo.packageName;
            String svcName = serviceInfo.name;
            int matchIdx = -1;

            for (int k = 0; k < routers.size(); k++) {
                RegisteredMediaRouteProvider router = routers.get(k);
                ComponentName cn = router.componentName;
                if (cn.getPackageName().equals(pkgName) && cn.getClassName().equals(svcName)) {
                    matchIdx = k;
                    break;
                }
            }

            RegisteredMediaRouteProvider route;

            if (matchIdx < 0) {
                ComponentName cn = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                Context ctx = (Context) this.host;
                route = new RegisteredMediaRouteProvider(ctx, cn);
                route.controllerCallback = new ControllerCallback(this, route);
                // updateBinding() runs only when started flips, so repeated scans do not call it again
                // for the same router.
                if (!route.started) {
                    route.started = true;
                    route.updateBinding();
                }
                // A new provider goes in at insertIndex so it lands in the found region, and the
                // router learns of it straight away.
                routers.add(insertIndex++, route);
                GlobalMediaRouter provider = (GlobalMediaRouter) this.listener;
                provider.addProvider(route, false);
            } else {
                // A match before insertIndex was already placed in this scan, so a service listed
                // twice is handled once.
                if (matchIdx < insertIndex) continue;

                route = routers.get(matchIdx);
                if (!route.started) {
                    route.started = true;
                    route.updateBinding();
                }

                // started is always true after the step above, so a rebind happens when there is
                // no active connection and either a discovery request or controller connections
                // exist.
                if (route.activeConnection == null) {
                    boolean hasData = false;
                    if (route.started) {
                        if (!(route.discoveryRequest == null && route.controllerConnections.isEmpty())) {
                            hasData = true;
                        }
                    }
                    if (hasData) {
                        route.unbind();
                        route.bind();
                    }
                }
                // The swap moves the matched provider into the found region and pushes whatever
                // sat there to the unseen side.
                Collections.swap(routers, matchIdx, insertIndex++);
            }
        }

        if (insertIndex < routers.size()) {
            // Everything from insertIndex on was not found by this scan; removal runs from the end
            // so the indices still to visit stay valid.
            for (int l = routers.size() - 1; l >= insertIndex; l--) {
                RegisteredMediaRouteProvider removed = routers.get(l);
                GlobalMediaRouter provider = (GlobalMediaRouter) this.listener;
                ProviderInfo providerData = provider.findProviderInfo(removed);
                if (providerData != null) {
                    // If the router knows this provider, its descriptor and contents are cleared
                    // and a message is posted before it is dropped from the router's list.
                    MediaRouter.checkCallingThread();
                    removed.callback = null;
                    removed.setDescriptor(null);
                    provider.updateProviderContents(providerData, null);
                    provider.callbackHandler.post(514, providerData);
                    provider.providers.remove(providerData);
                }
                routers.remove(removed);
                removed.controllerCallback = null;
                // Clearing started and calling updateBinding mirrors the start done when the
                // provider was added.
                if (removed.started) {
                    removed.started = false;
                    removed.updateBinding();
                }
            }
        }
    }
}
