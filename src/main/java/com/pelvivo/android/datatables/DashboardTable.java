package com.pelvivo.android.datatables;

/** One dashboard of the server: its name in requests, the name shown, and its product. */
public class DashboardTable {
    private final Product product;
    private final String dashboardName;
    private final String displayName;
    private final String description;

    public DashboardTable(Product product, String dashboardName, String displayName, String description) {
        this.product = product;
        this.dashboardName = dashboardName;
        this.displayName = displayName;
        this.description = description;
    }

    public Product getProduct() { return product; }

    public String getDashboardName() { return dashboardName; }

    public String getDisplayName() { return displayName; }
}
