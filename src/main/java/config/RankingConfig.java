package config;

/** One ranking card: its name, icon, page url (comma-separated for several) and the ranking block's selector. */
public final class RankingConfig {
    public final String name;
    public final int iconRes;
    public final String url;
    public final String selector;

    public RankingConfig(String name, int iconRes, String url, String selector) {
        this.name = name;
        this.iconRes = iconRes;
        this.url = url;
        this.selector = selector;
    }
}
