/*
 * Each test builds a fresh stub Server, which loads and enables the plugin named in plugin.yml,
 * and joins alice and bob with the play permission. Tests then type console-style lines ("join
 * name perms", "name rr args", "stop") and check the chat messages each sender has collected.
 * Tests that leave a challenge or game open end with a refusal or with assertCleared.
 */
package me.puff.russianroulette;

import static org.junit.Assert.*;

import java.util.Collections;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class RussianRouletteTest
{
	/**
	 * Prefix the plugin puts on its messages; the § pairs are Minecraft chat colour codes.
	 */
	private static final String RR = "[§9RR§f]§7 ";
	private Server server;
	private Player alice, bob;
	
	@Before
	public void start() throws Exception
	{
		server = new Server();
		type("join alice RussianRoulette.play", "join bob RussianRoulette.play");
		alice = server.getPlayer("alice");
		bob = server.getPlayer("bob");
	}
	
	private void type(String... lines)
	{
		for (String line : lines) {
			server.handle(line);
		}
	}
	
	/**
	 * Throws if the sender has received no message yet.
	 */
	private static String last(CommandSender sender)
	{
		return sender.messages.get(sender.messages.size() - 1);
	}
	
	/**
	 * If the earlier game were still recorded, bob's new challenge would be refused. So reaching
	 * this decline message shows both players are free again.
	 */
	private void assertCleared()
	{
		type("bob rr alice", "alice rr no");
		assertEquals(RR + "alice has declined your challenge.", last(bob));
	}
	
	@Test
	public void enableAndDisable()
	{
		assertSame(server.plugin, RussianRoulette.instance);
		type("stop");
		assertNull(RussianRoulette.instance);
	}
	
	@Test
	public void challengeAndItsRefusals()
	{
		type("alice rr dave");
		assertEquals(RR + "That player isn't online.", last(alice));
		type("alice rr alice");
		assertEquals(RR + "You can't challenge yourself!", last(alice));
		type("alice rr bob", "join carol RussianRoulette.play", "carol rr bob");
		// The whole list holds only alice's challenge, so carol's refused attempt sent bob
		// nothing.
		assertEquals("[You have been issued a challenge for Russian Roulette by alice, do you except?, /rr yes or /rr no]",
				bob.messages.toString());
		assertEquals("You have issued a challenge to bob", last(alice));
		assertEquals(RR + "bob is already in a game.", last(server.getPlayer("carol")));
		type("bob rr no");
	}
	
	@Test
	public void accept()
	{
		type("alice rr bob", "bob rr yes");
		assertEquals(RR + "The game has begun! alice will go first.", last(bob));
		assertTrue(last(alice).startsWith(RR + "Either use /rr pull"));
		type("bob rr no");
	}
	
	@Test
	public void declineClearsTheGame()
	{
		type("alice rr bob", "bob rr no");
		assertEquals(RR + "bob has declined your challenge.", last(alice));
		assertEquals(RR + "Challenge denied.", last(bob));
		assertCleared();
	}
	
	@Test
	public void pullUntilOneLoses()
	{
		// Only bob's yes starts the game. Alice answering her own challenge and carol's no and
		// pull come from players who cannot act.
		type("join carol RussianRoulette.play", "alice rr bob", "alice rr yes", "carol rr no", "bob rr yes", "carol rr pull");
		// Puller starts as bob so the first swap hands the turn to alice, who goes first.
		Player carol = server.getPlayer("carol"), puller = bob;
		// Bob's message count stays at three, so none of those stray commands added a message to
		// him.
		assertEquals(3, bob.messages.size());
		for (int pulls = 0; puller.health > 0; pulls++) {
			// Caps the game at 200 pulls so a game that never ends fails instead of hanging.
			assertTrue(pulls < 200);
			puller = puller == alice ? bob : alice;
			type(puller.getName() + " rr pull");
			assertEquals(last(alice), last(bob));
			assertTrue(last(bob).startsWith(RR + puller.getName() + " has "));
		}
		// Carol is not playing but still sees the loss, so the result reaches every online player.
		assertEquals(RR + puller.getName() + " has lost the game.", last(carol));
		assertCleared();
	}
	
	@Test
	public void passClearsTheGame()
	{
		type("alice rr bob", "bob rr yes", "bob rr pass");
		assertEquals(RR + "bob has lost the game.", last(alice));
		assertEquals(last(alice), last(bob));
		assertCleared();
	}
	
	@Test
	public void guards()
	{
		// Alice's yes, no, pull and pass with no game add nothing. Her only messages are the usage
		// lines for "rr" with no arguments and with two arguments.
		type("console rr bob", "join carol", "carol rr bob", "alice rr", "alice rr bob yes", "alice rr yes", "alice rr no", "alice rr pull", "alice rr pass");
		assertEquals("You aren't a player", last(server.console));
		assertEquals("You don't have permission to use that command.", last(server.getPlayer("carol")));
		assertEquals(Collections.nCopies(2, "To use the command properly type /rr <PlayerName>"), alice.messages);
	}
}
