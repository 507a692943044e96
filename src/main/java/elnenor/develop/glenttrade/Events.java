/*
 * Routes player events: a chat command that matches a configured shop command opens that shop's
 * menu instead of running. Player data is loaded on join, and saved and dropped on quit.
 */
package elnenor.develop.glenttrade;

import elnenor.develop.glenttrade.data.Data;
import elnenor.develop.glenttrade.menu.type.MenuMain;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class Events implements Listener {

    @EventHandler
    public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent  e){
        // Only the first slash is stripped and any arguments stay, so "/shop 2" matches only a key
        // written exactly as "shop 2".
        String command = e.getMessage().replaceFirst("/","");
        if (Main.getCommands().containsKey(command)) {
            MenuMain.openMenu(e.getPlayer(), Main.getCommands().get(command));
            e.setCancelled(true);
        }

    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Data.load(e.getPlayer());
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e){
        Data.save(e.getPlayer());
        Data.getAll().remove(e.getPlayer());
    }

}
