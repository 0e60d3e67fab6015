/*
 * The tests drive the plug-in with the console lines Server.handle understands (join, quit, op,
 * move, die, tick, click, and "name /command") and search the printed text for what players would
 * see. One Server is built lazily by run and reused for the rest of a test, so pending requests,
 * countdowns and saved back locations carry over from one run call to the next. Each run clears
 * the output first, so the returned text covers only that call's lines. Setting server to null
 * makes the next run build a fresh server over the same folder.
 */
package com.drasaren.skripetpa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test starts the stand-in server with the plug-in and acts as players on its console. */
class SkripeTpaTest {
    /**
     * JUnit makes a new test instance and a new empty folder for each test, so plugins/SkripeTpa
     * and its config.yml always start absent.
     */
    @TempDir
    File dir;
    /**
     * The PrintStream over this buffer flushes on every println, so toString sees each line as
     * soon as handle returns.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private Server server;

    /** Runs console lines, starting the server first, and returns what they printed. */
    private String run(String... lines) throws Exception {
        // Cleared first so that assertFalse checks, such as the absence of "teleport]", cannot
        // match text from earlier calls.
        output.reset();
        if (server == null) {
            server = new Server(new PrintStream(output, true), dir);
            // The plug-in is found through the test's own class loader, so the plugin.yml and
            // classes on the test classpath are the ones enabled.
            server.load(getClass().getClassLoader());
        }
        // Lines run strictly in order, and each finishes, with its events and ticks, before the
        // next starts.
        for (String line : lines) server.handle(line);
        return output.toString();
    }

    @Test
    void startWritesConfigOnceAndStopLogs() throws Exception {
        // With no lines, run only starts the server, so the output is just the enable log.
        String start = run();
        File config = new File(dir, "plugins/SkripeTpa/config.yml");
        assertTrue(config.isFile());
        assertTrue(start.contains("SkripeTpa v1.0"));
        assertTrue(run("stop").contains("SkripeTpa disabled"));

        // An existing config.yml is kept and read: no welcome with welcome-msg false.
        Files.writeString(config.toPath(), "settings:\n  welcome-msg: false\n");
        // The next run builds a new Server, which replaces the static one, and loads the plug-in
        // again over the rewritten config.yml.
        server = null;
        // Text sent to alice is printed with an "[alice]" prefix, so its absence shows that no
        // welcome was sent on join.
        assertFalse(run("join alice").contains("[alice]"));
    }

    @Test
    void tpaShowsRequestAndAcceptTeleportsAfterCountdown() throws Exception {
        // Bob is moved away from spawn so that alice's arrival at 10 64 10 can be told apart from
        // where she stands, 0.5 64 0.5.
        String out = run("join alice", "join bob", "move bob 10 64 10", "alice /tpa bob");
        assertTrue(out.contains("[bob title] Teleport request / alice sent you a request"));
        assertTrue(out.contains("[bob sound] ENTITY_EXPERIENCE_ORB_PICKUP"));
        assertTrue(out.contains("[bob] alice wants to teleport to you. [ACCEPT]   [DENY]"));
        assertTrue(out.contains("[alice] [TPA] Request sent to bob."));
        // After 41 ticks the action bar has counted down to 1 but no one has moved; the 40 more
        // ticks below, 81 in all, finish the teleport.
        out = run("bob /tpaccept", "tick 41");
        assertTrue(out.contains("[alice actionbar] Teleporting in 1..."));
        // "teleport]" matches any "[name teleport]" line, so this checks that no player moved yet.
        assertFalse(out.contains("teleport]"));
        out = run("tick 40");
        assertTrue(out.contains("[alice teleport] world 10.0 64.0 10.0"));
        assertTrue(out.contains("[alice] [TPA] Teleported."));
        // Accepting removed the request, so a second accept finds nothing.
        assertTrue(run("bob /tpaccept").contains("You have no pending requests."));
        // The start was saved for /back.
        assertTrue(run("op alice", "alice /back").contains("[alice teleport] world 0.5 64.0 0.5"));
    }

    @Test
    void tpaMistakesStoreNothing() throws Exception {
        run("join alice", "join bob");
        assertTrue(run("alice /tpa").contains("[alice] [TPA] Usage: /tpa <player>"));
        assertTrue(run("alice /tpa carol").contains("[alice] [TPA] Player not found."));
        // Targeting yourself gives the same reply as a name that is not online.
        assertTrue(run("alice /tpa alice").contains("[alice] [TPA] Player not found."));
        assertTrue(run("bob /tpatoggle").contains("[bob] [TPA] You no longer receive teleport requests."));
        assertTrue(run("alice /tpa bob").contains("[alice] [TPA] That player is not accepting requests."));
        // The refused request was not stored, so bob has nothing to accept.
        assertTrue(run("bob /tpaccept").contains("[bob] [TPA] You have no pending requests."));
        assertTrue(run("bob /tpatoggle").contains("[bob] [TPA] You now receive teleport requests."));
    }

    @Test
    void tpahereMovesTheTargetAndBypassSkipsTheDelay() throws Exception {
        // Bob is opped so that he has the bypass; accepting then moves him at once, with no
        // action-bar countdown.
        String out = run("join alice", "join bob", "op bob", "move alice 5 64 5", "alice /tpahere bob");
        assertTrue(out.contains("[bob] alice wants you to teleport to them."));
        // Naming alice picks her request explicitly instead of relying on the default choice.
        out = run("bob /tpaccept alice");
        assertTrue(out.contains("[bob teleport] world 5.0 64.0 5.0"));
        assertFalse(out.contains("actionbar"));
        // A later /tpahere to someone else leaves this /tpa as it was: alice is the one who moves.
        out = run("join carol", "alice /tpa bob", "alice /tpahere carol", "bob /tpaccept", "tick 80");
        // Alice is not opped, so she waits out the countdown, which tick 80 covers, and lands on
        // bob at 5 64 5.
        assertTrue(out.contains("[alice teleport] world 5.0 64.0 5.0"));
    }

    @Test
    void denyTellsBothAndRemovesTheRequest() throws Exception {
        run("join alice", "join bob", "alice /tpa bob");
        String out = run("bob /tpdeny");
        assertTrue(out.contains("[bob] [TPA] You denied the request from alice."));
        assertTrue(out.contains("[alice] [TPA] bob denied your request."));
        assertTrue(run("bob /tpaccept").contains("You have no pending requests."));
    }

    @Test
    void tpalistClicksAcceptOrDelete() throws Exception {
        // Carol's request is the newer one, and the assertions below expect it in slot 0, ahead of
        // alice's in slot 1.
        run("join alice", "join bob", "join carol", "alice /tpa bob", "carol /tpa bob");
        String out = run("bob /tpalist");
        assertTrue(out.contains("[bob inventory] Teleport requests"));
        assertTrue(out.contains("slot 0: PLAYER_HEAD carol | Left click: accept, Right click: delete"));
        assertTrue(out.contains("slot 1: PLAYER_HEAD alice"));
        // In the 27-slot menu, every slot after the two heads holds a glass pane.
        assertTrue(out.contains("slot 2-26: GRAY_STAINED_GLASS_PANE"));
        // Clicking a pane slot accepts nothing, so alice gets no message even after a full
        // countdown.
        assertFalse(run("click bob 5 left", "tick 80").contains("[alice"));
        out = run("click bob 0 right");
        assertTrue(out.contains("[bob] [TPA] Deleted the request from carol."));
        // Deleting redraws the menu, so alice's head moves up to slot 0.
        assertTrue(out.contains("slot 0: PLAYER_HEAD alice"));
        // A left click accepts alice's request and closes the menu, and after the countdown she
        // arrives at bob.
        out = run("click bob 0 left", "tick 80");
        assertTrue(out.contains("[bob inventory closed]"));
        assertTrue(out.contains("[alice teleport]"));
    }

    @Test
    void cancelAllDropsRequestsAndCountdown() throws Exception {
        // Alice is left with a running countdown toward bob and an incoming /tpahere from carol.
        run("join alice", "join bob", "join carol", "alice /tpa bob", "bob /tpaccept", "carol /tpahere alice");
        assertTrue(run("alice /tpcancelall").contains("All your requests and your teleport were cancelled."));
        // The countdown was dropped, so nobody moves even after 80 ticks.
        assertFalse(run("tick 80").contains("teleport]"));
        assertTrue(run("alice /tpaccept").contains("You have no pending requests."));
    }

    @Test
    void movingToAnotherBlockCancelsTheCountdown() throws Exception {
        // The single tick starts the countdown while alice still stands at spawn, in block 0 64 0.
        run("join alice", "join bob", "move bob 10 64 10", "alice /tpa bob", "bob /tpaccept", "tick");
        // 0.9 64 0.1 floors to the same block 0 64 0, so the listener returns early and alice
        // hears nothing.
        assertFalse(run("move alice 0.9 64 0.1").contains("[alice]"));
        // x 3 falls in block 3, a different block, so the countdown is cancelled.
        assertTrue(run("move alice 3 64 0").contains("[alice] [TPA] Teleport cancelled: you moved."));
        assertFalse(run("tick 80").contains("teleport]"));
    }

    @Test
    void rtpLandsOnTheGroundWithinTheRadius() throws Exception {
        String out = run("join alice", "alice /rtp");
        // 23 is the length of "[alice teleport] world ", so the split yields x, y and z.
        String[] at = out.substring(out.indexOf("[alice teleport] world ") + 23).split("\\s+");
        // The flat world's top block is at y 63, so the landing height is 64.
        assertEquals(64.0, Double.parseDouble(at[1]));
        // The limit is 1001 rather than 1000, leaving room for flooring to a block and then moving
        // to its centre, measured from spawn at 0.5, 0.5.
        assertTrue(Math.hypot(Double.parseDouble(at[0]) - 0.5, Double.parseDouble(at[2]) - 0.5) <= 1001);
        assertTrue(out.contains("[alice] [TPA] Teleported to a random spot."));
    }

    @Test
    void backReturnsToTheDeathSpotOrSaysNoneSaved() throws Exception {
        run("join alice", "join bob");
        assertTrue(run("bob /back").contains("[bob] [TPA] You don't have permission to do that."));
        assertTrue(run("op alice", "alice /back").contains("[alice] [TPA] No back location saved."));
        // Death saves 7 64 7, and the server then puts alice back at spawn, so only /back can
        // return her there.
        assertTrue(run("move alice 7 64 7", "die alice", "alice /back").contains("[alice teleport] world 7.0 64.0 7.0"));
    }

    @Test
    void adminTeleports() throws Exception {
        run("join alice", "join bob", "join carol", "move bob 3 64 3");
        assertTrue(run("bob /tpo alice").contains("You don't have permission to do that."));
        // A missing name makes the executor return false, so the usage text from plugin.yml is
        // printed.
        assertTrue(run("op alice", "alice /tpo").contains("[alice] /tpo <player>"));
        assertTrue(run("alice /tpo bob").contains("[alice teleport] world 3.0 64.0 3.0"));
        assertTrue(run("move alice 6 64 6", "alice /tpohere bob").contains("[bob teleport] world 6.0 64.0 6.0"));
        String out = run("alice /tpaall");
        assertTrue(out.contains("[carol teleport] world 6.0 64.0 6.0"));
        assertTrue(out.contains("[carol] All players teleported to admin."));
        assertTrue(out.contains("[alice sound] ENTITY_WITHER_SPAWN"));
        // The admin is skipped by /tpaall and hears only the sound.
        assertFalse(out.contains("[alice teleport]"));
    }

    @Test
    void quitDropsIncomingRequests() throws Exception {
        assertTrue(run("join alice", "join bob").contains("[bob] [TPA] Welcome back!"));
        // The quit clears bob's incoming requests, and joining again does not restore them.
        run("alice /tpa bob", "quit bob", "join bob");
        assertTrue(run("bob /tpaccept").contains("You have no pending requests."));
    }

    @Test
    void tpacancelDropsOnlyOwnOutgoingRequests() throws Exception {
        run("join alice", "join bob", "alice /tpa bob", "bob /tpa alice");
        assertTrue(run("alice /tpacancel").contains("Your pending outgoing request has been cancelled."));
        assertTrue(run("bob /tpaccept").contains("[bob] [TPA] You have no pending requests."));
        // Bob's request to alice survives alice's /tpacancel, so accepting it moves bob after the
        // countdown.
        assertTrue(run("alice /tpaccept", "tick 80").contains("[bob teleport]"));
    }

    @Test
    void ignoredSenderIsRefusedUntilUnblocked() throws Exception {
        run("join alice", "join bob", "join carol");
        // Only alice is blocked, so carol's request below still goes through.
        run("bob /tpblock alice");
        assertTrue(run("alice /tpa bob").contains("[alice] [TPA] That player is not accepting requests."));
        assertTrue(run("carol /tpa bob").contains("[carol] [TPA] Request sent to bob."));
        run("bob /tpunblock alice");
        assertTrue(run("alice /tpa bob").contains("[alice] [TPA] Request sent to bob."));
    }

    @Test
    void tpaignoreallSaysTheNewState() throws Exception {
        run("join alice", "join bob");
        // Turning ignore-all on replies without the [TPA] prefix, while turning it off uses the
        // prefixed toggle message.
        assertTrue(run("bob /tpaignoreall").contains("[bob] Ignoring all incoming requests."));
        assertTrue(run("alice /tpa bob").contains("That player is not accepting requests."));
        assertTrue(run("bob /tpaignoreall").contains("[bob] [TPA] You now receive teleport requests."));
    }

    @Test
    void tpofflGoesToTheLastKnownSpot() throws Exception {
        // The player map keeps quitters, so bob's last spot, 9 64 9, stays known after he quits.
        run("join alice", "join bob", "op alice", "move bob 9 64 9", "quit bob");
        assertTrue(run("alice /tpoffl bob").contains("[alice teleport] world 9.0 64.0 9.0"));
        // "nobody" never joined, so the offline lookup yields a player with no location.
        assertTrue(run("alice /tpoffl nobody").contains("[alice] Offline player location not found."));
    }
}
