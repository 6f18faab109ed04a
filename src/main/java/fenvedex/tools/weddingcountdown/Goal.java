package fenvedex.tools.weddingcountdown;

import com.yalantis.beamazingtoday.interfaces.BatModel;

/**
 * A to-do list row: the task's text and whether it is ticked.
 */
public class Goal implements BatModel {
    private final String text;
    private boolean checked;

    public Goal(String text) {
        this.text = text;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
