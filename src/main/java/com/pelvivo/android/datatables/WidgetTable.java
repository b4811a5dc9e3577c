package com.pelvivo.android.datatables;

/** One widget of a dashboard, as the widget list of the server describes it. */
public class WidgetTable {
    private final DashboardTable dashBoard;
    private final String id, desc, name, colID, widgetID, type, widgetUniqueName;

    public WidgetTable(DashboardTable dashBoard, String id, String desc, String name, String colID,
                       String widgetID, String type, String widgetUniqueName) {
        this.dashBoard = dashBoard;
        this.id = id;
        this.desc = desc;
        this.name = name;
        this.colID = colID;
        this.widgetID = widgetID;
        this.type = type;
        this.widgetUniqueName = widgetUniqueName;
    }

    public DashboardTable getDashBoard() { return dashBoard; }

    public String getId() { return id; }

    public String getName() { return name; }

    public String getType() { return type; }

    public String getWidgetUniqueName() { return widgetUniqueName; }
}
