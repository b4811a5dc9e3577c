package com.pelvivo.android.datatables;

/** A product of the server whose dashboards are shown (its type, such as NCM, and display name). */
public class Product {
    private final String productType;
    private final String displayName;

    public Product(String productType, String displayName) {
        this.productType = productType;
        this.displayName = displayName;
    }

    public String getProductType() { return productType; }

    public String getDisplayName() { return displayName; }
}
