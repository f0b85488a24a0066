package app.config;

import code.name.tingzaobaocom.network.DomainManager;

/** Where the app's own service pages live: the service domain named by the domain config. */
public final class ApiConfig {
    private ApiConfig() {
    }

    public static String baseUrl() {
        DomainManager manager = DomainManager.getInstance();
        String domain = manager == null ? null : manager.get("service_domain");
        return domain != null ? domain : "https://www.service.example";
    }
}
