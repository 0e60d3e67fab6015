/*
 * Holds one request's parties, type and creation time; isExpired compares elapsed milliseconds
 * against a limit in seconds.
 */
package com.drasaren.skripetpa.manager;

import java.util.UUID;

public record TeleportRequest(UUID sender, UUID receiver, TpaManager.RequestType type, long timestamp) {
    public boolean isExpired(int seconds) {
        return System.currentTimeMillis() - timestamp > (seconds * 1000L);
    }
}
