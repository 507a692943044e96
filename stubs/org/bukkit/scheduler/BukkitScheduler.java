// Stand-in for Bukkit's BukkitScheduler: runs a task under the server's lock, as typed lines are run, once after a
// delay or after a delay and then every period, in ticks of 50 ms.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Timer timer = new Timer(true);

    public void scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        // Runs under the lock, unlike Bukkit's async tasks.
        timer.schedule(locked(task), delay * 50);
    }

    public void scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable task, long delay, long period) {
        timer.schedule(locked(task), delay * 50, period * 50);
    }

    private TimerTask locked(Runnable task) {
        return new TimerTask() {
            @Override
            public void run() {
                synchronized (Bukkit.getServer()) {
                    task.run();
                }
            }
        };
    }
}
