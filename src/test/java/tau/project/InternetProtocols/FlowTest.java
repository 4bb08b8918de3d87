/*
 * Drives the Flow model directly with an English locale, calling nextStep and setting down flags
 * without the window, and checks the sentences shown along a request, reset, the help text and the
 * ways taken around failed devices. The helpers step one round back to the client's start or step
 * to a given sentence. JUnit builds a new instance per test, so each test starts from a fresh
 * flow, and tests that reassign the field start over with every component up.
 */
package tau.project.InternetProtocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;

public class FlowTest {
	
	private Flow flow = new Flow(Locale.ENGLISH);
	
	/**
	 * Sets each named component's down flag, as a click on its event image does in the window.
	 */
	private void down(String... names) {
		for (String name : names)
			flow.getComponent(name).down = true;
	}
	
	/**
	 * Compares the current state by identity with the map's "start" entry, so only the Client in
	 * exactly that state counts.
	 */
	private boolean atStart() {
		Component client = flow.getComponent("Client");
		return flow.currentComponent == client && client.currentState == client.states.get("start");
	}
	
	// Steps one request round to Client "start" and gives the descriptions shown on the way
	private List<String> request() {
		List<String> shown = new ArrayList<String>();
		// Capped at 100 steps so a flow that never returns fails with the sentences gathered so
		// far instead of hanging.
		for (int i=0; i < 100; i++) {
			flow.nextStep();
			// Checked before collecting, so the round stops at the start and the start state
			// itself never appears in the list.
			if (atStart())
				return shown;
			// Null descriptions come from textless states and are skipped, as the Next button
			// does; trim drops the trailing space the sentences carry.
			if (flow.getCurrentDescription() != null)
				shown.add(flow.getCurrentDescription().trim());
		}
		throw new AssertionError("the request never came back to the start: " + shown);
	}
	
	private void stepTo(String description) {
		// String.valueOf turns a null description into "null" so equals cannot throw; after 100
		// steps it stops without failing.
		for (int i=0; i < 100 && !description.equals(String.valueOf(flow.getCurrentDescription()).trim()); i++)
			flow.nextStep();
	}
	
	@Test
	public void aRequestGoesRoundWithItsSentencesAndImages() {
		assertEquals(Arrays.asList(
			"The client fetches www.example.com",
			"The client needs the IP address of www.example.com",
			"A DNS query for www.example.com is sent to ISP DNS server 1",
			"The local router translates the addresses (NAT) and forwards the packet to: ISP DNS server 1",
			"A DNS query for www.example.com is passed on to the authoritative DNS server of the hosting provider.",
			"The DNS server answers with the address 192.0.2.10 and sends it back to the client.",
			"The local router translates the addresses (NAT) and forwards the packet to: The client",
			"The client sends an HTTP request to 192.0.2.10",
			"The local router looks up its route to 192.0.2.10",
			"The local router translates the addresses (NAT) and forwards the packet to: WAN router 1",
			"WAN router 1 forwards the packet towards: 192.0.2.10",
			"WAN router 1 forwards the packet towards: WAN router 3",
			"WAN router 3 forwards the packet towards: 192.0.2.10",
			"WAN router 3 forwards the packet towards: The load balancer",
			"The load balancer picks a web server that is up.",
			"The load balancer translates the addresses (NAT) and forwards the packet to: Web server 1",
			"Web server 1 serves the page and sends it back to: The local router",
			"The load balancer translates the addresses (NAT) and forwards the packet to: WAN router 3",
			"WAN router 3 forwards the packet towards: The local router",
			"WAN router 3 forwards the packet towards: WAN router 1",
			"WAN router 1 forwards the packet towards: The local router",
			"The local router translates the addresses (NAT) and forwards the packet to: The client",
			"The client shows the page."), request());
		assertEquals(640, flow.getBackgroundImage().getIconWidth());
		// Since request returned at the start, this single step is the first of a new round and
		// shows that round's first image.
		flow.nextStep();
		assertEquals(20, flow.getCurrentImages()[0].image.getIconWidth());
	}
	
	@Test
	public void resetGoesBackToTheStart() {
		flow.nextStep();
		flow.nextStep();
		// Reset after two steps must leave the client at start with no description and no images.
		flow.reset();
		assertTrue(atStart());
		assertNull(flow.getCurrentDescription());
		assertEquals(0, flow.getCurrentImages().length);
	}
	
	@Test
	public void helpTellsHowToUseTheWindow() {
		assertTrue(flow.getHelpText().contains("Next"));
	}
	
	@Test
	public void aFailedDeviceIsPassedOverForTheNextWayOrTheClientFails() {
		down("ISPDNS1");
		List<String> shown = request();
		assertTrue(shown.contains("The local router translates the addresses (NAT) and forwards the packet to: ISP DNS server 2"));
		assertEquals("The client shows the page.", shown.get(shown.size() - 1));
		
		// The same flow keeps ISPDNS1 down, so with both DNS servers down the next round ends in
		// the client's error.
		down("ISPDNS2");
		shown = request();
		assertEquals("The client shows an error: the page cannot be reached.", shown.get(shown.size() - 1));
		
		flow = new Flow(Locale.ENGLISH);
		down("WANRouter1");
		shown = request();
		assertTrue(shown.contains("WAN router 2 forwards the packet towards: WAN router 3"));
		assertTrue(shown.contains("WAN router 3 forwards the packet towards: WAN router 2"));
		assertEquals("The client shows the page.", shown.get(shown.size() - 1));
		
		flow = new Flow(Locale.ENGLISH);
		// With these three WAN routers down the round ends in the client's error.
		down("WANRouter1", "WANRouter3", "WANRouter4");
		shown = request();
		assertEquals("The client shows an error: the page cannot be reached.", shown.get(shown.size() - 1));
		
		flow = new Flow(Locale.ENGLISH);
		down("WebServer1");
		assertTrue(request().contains("Web server 2 serves the page and sends it back to: The local router"));
		
		flow = new Flow(Locale.ENGLISH);
		// With the local router down the round breaks off right after the DNS query sentence.
		down("LocalRouter");
		assertEquals(Arrays.asList(
			"The client fetches www.example.com",
			"The client needs the IP address of www.example.com",
			"A DNS query for www.example.com is sent to ISP DNS server 1",
			"The client shows an error: the page cannot be reached."), request());
	}
	
	@Test
	public void aWayCutWhileTheReplyIsOnItEndsInTheClientError() {
		List<String> error = Arrays.asList("The client shows an error: the page cannot be reached.");
		// Each case fails a further device once the reply is on its way, so the rest of that round
		// must show the error alone.
		down("WANRouter1");
		stepTo("WAN router 3 forwards the packet towards: WAN router 2");
		down("WANRouter2");
		assertEquals(error, request());
		
		flow = new Flow(Locale.ENGLISH);
		down("WANRouter1", "WANRouter3");
		stepTo("WAN router 4 forwards the packet towards: WAN router 2");
		down("WANRouter2");
		assertEquals(error, request());
		
		flow = new Flow(Locale.ENGLISH);
		// Links are components too, so named routes are failed the same way as devices.
		down("LocalRouter_WANRouter1_Route", "WANRouter3", "WANRouter1_WANRouter4_Route");
		stepTo("WAN router 4 forwards the packet towards: The local router");
		down("LocalRouter_WANRouter2_Route");
		assertEquals(error, request());
	}
	
	@Test
	public void aDeadEndStartsOver() {
		Component dns = flow.getComponent("ISPDNS1");
		// Steps until ISPDNS1 is current in its Query state, then fails it, so the next step has
		// no way on and must land back at the start.
		while (flow.currentComponent != dns || dns.currentState != dns.states.get("Query"))
			flow.nextStep();
		down("ISPDNS1");
		flow.nextStep();
		assertTrue(atStart());
	}
}
