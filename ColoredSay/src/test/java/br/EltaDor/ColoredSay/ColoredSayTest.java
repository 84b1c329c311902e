/*
 * Runs the plugin named by the plugin.yml on the test class path inside StandInServer, feeds it
 * console and player lines, and compares all printed output with the expected text. Each test
 * builds a fresh server, so "op" and "perm" settings last for one run only.
 */
package br.EltaDor.ColoredSay;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.bukkit.plugin.java.StandInServer;
import org.junit.Test;

public class ColoredSayTest{

	private static String run(String... lines) throws Exception{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		StandInServer server = new StandInServer(new PrintStream(out, true, "UTF-8"));
		server.load(ColoredSayTest.class.getClassLoader());
		for(String line : lines){
			server.type(line);
		}
		// Line separators become "\n" so the expected strings match on any platform; println ends
		// each printed message with one.
		return out.toString("UTF-8").replace(System.lineSeparator(), "\n");
	}

	@Test
	public void consoleSayConvertsCodesInEitherCase() throws Exception{
		assertEquals("\u00a7d[Server] \u00a7cHello \u00a7lWorld\n", run("say &cHello &LWorld"));
	}

	@Test
	public void emptySayShowsUsage() throws Exception{
		assertEquals("/say <message>\n", run("say"));
	}

	@Test
	public void coloredchatPermissionLetsExecutorBroadcast() throws Exception{
		assertEquals("\u00a7d[Server] \u00a7ahi\n", run("perm bob coloredchat.say", "bob: /say &Ahi"));
	}

	@Test
	public void playerWithoutPermissionIsRefused() throws Exception{
		assertEquals("to carl: \u00a7cYou dont have permission\n", run("carl: /say hi"));
	}

	@Test
	public void operatorIsServedByListenerAlone() throws Exception{
		assertEquals("\u00a7d[Server] \u00a7cHi &Cthere\n", run("op dave", "dave: /say &cHi &Cthere"));
	}
}
