package fenvedex.tools.weddingcountdown;

/**
 * One stored to-do task: its index in the list, its text and 1 when ticked.
 */
public class ListTask {
    private final int id;
    private final String name;
    private final int checked;

    public ListTask(int id, String name, int checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int isChecked() {
        return checked;
    }
}
