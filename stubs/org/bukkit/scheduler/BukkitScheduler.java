// Stand-in for Bukkit's BukkitScheduler: runs a task once after a delay in ticks of 50 ms.
package org.bukkit.scheduler;

import java.util.Timer;
import java.util.TimerTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Timer timer = new Timer(true);

    public void scheduleAsyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (Bukkit.getServer()) {
                    task.run();
                }
            }
        }, delay * 50);
    }
}
