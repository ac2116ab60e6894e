package timer;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * One background timer shared by the repeating tasks, and the tasks scheduled on it.
 */
public class TimerHolder {

    private static TimerHolder instance;

    /**
     * A daemon thread, so a pending task never keeps the process alive.
     */
    public final Timer timer = new Timer("schedule-task", true);
    /**
     * A plain ArrayList, not synchronized; callers on several threads need their own locking.
     */
    public final List<ScheduleTask> tasks = new ArrayList<>();

    public static synchronized TimerHolder getInstance() {
        if (instance == null) {
            instance = new TimerHolder();
        }
        return instance;
    }
}
