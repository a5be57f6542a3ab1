/*
 * Holds one drawer entry's title, icon resource id and owning adapter, all set once in the
 * constructor.
 */
package unnamed;

public final class DrawerItem {
    final String title;
    final int icon;
    final DrawerAdapter adapter;

    public DrawerItem(DrawerAdapter adapter, int icon, String title) {
        this.adapter = adapter;
        this.icon = icon;
        this.title = title;
    }
}
