/*
 * Pairs a tab's display title with its id as plain mutable fields.
 */
package app.vod.common.ui.bean;

public class TabInfo {
    public String title;
    public String id;

    public TabInfo(String title, String id) {
        this.title = title;
        this.id = id;
    }
}
