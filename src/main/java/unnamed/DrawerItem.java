package unnamed;

public final class DrawerItem {
    final String title;
    final int icon;
    final DrawerAdapter adapter;

    /**
     * The unused byte only separates this public constructor from the private one.
     */
    public DrawerItem(DrawerAdapter adapter, int icon, String title, byte unused) {
        this(adapter, icon, title);
    }

    private DrawerItem(DrawerAdapter adapter, int icon, String title) {
        this.adapter = adapter;
        this.icon = icon;
        this.title = title;
    }
}
