// Stand-in for the AMap search SDK (com.amap.api.services, whose served versions have another API):
// only the members the app calls. A named place; its text is its title.
package com.amap.api.services.core;

public class PoiItem {
    private final String title;

    public PoiItem(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
