/*
 * Stand-in for the game client's chat message event (net.runelite.api.events.ChatMessage).
 */
package net.runelite.api.events;

public class ChatMessage {

    private final String message;

    public ChatMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
