/*
 * Checks the plugin named in plugin.yml against the stub server by typing console lines and
 * comparing what each player and the console were sent, covering player mutes, the global mute,
 * chat toggling and wrong command use. Before each test a fresh Server prints every message into
 * one byte buffer and starts the plugin from the test class path. run feeds lines and then drains
 * the buffer, and tick advances the scheduler so that timed tasks fire. Each expected string lists
 * the lines in the order they were printed, each starting with the receiver's name in brackets.
 */
package me.elvetro.ChatControl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class ChatControlTest {

    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        // A new Server also replaces the one Bukkit hands out, so no player or task carries over
        // from another test.
        server = new Server(new PrintStream(bytes, true, "UTF-8"));
        server.load(getClass().getClassLoader());
    }

    /** Types the console lines and returns what everyone received since the last call, colour codes left out. */
    private String run(String... lines) throws Exception {
        for (String line : lines) {
            server.handle(line);
        }
        // The pattern drops the section sign and the one character after it, as ChatColor writes
        // them; for example "§cRed" becomes "Red".
        String received = bytes.toString("UTF-8").replaceAll("\u00a7.", "");
        // Resetting the buffer makes the next call return only its own lines.
        bytes.reset();
        return received;
    }

    /**
     * Each server.tick runs the timer tasks that are due and then adds one to the tick count, so
     * 20 calls make one second of game time.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    @Test
    public void playerMuteTellsBothAndRefusesTheTargetEvenAnOpWhileTheChatIsOpen() throws Exception {
        assertEquals("[alice] You have muted bob for 30 seconds.\n"
                + "[bob] You have been muted for 30 seconds.\n"
                + "[bob] You are muted for another 30 seconds\n",
                run("join alice", "join bob", "alice: /pmute bob 30", "bob: hello"));
        // From the console, /pmute with no time gives 120 seconds, and alice's chat is still
        // refused after she is made op.
        assertEquals("[CONSOLE] You have muted alice for 120 seconds.\n"
                + "[alice] You have been muted for 120 seconds.\n"
                + "[alice] You are muted for another 120 seconds\n",
                run("op alice", "/pmute alice", "alice: hi"));
    }

    @Test
    public void timerCountsTheMuteDownEachTwentyTicksThenLetsThePlayerSpeak() throws Exception {
        run("join bob", "/pmute bob 2");
        // After 20 ticks the 2-second mute has 1 second left, and the next 20 ticks end it, so
        // bob's next line is broadcast after the notice.
        tick(20);
        assertEquals("[bob] You are muted for another 1 seconds\n", run("bob: hello"));
        tick(20);
        assertEquals("[bob] You may now speak!\n[bob] <bob> hello\n[CONSOLE] <bob> hello\n", run("bob: hello"));
    }

    @Test
    public void globalMuteRefusesPlainPlayersButNotOpsOrBypassUntilUnmuted() throws Exception {
        // bob gets the bypass permission and alice gets op, so both speak under /gmute while carol
        // is refused.
        String out = run("join alice", "join bob", "join carol", "op alice", "perm bob chatcontrol.gmute.bypass",
                "/gmute", "alice: a", "bob: b", "carol: c");
        for (String name : new String[] {"alice", "bob", "carol"}) {
            assertTrue(out.contains("[" + name + "] The chat has been muted by CONSOLE."));
        }
        assertTrue(out.contains("[carol] <alice> a\n") && out.contains("[carol] <bob> b\n"));
        assertTrue(out.contains("[carol] The chat is currently muted.\n"));
        assertFalse(out.contains("<carol> c"));
        // A second /gmute, this time sent by op alice, lifts the global mute, so carol's line is
        // broadcast again.
        out = run("alice: /gmute", "carol: c");
        assertTrue(out.contains("[bob] The chat has been unmuted by alice.\n") && out.contains("[alice] <carol> c\n"));
    }

    @Test
    public void toggleChatLetsOnePlayerTalkWhileTheChatIsMutedAndTakesItBack() throws Exception {
        run("join alice", "/gmute");
        // /togglechat run twice on the same player first grants and then removes the right to talk
        // during the global mute.
        assertEquals("[alice] You may now talk whilst the chat is muted\n"
                + "[CONSOLE] You have allowed alice to talk!\n"
                + "[alice] <alice> hi\n[CONSOLE] <alice> hi\n",
                run("/togglechat alice", "alice: hi"));
        assertEquals("[CONSOLE] You have removed alice ability to talk!\n"
                + "[alice] You may no longer talk whilst the chat is muted\n"
                + "[alice] The chat is currently muted.\n",
                run("/togglechat alice", "alice: hi"));
    }

    @Test
    public void wrongUseOfTheCommandsIsToldAndMutesNoOne() throws Exception {
        // Each wrong form gets one message, and carol never joined, so she is not found. Alice's
        // final plain chat is broadcast, which shows that none of these commands set a mute.
        assertEquals("[alice] /pmute <player> (time)\n"
                + "[alice] Player not found!\n"
                + "[alice] Player not found!\n"
                + "[alice] abc is not a number!\n"
                + "[alice] Incorrect use of this command!\n"
                + "[alice] That player is not online!\n"
                + "[alice] <alice> hi\n[CONSOLE] <alice> hi\n",
                run("join alice", "alice: /pmute", "alice: /pmute carol", "alice: /pmute carol 5", "alice: /pmute alice abc",
                        "alice: /togglechat", "alice: /togglechat carol", "alice: hi"));
    }
}
