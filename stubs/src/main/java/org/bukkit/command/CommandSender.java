// Stand-in for the Bukkit API, not the real server.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    private final String name;
    public boolean op;
    public final List<String> messages = new ArrayList<>();

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Records each message in the list and prints it to standard output.
     */
    public void sendMessage(String message) {
        messages.add(message);
        System.out.println("[to " + name + "] " + message);
    }
}
