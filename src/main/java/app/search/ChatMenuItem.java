package app.search;

/**
 * One entry of a teacher's room menu: its icon and title. LiveRouter opens the room the icon stands
 * for.
 */
public class ChatMenuItem {

    public int icon;
    public String title;

    public ChatMenuItem(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
