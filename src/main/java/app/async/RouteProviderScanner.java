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

import o4.x_2;

import t0.C_2;
import t0.W_2;
import t0.z_2;

/**
 * The two constructors serve different jobs and fill the untyped fields differently. Each method
 * casts the fields to the types its own constructor stored, so mixing them throws
 * ClassCastException.
 */
public final class RouteProviderScanner {
    public final Serializable store;
    public final Object tag;
    public Object refresher;
    public final Object host;
    public final Object listener;
    public final Object data;
    public Object packageManager;
    public boolean enabled;

    public RouteProviderScanner(Context context, t0.d_2 provider) {
        this.store = new ArrayList<>();
        this.tag = (Runnable) this::scan;
        this.refresher = new x_2(5, this);
        this.host = context;
        this.listener = provider;
        this.data = new Handler();
        this.packageManager = context.getPackageManager();
    }

    /**
     * enabled is false and packageManager stays null here, so scan() returns immediately for this
     * instance.
     */
    public RouteProviderScanner(AssetManager assets, Executor executor, ResultCallback callback, String tag, File source) {
        this.enabled = false;
        this.host = executor;
        this.listener = callback;
        this.tag = tag;
        this.store = source;

        byte[] determinedData = null;
        int apiLevel = Build.VERSION.SDK_INT;
        // Levels 24 and 25 share one table, 28 to 30 share another, and everything from 31 up uses
        // forSdk31. Below 24, data stays null.
        if (apiLevel >= android.os.Build.VERSION_CODES.N) {
            if (apiLevel >= 31) {
                determinedData = VersionBytes.forSdk31;
            } else {
                switch (apiLevel) {
                    case 24:
                    case 25:
                        determinedData = VersionBytes.forSdk24;
                        break;
                    case 26:
                        determinedData = VersionBytes.forSdk26;
                        break;
                    case 27:
                        determinedData = VersionBytes.forSdk27;
                        break;
                    case 28:
                    case 29:
                    case 30:
                        determinedData = VersionBytes.forSdk28;
                        break;
                }
            }
        }
        this.data = determinedData;
    }

    /**
     * Returns null instead of throwing when the asset cannot be opened as a descriptor. A message
     * mentioning "compressed" is reported as a diagnostic first.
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

    /**
     * The result reaches the listener on the executor's thread, not the caller's.
     */
    public void postResult(int resultCode, Serializable extra) {
        DeferredAction action = new DeferredAction(resultCode, 0, this, extra);
        ((Executor) host).execute(action);
    }

    public void scan() {
        if (!this.enabled) return;

        List<ServiceInfo> list1 = new ArrayList<>();
        int i = Build.VERSION.SDK_INT;
        PackageManager packageManager = (PackageManager) this.packageManager;
        // Only API 30 and up collects MediaRoute2 provider services. Below that the list stays
        // empty and nothing is skipped for it.
        if (i >= 30) {
            Intent intent = new Intent("android.media.MediaRoute2ProviderService");
            List<ResolveInfo> providers = packageManager.queryIntentServices(intent, 0);
            ArrayList<ServiceInfo> providerInfos = new ArrayList<>();
            for (ResolveInfo info : providers) {
                providerInfos.add(info.serviceInfo);
            }
            list1 = providerInfos;
        }

        Intent intent = new Intent("android.media.MediaRouteProviderService");
        List<ResolveInfo> resolveInfos = packageManager.queryIntentServices(intent, 0);

        ArrayList<W_2> routers = (ArrayList<W_2>) this.store;
        // Invariant: routers[0, insertIndex) holds the providers found in this scan, in query
        // order. Entries at or beyond insertIndex have not been matched yet.
        int insertIndex = 0;
        for (ResolveInfo resolveInfo : resolveInfos) {
            ServiceInfo serviceInfo = resolveInfo.serviceInfo;
            if (serviceInfo == null) continue;

            // When C_2.c is set and its o flag is true, a service that also appears in the API 30+
            // list is left out.
            if (C_2.c != null && C_2.c().o) {
                boolean isMandatory = false;
                if (!list1.isEmpty()) {
                    Iterator<ServiceInfo> iter = list1.iterator();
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
                W_2 router = routers.get(k);
                ComponentName cn = router.i;
                if (cn.getPackageName().equals(pkgName) && cn.getClassName().equals(svcName)) {
                    matchIdx = k;
                    break;
                }
            }

            W_2 route;
            int l;

            if (matchIdx < 0) {
                ComponentName cn = new ComponentName(serviceInfo.packageName, serviceInfo.name);
                Context ctx = (Context) this.host;
                route = new W_2(ctx, cn);
                route.p = new E1.l_2(this, route);
                // m() runs only when l flips, so repeated scans do not call it again for the same
                // router.
                if (!route.l) {
                    route.l = true;
                    route.m();
                }
                int newIdx = insertIndex;
                insertIndex = newIdx + 1;
                routers.add(newIdx, route);
                t0.d_2 provider = (t0.d_2) this.listener;
                provider.a(route, false);
            } else {
                // A match below insertIndex was already placed earlier in this scan (a duplicate
                // resolve entry), so it is skipped.
                if (matchIdx < insertIndex) continue;

                route = routers.get(matchIdx);
                if (!route.l) {
                    route.l = true;
                    route.m();
                }

                if (route.n == null) {
                    boolean hasData = false;
                    if (route.l) {
                        if (!(route.e == null && route.k.isEmpty())) {
                            hasData = true;
                        }
                    }
                    if (hasData) {
                        route.l();
                        route.i();
                    }
                }
                l = insertIndex++;
                // The swap moves the match into the found section. The displaced router goes to
                // matchIdx, still beyond insertIndex.
                Collections.swap(routers, matchIdx, l);
            }
        }

        // Whatever is left past insertIndex was not seen in this scan. It is removed from the end
        // backwards, so the lower indices stay valid.
        if (insertIndex < routers.size()) {
            for (int l = routers.size() - 1; l >= insertIndex; l--) {
                W_2 removed = routers.get(l);
                t0.d_2 provider = (t0.d_2) this.listener;
                z_2 providerData = provider.d(removed);
                if (providerData != null) {
                    C_2.b();
                    removed.d = null;
                    removed.h(null);
                    provider.k(providerData, null);
                    provider.a.b(514, providerData);
                    provider.j.remove(providerData);
                }
                routers.remove(removed);
                removed.p = null;
                if (removed.l) {
                    removed.l = false;
                    removed.m();
                }
            }
        }
    }
}
